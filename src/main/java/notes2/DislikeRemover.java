/*
 * Withdraws the current user's dislike by deleting their entry under the note's dislikes in
 * Firebase Realtime Database. The note's dislike count is not changed here.
 */
package notes2;

import com.google.firebase.database.FirebaseDatabase;

import app.note.NoteEntry;
import app.preference.ui.VocaUtils;

import logging.Logger;

public class DislikeRemover {

    public static void removeDislike(final NoteEntry note) {
        Logger.log("removeDislikedPublicNoteUserDataOnRealtime");

        FirebaseDatabase.getInstance().getReference()
                .child("data")
                .child("notes")
                .child(note.getNoteId())
                .child("dislikes")
                .child(VocaUtils.getCurrentUserId())
                .removeValue();
    }
}
