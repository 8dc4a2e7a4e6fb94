/*
 * Success callback for adding a note document in Firestore: it logs the generated document id and,
 * for a published note, passes that id on to NoteRequests.insertNote. Publication, context,
 * username and title are captured when the listener is built, before the write completes.
 */
package notes.firestore;

import android.content.Context;

import app.preference.ui.VocaUtils;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentReference;
import logging.Logger;
import notes.NoteRequests;

public class PublicNoteInsertListener implements OnSuccessListener<DocumentReference> {
    public final int publication;
    public final Context context;
    public final String username;
    public final String title;

    public PublicNoteInsertListener(int publication, Context context, String username, String title) {
        this.publication = publication;
        this.context = context;
        this.username = username;
        this.title = title;
    }

    @Override
    public void onSuccess(DocumentReference documentReference) {
        Logger.log("DocumentSnapshot written with ID: " + documentReference.getId());

        // Only publication 1 inserts a note, with the generated document id as its note id. Other
        // values just log the id.
        if (publication == 1) {
            // The user id is read from VocaUtils when the write completes, rather than captured
            // with the other fields.
            NoteRequests.insertNote(context, username, title, documentReference.getId(), VocaUtils.getCurrentUserId(), 0);
        }
    }
}
