/*
 * On a failed Firestore delete, logs the exception through ErrorLogger; the WordNotes argument is
 * not stored and the notes list is not reloaded.
 */
package app.note.callback;

import com.mirefen.voca.kor.test.start.act.note.WordNotes;
import com.google.android.gms.tasks.OnFailureListener;

public class NoteDeleteFailureListener implements OnFailureListener {

    public NoteDeleteFailureListener(WordNotes notes) {
    }

    @Override
    public void onFailure(Exception e) {
        ErrorLogger.logError("Error deleting document", e);
    }
}
