/*
 * Failure callback for Firestore tasks that logs the exception as an error when adding a document
 * fails.
 */
package notes.firestore;

import logging.Logger;

public class AddDocumentLogListener implements com.google.android.gms.tasks.OnFailureListener {
    @Override
    public void onFailure(Exception e) {
        Logger.logError("Error adding document", e);
    }
}
