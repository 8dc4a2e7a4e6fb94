/*
 * Logs a confirmation when the standalone study-session write in StudyNoteSuccessListener
 * succeeds, and takes no further action.
 */
package com.mirefen.voca.kor.test.start.act.note;

import com.google.android.gms.tasks.OnSuccessListener;

import logging.Logger;

public class WriteSuccessListener implements  OnSuccessListener<Void> {
    public WriteSuccessListener(StudyNoteSuccessListener studyNoteSuccessListener) {
    }

    @Override
    public void onSuccess(Void aVoid) {
        Logger.log("DocumentSnapshot successfully written!");
    }
}
