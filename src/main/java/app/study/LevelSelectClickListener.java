/*
 * Handles the confirm click of a level-choice popup: it turns six radio buttons into a level from
 * 1 to 6, starts a one-time read of the note's levelStats node in Firebase Realtime Database with
 * a listener that records either a first rating or a change from the old one, then closes the
 * popup and the activity and opens note selection.
 */
package app.study;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.mirefen.voca.kor.test.start.act.lock.LockWord;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import notes2.LevelAddListener;
import notes2.LevelChangeListener;
import logging.Logger;

public class LevelSelectClickListener implements View.OnClickListener
{
    public final LockWord activity;
    public final RadioButton level1Radio;
    public final RadioButton level2Radio;
    public final RadioButton level3Radio;
    public final RadioButton level4Radio;
    public final RadioButton level5Radio;
    public final RadioButton level6Radio;
    public final int oldLevel;
    public final PopupWindow popupWindow;

    public LevelSelectClickListener(LockWord activity,
                                    RadioButton level1Radio,
                                    RadioButton level2Radio,
                                    RadioButton level3Radio,
                                    RadioButton level4Radio,
                                    RadioButton level5Radio,
                                    RadioButton level6Radio,
                                    int oldLevel,
                                    PopupWindow popupWindow)
    {
        this.activity = activity;
        this.level1Radio = level1Radio;
        this.level2Radio = level2Radio;
        this.level3Radio = level3Radio;
        this.level4Radio = level4Radio;
        this.level5Radio = level5Radio;
        this.level6Radio = level6Radio;
        this.oldLevel = oldLevel;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v)
    {
        // Starts at 1 so a popup with no button checked still records level 1; otherwise the first
        // checked button in order 1 to 6 wins.
        int newLevel = 1;
        if (level1Radio.isChecked())
        {
            newLevel = 1;
        } else if (level2Radio.isChecked())
        {
            newLevel = 2;
        } else if (level3Radio.isChecked())
        {
            newLevel = 3;
        } else if (level4Radio.isChecked())
        {
            newLevel = 4;
        } else if (level5Radio.isChecked())
        {
            newLevel = 5;
        } else if (level6Radio.isChecked())
        {
            newLevel = 6;
        }
        String noteId = activity.noteId;
        // Without a note id nothing is saved, but the popup and activity are still closed below.
        if (noteId != null)
        {
            // The context is read before finish() below and handed to the listener, which runs
            // later when the read returns.
            Context context = this.activity.context;
            Logger.debug("saveNoteLevel");
            Logger.debug("publicNoteId:" + noteId);
            Logger.debug("oldLevel:" + oldLevel);
            Logger.debug("newLevel:" + newLevel);
            // -1 means no level was recorded before
            if (oldLevel == -1)
            {
                DatabaseReference reference = FirebaseDatabase.getInstance().getReference();
                // Both branches read the same data/notes/{noteId}/levelStats path once; only the
                // listener differs, with LevelChangeListener also receiving oldLevel.
                reference.child("data").child("notes").child(noteId).child("levelStats")
                        .addListenerForSingleValueEvent(new LevelAddListener(reference, noteId, newLevel, context));
            } else
            {
                DatabaseReference reference = FirebaseDatabase.getInstance().getReference();
                reference.child("data").child("notes").child(noteId).child("levelStats")
                        .addListenerForSingleValueEvent(new LevelChangeListener(reference, noteId, newLevel, context, oldLevel));
            }
        }
        // The read is asynchronous, so these steps run without waiting for the save to finish.
        popupWindow.dismiss();
        activity.finish();
        activity.openNoteSelection();
    }
}
