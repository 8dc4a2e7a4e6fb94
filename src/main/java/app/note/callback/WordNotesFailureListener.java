/*
 * Logs any failed task under the message "Error updating document" together with its exception;
 * the WordNotes argument is ignored.
 */
package app.note.callback;

import com.mirefen.voca.kor.test.start.act.note.WordNotes;
import com.google.android.gms.tasks.OnFailureListener;

public class WordNotesFailureListener implements OnFailureListener {
    public WordNotesFailureListener(WordNotes notes) {
    }

    @Override
    public void onFailure(Exception e) {
        ErrorLogger.logError("Error updating document", e);
    }
}
