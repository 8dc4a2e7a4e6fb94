/*
 * Failure callback for Firestore tasks that passes the exception to ErrorLogger rather than
 * Logger; it keeps no state and does nothing else.
 */
package notes.firestore;

import app.note.callback.ErrorLogger;
import com.google.android.gms.tasks.OnFailureListener;

/**
 * Logs add failure
 */
public class AddFailureLogger implements OnFailureListener {

    @Override
    public void onFailure(Exception e) {
        ErrorLogger.logError("Error adding document", e);
    }
}
