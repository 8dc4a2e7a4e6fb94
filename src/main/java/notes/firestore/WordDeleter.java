/*
 * Removes a word from one of the current user's notes, choosing where to delete by whether the
 * parent note is public. It first reads the note document asynchronously. If the note's
 * publication is 1, the callback runs a transaction over two references: the word under
 * notes/current user/note id and the word in the user's wordsInNote collection. For any other note
 * it deletes only the wordsInNote entry. A missing note or a failed read stops after logging, so
 * nothing is deleted, and the method itself returns before any of this happens.
 */
package notes.firestore;

import app.note2.NoteWord;
import app.preference.ui.VocaUtils;
import app.study.FirestoreUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import notes.model.Note;
import logging.Logger;

public class WordDeleter {
    public static void deleteWordFromNote(final NoteWord noteWord) {
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        // The note is looked up in the user's notes collection by the word's note id.
        FirestoreUtils.userCollection(firestore.collection("users"), "notes").document(noteWord.getNoteId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(Task<DocumentSnapshot> task) {
                if (task.isSuccessful()) {
                    DocumentSnapshot document = task.getResult();
                    if (document != null && document.exists()) {
                        // This Note is notes.model.Note, a different class from the app.note2.Note
                        // used elsewhere in this package.
                        Note note = document.toObject(Note.class);
                        // Only a publication value of exactly 1 takes the two-reference path; 0 or
                        // any other value takes the single delete.
                        if (note.getPublication() == 1) {
                            // If the note is public, remove the word out of the public data and the user data
                            Logger.log("deleteWordInNoteOnPublicDataAndOnUserData");
                            FirebaseFirestore firestore = FirebaseFirestore.getInstance();
                            // Both references are keyed by the word's id. This one sits in the
                            // note's own subcollection under notes, keyed by the current user.
                            final DocumentReference userRef = firestore.collection("notes").document(VocaUtils.getCurrentUserId())
                                    .collection(noteWord.getNoteId()).document(noteWord.getId());
                            final DocumentReference publicRef = FirestoreUtils.userCollection(firestore.collection("users"), "wordsInNote")
                                    .document(noteWord.getId());

                            // Delete both documents in one transaction
                            firestore.runTransaction(new DeleteTwoDocumentsFunction(userRef, publicRef)).addOnSuccessListener(new TransactionSuccessListener()).addOnFailureListener(new TransactionFailureListener());
                        } else {
                            // If the note is not public, only remove the word out of the private data
                            Logger.log("deleteWordInNoteOnUserData");
                            // Delete the word from the user data
                            FirestoreUtils.userCollection(FirebaseFirestore.getInstance().collection("users"), "wordsInNote").document(noteWord.getId()).delete().addOnSuccessListener(new NoteDeleteSuccessListener()).addOnFailureListener(new NoteDeleteFailureListener());
                        }
                    } else {
                        Logger.log("No such document");
                    }
                } else {
                    Logger.logError("get failed with ", task.getException());
                }
            }
        });
    }
}
