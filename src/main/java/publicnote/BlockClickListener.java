/*
 * Blocks a public note from its More popup. The popup is closed first. Then the note id, the
 * author's id and the click time are written to Firestore asynchronously. The write's outcome goes
 * only to the attached success and failure listeners.
 */
package publicnote;

import android.view.View;
import android.widget.PopupWindow;

import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.Map;

import app.note.NoteEntry;
import logging.Logger;
import notes.firestore.DocumentWriteFailureListener;
import notes.firestore.DocumentWriteSuccessListener;

/**
 * Admin "block" in a public note's More popup: records the note at data/blocked/notes/{noteId},
 * where NoteDataManager.updatePublicNote looks before counting a view or a trend.
 */
public class BlockClickListener implements View.OnClickListener {
    public final PopupWindow popup;
    public final NoteEntry note;

    public BlockClickListener(PopupWindow popup, NoteEntry note) {
        this.popup = popup;
        this.note = note;
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the write starts closes the popup even if the write later fails.
        popup.dismiss();
        Logger.log("block note: " + note.getNoteId());
        Map<String, Object> blocked = new HashMap<>();
        // The note id is also the document id, so set() replaces an earlier block of the same note
        // instead of adding another, and only the timestamp changes.
        blocked.put("noteId", note.getNoteId());
        blocked.put("userId", note.getUserId());
        // Wall-clock milliseconds since the epoch, taken at the click.
        blocked.put("timestamp", System.currentTimeMillis());
        FirebaseFirestore.getInstance().collection("data").document("blocked")
                .collection("notes").document(note.getNoteId()).set(blocked)
                .addOnSuccessListener(new DocumentWriteSuccessListener())
                .addOnFailureListener(new DocumentWriteFailureListener());
    }
}
