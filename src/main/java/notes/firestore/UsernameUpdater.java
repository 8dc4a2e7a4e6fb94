/*
 * After a notes query succeeds, counts the notes whose publication value is 1. When the count is
 * above zero, it sends the new username for the current user through NoteRequests. The counter is
 * a one-element array supplied by the caller, so counts add to whatever it already holds and it
 * can be shared. A value left above zero by an earlier call makes the update go out even when this
 * result has no public note.
 */
package notes.firestore;

import android.content.Context;

import app.note.NoteEntry;
import app.preference.ui.VocaUtils;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import note.NoteData;
import logging.Logger;
import notes.NoteRequests;

public class UsernameUpdater implements OnSuccessListener<QuerySnapshot> {
    public final int[] publishedCounter;
    public final Context context;
    public final String username;

    public UsernameUpdater(int[] publishedCounter, Context context, String username) {

        this.publishedCounter = publishedCounter;
        this.context = context;
        this.username = username;
    }

    @Override
    public void onSuccess(QuerySnapshot snapShot) {
        if (snapShot != null) {
            for (DocumentSnapshot d : snapShot) {
                // Every document is converted with toObject, and only a publication value of
                // exactly 1 adds to the counter.
                if (d.toObject(NoteData.class).getPublication() == 1) {
                    publishedCounter[0]++;
                }
            }

            // update only if a note is public
            if (publishedCounter[0] > 0) {
                String userId = VocaUtils.getCurrentUserId();
                Logger.log("updateNoteUsername");
                NoteEntry entry = new NoteEntry();
                entry.setUserId(userId);
                entry.setUsername(username);
                NoteRequests.updateNote(context, "username", entry);
            }
        }
    }
}
