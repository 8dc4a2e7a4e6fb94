/*
 * Drives the unlock slider on the LockWord screen. While the thumb moves, it swaps the lock and
 * trash icons at fixed thresholds. When the thumb is released above 90, the screen finishes. Below
 * 10, the word on the current page is removed from the shared static wordsToStudy list and its
 * Firestore document is deleted. The pager and indicator are then refreshed. If no words remain,
 * it reads the note's level for the current user from the Realtime Database and hands the result
 * to NoteLevelListener. Otherwise the pager returns to the first card, and the thumb goes back to
 * 50 after any release from 10 to 90.
 */
package com.mirefen.voca.kor.test.start.act.lock;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.mirefen.voca.kor.test.start.R;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.FirebaseFirestore;

import app.note2.NoteWord;
import app.preference.ui.VocaUtils;
import app.study.FirestoreUtils;
import app.study.NoteLevelListener;

import notes.firestore.DeleteCompleteListener;
import notes.firestore.DeleteErrorListener;

import logging.Logger;

public class LockSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final LockWord lockWord;

    public LockSeekListener(LockWord lockWord) {
        this.lockWord = lockWord;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Activity activity = lockWord.activity;
        ImageView imageView = lockWord.unlockImage;
        // From API 23 the drawable is loaded with the application theme; older versions use the
        // one-argument getDrawable. The threshold is strict: 91 to 100 shows the open lock, and 90
        // still shows the closed one.
        if ( progress > 90 ) imageView.setImageDrawable( (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) ? activity.getResources().getDrawable(R.drawable.ic_lock_open) : activity.getResources().getDrawable(R.drawable.ic_lock_open, activity.getApplicationContext().getTheme()) );
        else imageView.setImageDrawable( (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) ? activity.getResources().getDrawable(R.drawable.ic_lock) : activity.getResources().getDrawable(R.drawable.ic_lock, activity.getApplicationContext().getTheme()) );

        imageView = lockWord.trashImage;
        // Progress 0 to 9 shows the filled icon, which marks the same zone where
        // onStopTrackingTouch removes a word.
        if ( progress < 10 ) imageView.setImageDrawable( (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) ? activity.getResources().getDrawable(R.drawable.ic_psychology_filled) : activity.getResources().getDrawable(R.drawable.ic_psychology_filled, activity.getApplicationContext().getTheme()) );
        else imageView.setImageDrawable( (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) ? activity.getResources().getDrawable(R.drawable.ic_psychology) : activity.getResources().getDrawable(R.drawable.ic_psychology, activity.getApplicationContext().getTheme()) );
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (this.lockWord.unlockSeekBar.getProgress() > 90) {
            lockWord.finish();
        } else {
            if (this.lockWord.unlockSeekBar.getProgress() < 10) {
                // remove learned word from wordsToStudy list
                if (LockWord.wordsToStudy.size() > 0) {
                    // The pager's current page index serves as the list index, which matches
                    // because the adapter's page count is the list size.
                    NoteWord word = this.lockWord.wordsToStudy.get(this.lockWord.viewPager.getCurrentItem());
                    LockWord.wordsToStudy.remove(word);

                    Logger.log("removeWordToStudy");

                    // The document id is the word's id, which loadWordList copied from the
                    // Firestore document it was read from.
                    FirestoreUtils.userCollection(FirebaseFirestore.getInstance().collection("users"), "wordsToStudy").document(word.getId())
                            .delete()
                            .addOnSuccessListener(new DeleteCompleteListener())
                            .addOnFailureListener(new DeleteErrorListener());


                }

                // The adapter answers POSITION_NONE, so every page is rebuilt against the
                // shortened list.
                this.lockWord.pagerAdapter.notifyDataSetChanged();
                this.lockWord.pageIndicator.setCount(LockWord.wordsToStudy.size());

                // no words left: look up the note's level for the level popup
                if (LockWord.wordsToStudy.size() == 0) {
                    Logger.log("popupLevel");
                    FirebaseDatabase.getInstance().getReference().child("data").child("notes").child(this.lockWord.noteId)
                            .child("level").child(VocaUtils.getCurrentUserId())
                            .addListenerForSingleValueEvent(new NoteLevelListener(this.lockWord));
                    // Returning here leaves the thumb where it was released and skips both the
                    // page reset and the recentring below.
                    return;
                }

                this.lockWord.viewPager.setCurrentItem(0);;

            }

            // Each release from 10 to 90, and each removal that leaves words behind, puts the
            // thumb back in the middle.
            this.lockWord.unlockSeekBar.setProgress(50);
        }
    }
}
