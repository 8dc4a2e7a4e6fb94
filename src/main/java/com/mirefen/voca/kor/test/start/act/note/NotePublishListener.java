/*
 * Click handler that switches a note between publication 1 and 0. Unpublishing deletes the note
 * through VocaUtils and NoteRequests and its words through NoteDataManager, then writes
 * publication 0 to the user's notes document. It only runs while the WordNotes private note count
 * is below 3. Publishing queries the note's words for CopyNotesBatchListener, sends the note to
 * NoteRequests with the stored USERNAME, and writes publication 1. Both Firestore updates report
 * to WordNotes through listeners, and the popup is dismissed on every path.
 */
package com.mirefen.voca.kor.test.start.act.note;

import android.view.View;
import android.widget.PopupWindow;

import androidx.preference.PreferenceManager;

import app.note.callback.NoteUpdateFailureListener;
import app.note.callback.NoteUpdateSuccessListener;
import app.note.callback.WordNotesFailureListener;
import app.preference.ui.VocaUtils;
import app.study.FirestoreUtils;
import com.mirefen.voca.kor.test.start.R;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.WriteBatch;
import note.NoteData;
import logging.Logger;
import notes.NoteRequests;
import notes.firestore.CopyNotesBatchListener;
import notes.firestore.NoteDataManager;
import prefs.PrefsHelper;

public class NotePublishListener implements View.OnClickListener {
    public final WordNotes.NoteAdapter adapter;
    public final NoteData noteData;
    public final PopupWindow popup;

    public NotePublishListener(WordNotes.NoteAdapter adapter, NoteData noteData, PopupWindow popup) {
        this.adapter = adapter;
        this.noteData = noteData;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        if (this.noteData.getPublication() == 1) {
            WordNotes wordNotes = this.adapter.outer();
            // Unpublishing runs only while privateNoteCount is below 3. Otherwise only the limit
            // snackbar shows and no data changes, though the popup still closes.
            if (wordNotes.privateNoteCount < 3) {
                Logger.log("noteDataAndId: " + this.noteData.getId());
                VocaUtils.deleteNote(this.noteData);
                // The request carries the note id and the current user id, the same id pair that
                // insertNote sends when publishing.
                NoteRequests.deleteNote(wordNotes.context, this.noteData.getId(), VocaUtils.getCurrentUserId());
                NoteDataManager.deleteNoteWords(this.noteData);
                // The notes document keyed by the note id gets publication 0. A failure goes to
                // WordNotesFailureListener, while the publish branch uses
                // NoteUpdateFailureListener.
                FirestoreUtils.userCollection(wordNotes.db.collection("users"), "notes").document(this.noteData.getId()).update("publication", Integer.valueOf(0)).addOnSuccessListener(new NoteUpdateSuccessListener(wordNotes)).addOnFailureListener(new WordNotesFailureListener(wordNotes));
            } else {
                // The action has no listener.
                Snackbar.make(wordNotes.activity2.getWindow().getDecorView().getRootView(), this.adapter.outer().getString(R.string.note_limit, Integer.valueOf(3)), Snackbar.LENGTH_LONG).setAction("Action", null).show();
            }
        } else {
            WordNotes wordNotes = this.adapter.outer();
            PreferenceManager.getDefaultSharedPreferences(wordNotes.context).getString("USERNAME", "");
            FirebaseFirestore firestore = FirebaseFirestore.getInstance();
            // The empty batch is handed to CopyNotesBatchListener together with the query result
            // for this note's words.
            WriteBatch batch = firestore.batch();
            FirestoreUtils.userCollection(firestore.collection("users"), "wordsInNote").whereEqualTo("noteId", this.noteData.getId()).get().addOnSuccessListener(new CopyNotesBatchListener(firestore, this.noteData, batch));
            // The display name sent with the note is read from USERNAME, with "en" as the default
            // when nothing is stored.
            String displayName = PrefsHelper.getString(wordNotes.context, "USERNAME", "en");
            String title = this.noteData.getTitle();
            NoteRequests.insertNote(wordNotes.context, displayName, title, this.noteData.getId(), VocaUtils.getCurrentUserId(), this.noteData.getWords());
            // Setting publication to 1 here is what the delete listener and the unpublish branch
            // test for later.
            FirestoreUtils.userCollection(wordNotes.db.collection("users"), "notes").document(this.noteData.getId()).update("publication", Integer.valueOf(1)).addOnSuccessListener(new NoteUpdateSuccessListener(wordNotes)).addOnFailureListener(new NoteUpdateFailureListener(wordNotes));
        }
        // Runs after either branch, including the note-limit case, so the popup always closes.
        this.popup.dismiss();
    }
}
