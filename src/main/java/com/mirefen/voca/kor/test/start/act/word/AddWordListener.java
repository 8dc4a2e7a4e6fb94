package com.mirefen.voca.kor.test.start.act.word;

import android.view.View;
import android.widget.PopupWindow;

import app.note2.SearchedWord;
import popup.NoteListPopup;

/**
 * "Add to list" in a searched word's More popup: closes it and opens the note picker for the word.
 */
public class AddWordListener implements View.OnClickListener {
    public final WordsSearched.SearchedAdapter adapter;
    public final PopupWindow popupWindow;
    public final SearchedWord word;

    public AddWordListener(WordsSearched.SearchedAdapter adapter, PopupWindow popupWindow, SearchedWord word) {
        this.adapter = adapter;
        this.popupWindow = popupWindow;
        this.word = word;
    }

    @Override
    public void onClick(View v) {
        // Only one popup is shown at a time.
        popupWindow.dismiss();
        NoteListPopup.show(adapter.getWordsSearched().activity2, word);
    }
}
