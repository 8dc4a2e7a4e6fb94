/*
 * Withdraws the current user's like by deleting their entry under the note's likes in Firebase
 * Realtime Database. The note's like count is not changed here.
 */
package notes2;

import com.google.firebase.database.FirebaseDatabase;

import app.note.NoteEntry;
import app.preference.ui.VocaUtils;

import logging.Logger;

public class LikeRemover {

    public static void removeLike(final NoteEntry note) {
        Logger.log("deleteLikedPublicNoteUserDataOnRealtime");

        FirebaseDatabase.getInstance()
                .getReference()
                .child("data")
                .child("notes")
                .child(note.getNoteId())
                .child("likes")
                .child(VocaUtils.getCurrentUserId())
                .removeValue();
    }
}
