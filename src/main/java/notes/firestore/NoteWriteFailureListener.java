/*
 * Failure callback for note writes that only passes the exception to ErrorLogger with a fixed
 * message.
 */
package notes.firestore;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

import app.note.callback.ErrorLogger;

public class NoteWriteFailureListener implements OnFailureListener {
    @Override
    public void onFailure(@NonNull Exception e) {
        ErrorLogger.logError("Error writing document", e);
    }
}
