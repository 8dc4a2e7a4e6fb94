package notes.firestore;

import android.content.Context;

import com.google.android.gms.tasks.OnSuccessListener;

import logging.Logger;
import app.note.NoteEntry;
import notes.NoteRequests;
import app.preference.ui.VocaUtils;

/**
 * After a title update succeeds, sends the same title through NoteRequests.updateNote, but only when mode
 * is 1.
 */
public class NoteTitleUpdateListener implements OnSuccessListener<Void> {
    public final int mode;
    public final Context context;
    public final String noteId;
    public final String newTitle;

    public NoteTitleUpdateListener(int mode, Context context, String noteId, String newTitle) {
        this.mode = mode;
        this.context = context;
        this.noteId = noteId;
        this.newTitle = newTitle;
    }

    @Override
    public void onSuccess(Void aVoid) {
        Logger.log("DocumentSnapshot successfully updated!");
        // Any other mode stops after the log, and no field update is sent.
        if (this.mode == 1) {
            String userId = VocaUtils.getCurrentUserId();
            Logger.log("updateNoteTitle");
            NoteEntry entry = new NoteEntry();
            entry.setUserId(userId);
            entry.setNoteId(noteId);
            entry.setTitle(newTitle);
            NoteRequests.updateNote(context, "title", entry);
        }
    }
}
