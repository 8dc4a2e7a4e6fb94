/*
 * Failure callback for a document write that logs the exception; the constructor argument is
 * accepted but not kept.
 */
package notes.firestore;

import logging.Logger;

public class WriteFailureListener implements com.google.android.gms.tasks.OnFailureListener {
    public WriteFailureListener(CopyWordToNoteListener copyWordToNoteListener) {
    }

    @Override
    public void onFailure(Exception e) {
        Logger.logError("Error writing document", e);
    }
}
