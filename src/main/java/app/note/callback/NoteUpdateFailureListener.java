/*
 * Logs a failed task with the message "Error updating document" and the exception; the WordNotes
 * constructor argument is not stored.
 */
package app.note.callback;

import com.mirefen.voca.kor.test.start.act.note.WordNotes;
import com.google.android.gms.tasks.OnFailureListener;

public class NoteUpdateFailureListener implements OnFailureListener {
    public NoteUpdateFailureListener(WordNotes notes) {
    }

    @Override
    public void onFailure(Exception e) {
        ErrorLogger.logError("Error updating document", e);
    }
}
