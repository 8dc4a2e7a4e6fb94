/*
 * Failure callback for Firestore tasks that hands the exception to ErrorLogger with an
 * add-document message.
 */
package notes.firestore;

import app.note.callback.ErrorLogger;

public class AddErrorLogger implements com.google.android.gms.tasks.OnFailureListener {
    @Override
    public void onFailure(Exception e) {
        ErrorLogger.logError("Error adding document", e);
    }
}
