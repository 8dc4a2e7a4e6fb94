/*
 * Adds the current user's level for a note to the note's shared statistics. onDataChange always
 * stores the user's own level, then reads the snapshot as the note's UserStats. With no stats it
 * starts the totals from this one level; otherwise it adds the level and one user and recomputes
 * the average. The resulting value, either the single level or the new average, goes to
 * NoteLevelWriter so the server copy of the note follows.
 */
package notes2;

import android.content.Context;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import app.preference.ui.VocaUtils;
import app.stats.UserStats;

import logging.Logger;

public class LevelAddListener implements ValueEventListener {

    public final DatabaseReference reference;
    public final String noteId;
    public final int level;
    public final Context context;

    public LevelAddListener(DatabaseReference mDatabase, final String _noteId, int _level, Context _context) {
        reference = mDatabase;
        noteId = _noteId;
        level = _level;
        context = _context;
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
        Logger.log("onCancelled:" + databaseError);
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        reference
                .child("data")
                .child("notes")
                .child(noteId)
                .child("level")
                .child(VocaUtils.getCurrentUserId())
                .setValue(level);
        // No stored stats means this is the first rating, so the sum and the average both equal
        // the level and the user count is 1.
        if (dataSnapshot.getValue() == null) {
            UserStats userStats = new UserStats();
            userStats.setAvg(level);
            userStats.setSum(level);
            userStats.setUsers(1L);
            reference.
                    child("data")
                    .child("notes")
                    .child(noteId)
                    .child("levelStats")
                    .setValue(userStats);

            NoteLevelWriter.updateLevel(context, noteId, level);
        } else {
            UserStats userStats = dataSnapshot.getValue(UserStats.class);
            // Example: a sum of 12 over 3 users plus level 4 gives sum 16, users 4 and avg 4.0.
            // The double casts keep any fraction.
            long sum = userStats.getSum() + level;
            long users = userStats.getUsers() + 1L;
            double avg = (double) sum / (double) users;

            userStats.setAvg(avg);
            userStats.setSum(sum);
            userStats.setUsers(users);

            reference.
                    child("data")
                    .child("notes")
                    .child(noteId)
                    .child("levelStats")
                    .setValue(userStats);
            NoteLevelWriter.updateLevel(context, noteId, avg);
        }
    }
}
