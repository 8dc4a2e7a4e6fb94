/*
 * Success callback for adding a note document: it copies the new document id with the title,
 * timestamp and publication of the held Note into a NoteData, then passes that and the held word
 * to NoteWordSaver.saveWordToNote, so the word is filed under the note just created.
 */
package notes.firestore;

import android.app.Activity;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentReference;

import logging.Logger;
import notes.model.Note;
import note.NoteData;
import app.note2.BaseItem;

public class NoteCreatedListener implements OnSuccessListener<DocumentReference> {
    public final Note note;
    public final Activity activity;
    public final BaseItem word;

    public NoteCreatedListener(Note note, Activity activity, BaseItem word) {
        this.note = note;
        this.activity = activity;
        this.word = word;
    }

    @Override
    public void onSuccess(DocumentReference documentReference) {
        Logger.log("DocumentSnapshot written with ID: " + documentReference.getId());

        NoteData noteData = new NoteData();
        // The id is read from the new document reference, not from note.
        noteData.setId(documentReference.getId());
        noteData.setTitle(note.getTitle());
        noteData.setTimestamp(note.getTimestamp());
        noteData.setPublication(note.getPublication());

        NoteWordSaver.saveWordToNote(activity, noteData, word);
    }
}
