/*
 * Success callback for an add: it logs the generated document id and shows a long Snackbar on the
 * activity's root content view, with the note title filled into the word_added string. The
 * activity must still be alive when the task completes, because the view and the string are looked
 * up at that moment.
 */
package notes.firestore;

import android.app.Activity;

import com.mirefen.voca.kor.test.start.R;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.firestore.DocumentReference;
import note.NoteData;
import logging.Logger;

/**
 * After a document is added, logs its id and shows the note's title to the user.
 */
public class WordAddedListener implements OnSuccessListener<DocumentReference> {
    public final Activity activity;
    public final NoteData note;

    public WordAddedListener(Activity activity, NoteData note) {
        this.activity = activity;
        this.note = note;
    }

    @Override
    public void onSuccess(DocumentReference documentReference) {
        Logger.log("DocumentSnapshot written with ID: " + documentReference.getId());
        // A null click listener makes Snackbar hide the action, so only the message is shown.
        Snackbar.make(activity.findViewById(android.R.id.content), activity.getString(R.string.word_added, note.getTitle()), Snackbar.LENGTH_LONG).setAction("Action", null).show();
    }
}
