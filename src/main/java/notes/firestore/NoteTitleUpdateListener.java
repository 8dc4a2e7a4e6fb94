package notes.firestore;

import android.content.Context;

import com.google.android.gms.tasks.OnSuccessListener;

import logging.Logger;
import app.note.NoteEntry;
import notes.NoteRequests;
import app.preference.ui.VocaUtils;

/**
 * After a title update succeeds, sends the same title through NoteRequests.updateNote, but only when publication
 * is 1.
 */
public class NoteTitleUpdateListener implements OnSuccessListener<Void> {
    public final int publication;
    public final Context context;
    public final String noteId;
    public final String newTitle;

    public NoteTitleUpdateListener(int publication, Context context, String noteId, String newTitle) {
        this.publication = publication;
        this.context = context;
        this.noteId = noteId;
        this.newTitle = newTitle;
    }

    @Override
    public void onSuccess(Void aVoid) {
        Logger.log("DocumentSnapshot successfully updated!");
        // Any other publication value stops after the log, and no field update is sent.
        if (this.publication == 1) {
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
