/*
 * Failure callback for Firestore deletes that only hands the exception to ErrorLogger with a fixed
 * message.
 */
package notes.firestore;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

import app.note.callback.ErrorLogger;

public class DocumentDeleteFailureListener implements OnFailureListener {
    @Override
    public void onFailure(@NonNull Exception e) {
        ErrorLogger.logError("Error deleting document", e);
    }
}
