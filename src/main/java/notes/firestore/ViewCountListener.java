/*
 * Single-read callback for the current user's entry under a note's trends in the Realtime
 * Database. When the entry is absent it stores today's date as an int and raises the note's view
 * count by one through NoteRequests.updateNote; when it is present nothing happens, so a user who
 * already has an entry adds no view.
 */
package notes.firestore;

import android.content.Context;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import logging.Logger;
import app.note.NoteEntry;
import notes.NoteRequests;
import app.preference.ui.VocaUtils;

public class ViewCountListener implements ValueEventListener {
    public final NoteEntry note;
    public final Context context;

    public ViewCountListener(NoteEntry note, Context context) {
        this.note = note;
        this.context = context;
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        // A null value means no view is recorded yet for this user.
        if (snapshot.getValue() == null) {
            // record this user's view under data/notes/<noteId>/trends/<userId>
            FirebaseDatabase.getInstance().getReference().child("data").child("notes").child(note.getNoteId())
                    .child("trends").child(VocaUtils.getCurrentUserId()).setValue(Integer.parseInt(VocaUtils.getTodayDate()));
            // also increment the views field
            String userId = note.getUserId();
            String noteId = note.getNoteId();
            // Based on the count held in note, which is not changed: 12 views are sent as 13.
            int views = note.getViews() + 1;
            Logger.log("updateNoteViews");
            NoteEntry entry = new NoteEntry();
            entry.setUserId(userId);
            entry.setNoteId(noteId);
            entry.setViews(views);
            NoteRequests.updateNote(context, "views", entry);
        }
    }

    @Override
    public void onCancelled(DatabaseError error) {
        Logger.log("onCancelled:" + error);
    }
}
