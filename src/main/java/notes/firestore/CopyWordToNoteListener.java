/*
 * Runs after a document add succeeds and writes the given Note into notes/current user/note id,
 * under the id that the add produced, so both documents share one id. This second write is
 * separate from the first one. If it fails, the failure is only logged and the first document
 * stays in place.
 */
package notes.firestore;

import app.note2.Note;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import app.preference.ui.VocaUtils;
import note.NoteData;
import logging.Logger;

/**
 * Saves a word into the notes of the current user
 */
public class CopyWordToNoteListener implements OnSuccessListener<DocumentReference> {
    public final FirebaseFirestore firestore;
    public final NoteData note;
    public final Note noteWord;

    public CopyWordToNoteListener(FirebaseFirestore firestore, NoteData note, Note noteWord) {
        this.firestore = firestore;
        this.note = note;
        this.noteWord = noteWord;
    }

    @Override
    public void onSuccess(DocumentReference documentReference) {
        Logger.log("DocumentSnapshot written with ID: " + documentReference.getId());
        // add the word to the note of the current user
        DocumentReference newWordNoteRef = firestore.collection("notes").document(VocaUtils.getCurrentUserId()).collection(note.getId()).document(documentReference.getId());

        // set replaces any document already at that id, and both success and failure are only
        // logged.
        newWordNoteRef.set(noteWord)
                .addOnSuccessListener(new WriteSuccessListener(this)).addOnFailureListener(new WriteFailureListener(this));
    }
}
