/*
 * Records the current user's like of a note, at most once. If the snapshot of that user's entry
 * under the note's likes is empty, onDataChange stores today's date there, raises the like count
 * on the passed NoteEntry and sends the new count through NoteRequests tagged "likes". If the
 * entry exists, it does nothing.
 */
package notes2;

import android.content.Context;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import app.note.NoteEntry;
import app.preference.ui.VocaUtils;

import logging.Logger;

import notes.NoteRequests;

public class LikeListener implements ValueEventListener {

    public final NoteEntry note;
    public final Context context;

    public LikeListener(NoteEntry note, Context context) {
        this.note = note;
        this.context = context;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        // only when the current user has not liked the note yet
        if (dataSnapshot.getValue() == null) {

            // Integer.parseInt throws NumberFormatException if today's date string is not a plain
            // integer, and then the count is not raised.
            FirebaseDatabase.getInstance().getReference()
                    .child("data")
                    .child("notes")
                    .child(note.getNoteId())
                    .child("likes")
                    .child(VocaUtils.getCurrentUserId())
                    .setValue(Integer.parseInt(VocaUtils.getTodayDate()));

            // This changes the caller's own NoteEntry, so whoever holds it sees the new count.
            note.setLikes(note.getLikes() + 1);

            String userId = note.getUserId();
            String noteId = note.getNoteId();
            int likes = note.getLikes();
            Logger.log("updateNoteLikes");
            NoteEntry update = new NoteEntry();
            update.setUserId(userId);
            update.setNoteId(noteId);
            update.setLikes(likes);
            NoteRequests.updateNote(context, "likes", update);
        }
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
        Logger.log("onCancelled:" + databaseError);
    }
}
