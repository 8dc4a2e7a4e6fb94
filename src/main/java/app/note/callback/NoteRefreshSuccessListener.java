/*
 * Reloads the notes list after a Firestore task succeeds; a failed task does not reach this
 * callback, so nothing is reloaded then.
 */
package app.note.callback;

import com.mirefen.voca.kor.test.start.act.note.WordNotes;
import com.google.android.gms.tasks.OnSuccessListener;

public class NoteRefreshSuccessListener implements OnSuccessListener<Void> {
    private final WordNotes notes;

    public NoteRefreshSuccessListener(WordNotes notes) {
        this.notes = notes;
    }

    @Override
    public void onSuccess(Void aVoid) {
        notes.loadNotes();
    }
}
