/*
 * Failure callback for Firestore writes that passes the exception to ErrorLogger under a fixed
 * message and does nothing more.
 */
package notes.firestore;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

import app.note.callback.ErrorLogger;

/// Firestore Failure listener.
public class DocumentWriteFailureListener implements OnFailureListener {
    @Override
    public void onFailure(@NonNull Exception e) {
        ErrorLogger.logError("Error writing document", e);
    }
}
