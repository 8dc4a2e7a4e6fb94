/*
 * Runs after the study batch commit finishes, successful or not, and moves the user from note
 * selection to SearchWord with a slide animation.
 */
package com.mirefen.voca.kor.test.start.act.note;

import android.content.Intent;

import com.mirefen.voca.kor.test.start.R;
import com.mirefen.voca.kor.test.start.act.word.SearchWord;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import logging.Logger;
import manager.AppManager;

public class NavigateSearchListener implements OnCompleteListener<Void> {
    public final StudyNoteSuccessListener parent;

    public NavigateSearchListener(StudyNoteSuccessListener parent) {
        this.parent = parent;
    }

    @Override
    public void onComplete(Task<Void> task) {
        // getException() is null after a successful commit; a failure is only logged and
        // navigation still happens.
        Logger.log("task.getException():" + task.getException());

        // With CLEAR_TOP, an existing SearchWord in the task is reused and the activities above it
        // are closed.
        Intent intent = new Intent(parent.parent.outer.activity, SearchWord.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        parent.parent.outer.activity.startActivity(intent);
        parent.parent.outer.activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

        AppManager.clear();
    }
}
