/*
 * Handles the add-to-list button in a word's popup menu by closing that popup and then opening the
 * note-list popup for the same word, attached to the adapter's activity2, so the word can be added
 * to one of the user's notes.
 */
package com.mirefen.voca.kor.test.start.act.word;

import android.view.View;
import android.widget.PopupWindow;

import app.note2.NoteWord;
import popup.NoteListPopup;

public class AddToListListener implements View.OnClickListener {
    public final WordsInNote.WordListAdapter adapter;
    public final PopupWindow popupWindow;
    public final NoteWord word;

    public AddToListListener(WordsInNote.WordListAdapter adapter, PopupWindow popupWindow, NoteWord word) {
        this.adapter = adapter;
        this.popupWindow = popupWindow;
        this.word = word;
    }

    @Override
    public void onClick(View v) {
        // The popup is dismissed first, so the note-list popup does not open on top of it.
        popupWindow.dismiss();
        NoteListPopup.show(adapter.getWordsInNote().activity2, word);
    }
}
