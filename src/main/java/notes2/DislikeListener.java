/*
 * Records the current user's dislike of a note, at most once. Given a snapshot of that user's
 * entry under the note's dislikes, onDataChange does nothing if an entry exists. Otherwise it
 * stores today's date there, raises the dislike count on the passed NoteEntry and sends the new
 * count through NoteRequests.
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

public class DislikeListener implements ValueEventListener {

    public final NoteEntry note;
    public final Context context;

    public DislikeListener(NoteEntry note, Context context) {
        this.note = note;
        this.context = context;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        // only when the current user has not disliked the note yet
        if (dataSnapshot.getValue() == null) {

            // Integer.parseInt throws NumberFormatException if today's date string is not a plain
            // integer, and then none of the steps below run.
            FirebaseDatabase.getInstance().getReference()
                    .child("data")
                    .child("notes")
                    .child(note.getNoteId())
                    .child("dislikes")
                    .child(VocaUtils.getCurrentUserId())
                    .setValue(Integer.parseInt(VocaUtils.getTodayDate()));

            // This changes the caller's own NoteEntry, so whoever holds it sees the new count.
            note.setDislikes(note.getDislikes() + 1);

            String userId = note.getUserId();
            String noteId = note.getNoteId();
            int dislikes = note.getDislikes();
            Logger.log("updateNoteDislikes");
            // A fresh entry carries only the user id, note id and count, and it is sent tagged
            // "dislikes".
            NoteEntry update = new NoteEntry();
            update.setUserId(userId);
            update.setNoteId(noteId);
            update.setDislikes(dislikes);
            NoteRequests.updateNote(context, "dislikes", update);
        }
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
        Logger.log("onCancelled:" + databaseError);
    }
}
