package com.mirefen.voca.kor.test.start.act.word;

import android.view.View;
import android.widget.PopupWindow;

import app.note2.NoteWord;
import app.note2.SearchedWord;
import notes.firestore.SearchedWordRepository;
import notes.firestore.WordDeleter;

/**
 * "Remove" in a word's More popup, in the search history (WordsSearched) or in a note
 * (WordsInNote): closes the popup, deletes the stored word and takes its row out of the list,
 * as a left swipe does.
 */
public class RemoveWordListener implements View.OnClickListener {
    public WordsSearched.SearchedAdapter searchedAdapter;
    public WordsInNote.WordListAdapter noteAdapter;
    public SearchedWord searchedWord;
    public NoteWord noteWord;
    public final PopupWindow popupWindow;
    // the position the row was bound at
    public final int position;

    public RemoveWordListener(WordsSearched.SearchedAdapter adapter, SearchedWord word, PopupWindow popupWindow, int position) {
        this.searchedAdapter = adapter;
        this.searchedWord = word;
        this.popupWindow = popupWindow;
        this.position = position;
    }

    public RemoveWordListener(WordsInNote.WordListAdapter adapter, NoteWord word, PopupWindow popupWindow, int position) {
        this.noteAdapter = adapter;
        this.noteWord = word;
        this.popupWindow = popupWindow;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
        if (searchedAdapter != null) {
            WordsSearched searched = searchedAdapter.getWordsSearched();
            // The row is found while the word is still in the list.
            int index = WordsSearched.indexOfWordItem(searched, position);
            SearchedWordRepository.removeSearchedWord(searchedWord);
            searched.dragListView.getAdapter().removeItem(index);
            searched.words.remove(searchedWord);
            searched.dragListView.getAdapter().notifyDataSetChanged();
        } else {
            WordsInNote note = noteAdapter.getWordsInNote();
            int index = WordsInNote.findItemIndex(note, position);
            WordDeleter.deleteWordFromNote(noteWord);
            note.noteListView.getAdapter().removeItem(index);
            note.wordItems.remove(noteWord);
            note.noteListView.getAdapter().notifyDataSetChanged();
        }
    }
}
