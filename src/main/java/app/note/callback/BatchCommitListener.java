package app.note.callback;

import logging.Logger;
import com.mirefen.voca.kor.test.start.act.note.WordNotes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * After the wordsInNote deletes commit, this deletes the note itself. onComplete fires whether or
 * not the commit succeeded.
 */
public class BatchCommitListener implements OnCompleteListener<Void> {

    private final WordsInNoteQueryListener parent;

    public BatchCommitListener(WordsInNoteQueryListener parent) {
        this.parent = parent;
    }

    @Override
    public void onComplete(Task<Void> task) {
        Logger.log("batch onComplete");
        // The note goes only once its words are gone, so a failed batch leaves no orphaned words.
        if (task.isSuccessful()) {
            WordNotes.deleteNote(parent.notes, parent.note);
        }
    }
}
