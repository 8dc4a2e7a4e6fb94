/*
 * Logs the error when the standalone study-session write started by StudyNoteSuccessListener
 * fails; the failure is only logged.
 */
package com.mirefen.voca.kor.test.start.act.note;

import com.google.android.gms.tasks.OnFailureListener;

import logging.Logger;

public class WriteFailureListener implements OnFailureListener {
    public WriteFailureListener(StudyNoteSuccessListener parent) {
    }

    @Override
    public void onFailure(Exception e) {
        Logger.logError("Error writing document", e);
    }
}
