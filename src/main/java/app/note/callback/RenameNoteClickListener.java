/*
 * Saves a renamed note title from the popup's text field. When the text differs from the current
 * title, renameNote updates the title field of users/{current user}/notes/{note id}. It attaches
 * NoteTitleUpdateListener, which gets the note's publication value, and
 * DocumentUpdateFailureListener. The popup is then closed and a renamed snackbar shown in every
 * case, including an unchanged title.
 */
package app.note.callback;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import logging.Logger;
import note.NoteData;
import app.preference.ui.VocaUtils;
import com.mirefen.voca.kor.test.start.R;
import com.mirefen.voca.kor.test.start.act.note.WordNotes;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import notes.firestore.DocumentUpdateFailureListener;
import notes.firestore.NoteTitleUpdateListener;

public class RenameNoteClickListener implements View.OnClickListener {
    private final WordNotes notes;
    private final EditText titleInput;
    private final NoteData note;
    private final PopupWindow window;

    public RenameNoteClickListener(WordNotes notes, EditText titleInput, NoteData note, PopupWindow window) {
        this.notes = notes;
        this.titleInput = titleInput;
        this.note = note;
        this.window = window;
    }

    @Override
    public void onClick(View view) {
        String newTitle = titleInput.getText().toString();
        // The comparison is exact and case-sensitive, so only an identical string skips the write;
        // an empty title is still written.
        if (!newTitle.equals(note.getTitle())) {
            Context context = notes.context;
            String noteId = note.getId();
            int isPublic = note.getPublication();
            renameNote(notes, context, noteId, isPublic, newTitle);
        }
        window.dismiss();
        Snackbar.make(notes.activity2.getWindow().getDecorView().getRootView(), notes.getString(R.string.word_note_renamed), Snackbar.LENGTH_LONG).setAction("Action", null).show();
    }

    private static void renameNote(WordNotes notes, Context context, final String id, final int publication, String title) {
        Logger.log("renameNote");
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        DocumentReference noteRef = db.collection("users").document(VocaUtils.getCurrentUserId()).collection("notes").document(id);
        noteRef.update("title", title)
                .addOnSuccessListener(new NoteTitleUpdateListener(publication, context, id, title))
                .addOnFailureListener(new DocumentUpdateFailureListener());
        // loadNotes runs as soon as the update is started, not when it completes, so the reload
        // does not wait on the write.
        notes.loadNotes();
    }
}
