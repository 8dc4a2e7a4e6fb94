/*
 * Completion callback for the batch that NoteWordsDeleteListener commits after queueing word
 * deletes; it logs the exception, which is null on success, and reloads the notes whether the
 * commit succeeded or failed.
 */
package app.note.callback;

import logging.Logger;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class NotesBatchCompleteListener implements OnCompleteListener<Void> {
    private final NoteWordsDeleteListener parent;

    public NotesBatchCompleteListener(NoteWordsDeleteListener parent) {
        this.parent = parent;
    }

    @Override
    public void onComplete(Task<Void> task) {
        Logger.log("task.getException():" + task.getException());
        parent.notes.loadNotes();
    }
}
