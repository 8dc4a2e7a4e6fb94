/*
 * Replaces the current user's earlier level for a note in the note's shared statistics.
 * onDataChange stores the new level under the user's id, then reads the snapshot as the note's
 * UserStats. With no stats it starts fresh from this level alone. Otherwise it swaps previousLevel
 * for level in the sum, keeps the user count, and sends the recomputed average through
 * NoteLevelWriter.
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

public class LevelChangeListener implements ValueEventListener {

    public final DatabaseReference databaseReference;
    public final String noteId;
    public final int level;
    public final Context context;
    /**
     * This must equal the level this user added to the sum earlier, or the totals drift.
     */
    public final int previousLevel;

    public LevelChangeListener(DatabaseReference mDatabase, final String _noteId, int _level, Context _context, int previousLevel) {
        databaseReference = mDatabase;
        noteId = _noteId;
        this.level = _level;
        context = _context;
        this.previousLevel = previousLevel;
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
        Logger.log("onCancelled:" + databaseError);
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        databaseReference
                .child("data")
                .child("notes")
                .child(noteId)
                .child("level")
                .child(VocaUtils.getCurrentUserId())
                .setValue(level);

        // Without stored stats there is nothing to swap out, so the stats start at this level with
        // one user.
        if (dataSnapshot.getValue() == null) {
            UserStats userStats = new UserStats();
            userStats.setAvg(level);
            userStats.setSum(level);
            userStats.setUsers(1L);
            databaseReference.
                    child("data")
                    .child("notes")
                    .child(noteId)
                    .child("levelStats")
                    .setValue(userStats);
            NoteLevelWriter.updateLevel(context, noteId, level);
        } else {
            UserStats userStats = dataSnapshot.getValue(UserStats.class);
            // Example: a sum of 12 over 3 users, previous 2 and new 5 give sum 15 and avg 5.0.
            // Users stays 3 because the same user rated again.
            long sum = userStats.getSum() - previousLevel + level;
            long users = userStats.getUsers();
            double avg = (double) sum / (double) users;

            userStats.setAvg(avg);
            userStats.setSum(sum);
            userStats.setUsers(users);
            databaseReference.
                    child("data")
                    .child("notes")
                    .child(noteId)
                    .child("levelStats")
                    .setValue(userStats);
            NoteLevelWriter.updateLevel(context, noteId, avg);
        }
    }
}
