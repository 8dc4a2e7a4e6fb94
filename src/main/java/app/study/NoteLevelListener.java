/*
 * Reads a note's stored level once and opens the level popup with it, passing -1 when no value is
 * stored, the same value LevelSelectClickListener treats as no earlier level.
 */
package app.study;

import com.mirefen.voca.kor.test.start.act.lock.LockWord;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public class NoteLevelListener implements ValueEventListener
{
    public final LockWord activity;

    public NoteLevelListener(LockWord activity)
    {
        this.activity = activity;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot)
    {
        if (dataSnapshot.getValue() == null)
        {
            LockWord.popupSelectLevel(activity, -1);
        } else
        {
            Integer currentLevel = dataSnapshot.getValue(Integer.class);
            LockWord.popupSelectLevel(activity, currentLevel);
        }
    }

    @Override
    public void onCancelled(DatabaseError databaseError)
    {

    }
}
