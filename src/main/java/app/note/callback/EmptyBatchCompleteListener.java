/*
 * Completion callback for the batch that NoteWordsDeleteListener commits when a note had no word
 * documents; it logs the task's exception, which is null on success, and reloads the notes either
 * way.
 */
package app.note.callback;

import logging.Logger;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class EmptyBatchCompleteListener implements OnCompleteListener<Void> {

    private final NoteWordsDeleteListener parent;

    public EmptyBatchCompleteListener(NoteWordsDeleteListener parent) {
        this.parent = parent;
    }

    @Override
    public void onComplete(Task<Void> task) {
        Logger.log("task.getException():" + task.getException());
        parent.notes.loadNotes();
    }
}
