/*
 * Undoes a dislike: the note's document in the notesDisliked collection that
 * FirestoreUtils.userCollection resolves under users is deleted, the dislike count is lowered by
 * one both in the passed NoteEntry and through NoteRequests.updateNote, and LikeRemover.removeLike
 * is then called with the same note. The delete is asynchronous and only logs its outcome, so the
 * count update and removeLike run at once, whether or not it succeeds.
 */
package notes.firestore;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;

import app.note.callback.ErrorLogger;
import notes2.LikeRemover;
import logging.Logger;
import app.note.NoteEntry;
import notes.NoteRequests;
import app.study.FirestoreUtils;

public class DislikedNoteRemover {

    public static void removeDislikedNote(Context context, NoteEntry dislikedNote) {
        Logger.log("removeDislikedPublicNote");
        FirebaseFirestore firestoreDb = FirebaseFirestore.getInstance();
        // remove the dislike record of this note
        CollectionReference notesRef = FirestoreUtils.userCollection(firestoreDb.collection("users"), "notesDisliked");
        // The document id is the note id, so only that one record is deleted; a failure is only
        // logged.
        notesRef.document(dislikedNote.getNoteId()).delete()
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Logger.log("DocumentSnapshot successfully deleted!");
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        ErrorLogger.logError("Error deleting document", e);
                    }
                });

        // decrease the dislike number of the note
        String userID = dislikedNote.getUserId();
        String noteId = dislikedNote.getNoteId();
        // Based on the count held in dislikedNote, lowered there too. For example, 3 stored
        // dislikes are written back as 2.
        int dislikes = dislikedNote.getDislikes() - 1;
        dislikedNote.setDislikes(dislikes);
        Logger.log("updateNoteDislikes");
        // The new entry holds just the owner id, note id and new count, and "dislikes" names the
        // field to update.
        NoteEntry entry = new NoteEntry();
        entry.setUserId(userID);
        entry.setNoteId(noteId);
        entry.setDislikes(dislikes);
        NoteRequests.updateNote(context, "dislikes", entry);
        LikeRemover.removeLike(dislikedNote);
    }
}
