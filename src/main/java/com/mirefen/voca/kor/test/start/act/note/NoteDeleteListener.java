/*
 * Click handler that deletes a note's words through WordNotes and then closes the popup it was
 * built with. A note whose publication is 1 also has its words removed through NoteDataManager.
 */
package com.mirefen.voca.kor.test.start.act.note;

import android.view.View;
import android.widget.PopupWindow;

import note.NoteData;
import notes.firestore.NoteDataManager;

public class NoteDeleteListener implements View.OnClickListener {
    public final WordNotes.NoteAdapter adapter;
    public final NoteData noteData;
    public final PopupWindow popup;

    public NoteDeleteListener(WordNotes.NoteAdapter adapter, NoteData noteData, PopupWindow popup) {
        this.adapter = adapter;
        this.noteData = noteData;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        WordNotes.deleteWordsInNote(this.adapter.outer(), this.noteData);
        // Only publication 1 leads to the NoteDataManager call. Any other value deletes through
        // WordNotes alone.
        if (this.noteData.getPublication() == 1) {
            NoteDataManager.deleteNoteWords(this.noteData);
        }
        this.popup.dismiss();
    }
}
