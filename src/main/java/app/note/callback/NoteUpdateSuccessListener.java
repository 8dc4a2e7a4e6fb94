/*
 * After a Firestore update succeeds, logs it and reloads the notes list so the change shows;
 * failures are not handled here.
 */
package app.note.callback;

import logging.Logger;
import com.mirefen.voca.kor.test.start.act.note.WordNotes;
import com.google.android.gms.tasks.OnSuccessListener;

public class NoteUpdateSuccessListener implements OnSuccessListener<Void> {

    private final WordNotes notes;

    public NoteUpdateSuccessListener(WordNotes notes) {
        this.notes = notes;
    }

    @Override
    public void onSuccess(Void aVoid) {
        Logger.log("DocumentSnapshot successfully updated!");
        notes.loadNotes();
    }
}
