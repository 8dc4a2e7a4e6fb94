package app.note.callback;

import com.mirefen.voca.kor.test.start.act.note.WordNotes;
import com.google.android.gms.tasks.OnSuccessListener;

import logging.Logger;

/**
 * After an update succeeds, reloads the notes so the list shows the change.
 */
public class NoteUpdateSuccessListener2 implements OnSuccessListener<Void> {
        public final WordNotes notes;

        @Override
        public void onSuccess(Void aVoid) {
            Logger.log("DocumentSnapshot successfully updated!");
            notes.loadNotes();
        }

    public NoteUpdateSuccessListener2(WordNotes notes) {
        this.notes = notes;
    }
}
