/*
 * Success callback that NoteWordSaver attaches to the update of a note's words field. The entry it
 * sends carries the id VocaUtils.getCurrentUserId returns rather than an owner id from the note,
 * plus the note id and the count captured at construction.
 */
package notes.firestore;

import android.content.Context;

import com.google.android.gms.tasks.OnSuccessListener;

import logging.Logger;
import note.NoteData;
import app.note.NoteEntry;
import notes.NoteRequests;
import app.preference.ui.VocaUtils;

/**
 * After the note's words field is stored, sends the same count through NoteRequests.updateNote, but only
 * for notes whose publication is 1.
 */
public class WordCountUpdateListener implements OnSuccessListener<Void> {
    public final NoteData note;
    public final Context context;
    public final int count;

    public WordCountUpdateListener(NoteData note, Context context, int count) {
        this.note = note;
        this.context = context;
        this.count = count;
    }

    // Success update listener
    @Override
    public void onSuccess(Void aVoid) {
        Logger.log("DocumentSnapshot successfully updated!");
        // Publication 0, or any value other than 1, stops after the log.
        if (note.getPublication() == 1) {
            String userId = VocaUtils.getCurrentUserId();
            String noteId = note.getId();
            Logger.log("updateNoteWords");
            NoteEntry entry = new NoteEntry();
            entry.setUserId(userId);
            entry.setNoteId(noteId);
            entry.setWords(count);
            NoteRequests.updateNote(context, "words", entry);
        }
    }
}
