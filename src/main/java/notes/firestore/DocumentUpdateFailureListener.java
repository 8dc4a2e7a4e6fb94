/*
 * Failure callback for Firestore updates that hands the exception to ErrorLogger with a fixed
 * message and does nothing more.
 */
package notes.firestore;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

import app.note.callback.ErrorLogger;

// Listener for update
public class DocumentUpdateFailureListener implements OnFailureListener {
    @Override
    public void onFailure(@NonNull Exception e) {
        ErrorLogger.logError("Error updating document", e);
    }
}
