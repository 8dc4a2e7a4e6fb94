/*
 * Undoes a like: the note's document in the notesLiked collection that
 * FirestoreUtils.userCollection resolves under users is deleted, the like count is lowered by one
 * both in the passed NoteEntry and through NoteRequests.updateNote, and LikeRemover.removeLike is
 * then called with the same note. The delete runs asynchronously and only logs its outcome, so the
 * later steps run at once, whether or not it succeeds.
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

public class LikedNoteRemover {

    public static void removeLikedNote(Context context, NoteEntry likedNote) {
        Logger.log("removeLikedPublicNote");
        FirebaseFirestore firestoreDb = FirebaseFirestore.getInstance();
        // remove the like record of this note
        CollectionReference notesRef = FirestoreUtils.userCollection(firestoreDb.collection("users"), "notesLiked");
        // The document id is the note id, so only that one record is deleted; a failure is only
        // logged.
        notesRef.document(likedNote.getNoteId()).delete()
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
        // decrease the like number of the note
        String userID = likedNote.getUserId();
        String noteId = likedNote.getNoteId();
        // Based on the count held in likedNote, lowered there too. For example, 7 stored likes are
        // written back as 6.
        int likes = likedNote.getLikes() - 1;
        likedNote.setLikes(likes);
        Logger.log("updateNoteLikes");
        // The new entry holds just the owner id, note id and new count, and "likes" names the
        // field to update.
        NoteEntry entry = new NoteEntry();
        entry.setUserId(userID);
        entry.setNoteId(noteId);
        entry.setLikes(likes);
        NoteRequests.updateNote(context, "likes", entry);
        LikeRemover.removeLike(likedNote);
    }
}
