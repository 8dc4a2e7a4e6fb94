/*
 * Saves a new note from a popup when its save button is clicked. The trimmed title must be
 * non-empty and must not equal the title of any note already in the screen's item list. Otherwise
 * a toast explains the problem and the popup stays open. When the title is accepted, it builds a
 * Note with the title, the publication value and the current time, and adds it under the current
 * user's notes collection in Firestore. It then reloads the list and dismisses the popup. The
 * publication value is read from index 0 of an int array passed in by the caller, so whatever is
 * stored there at click time is what gets saved.
 */
package app.note.callback;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.mirefen.voca.kor.test.start.R;
import com.mirefen.voca.kor.test.start.act.note.WordNotes;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;

import app.preference.ui.VocaUtils;
import app.util.Pair;
import logging.Logger;
import notes.firestore.AddFailureLogger;
import notes.firestore.PublicNoteInsertListener;
import notes.model.Note;
import note.NoteData;

public class NoteSaveClickListener implements View.OnClickListener {
    public final WordNotes notes;
    public final EditText titleInput;
    public final int[] publicationFlags;
    public final PopupWindow popupWindow;

    @Override
    public void onClick(View v) {
        // Surrounding spaces are dropped, so input "  verbs " is both checked and saved as
        // "verbs".
        String title = titleInput.getText().toString().trim();
        Context context = notes.context;
        ArrayList<Pair<Long, Object>> noteItems = notes.mItemArray;
        Logger.log("chkTitleNotelistInRecyclerViewItems");

        // The title must not be blank and must not be used by another note
        boolean titleAvailable = true;
        // Because the title is already trimmed, input made only of spaces counts as blank.
        if ("".equals(title.trim())) {
            Toast.makeText(context, context.getString(R.string.word_note_enter), Toast.LENGTH_LONG).show();
            titleAvailable = false;
        } else {
            // Every entry's second element is cast to NoteData, so any other type in the list
            // throws ClassCastException. The trimmed title is what gets compared.
            for (int i = 0; i < noteItems.size(); i++) {
                Note item = (NoteData) noteItems.get(i).second;
                // equals is case-sensitive, so "Verbs" is accepted when a note titled "verbs"
                // already exists.
                if (title.trim().equals(item.getTitle())) {
                    Toast.makeText(context, context.getString(R.string.word_note_enter_other), Toast.LENGTH_LONG).show();
                    titleAvailable = false;
                    break;
                }
            }
        }

        if (titleAvailable) {
            String userName = notes.userName;
            // This is read at click time, not when the listener is built.
            int publication = publicationFlags[0];

            Logger.log("saveNote");
            FirebaseFirestore db = FirebaseFirestore.getInstance();

            Note note = new Note();
            note.setTitle(title);
            note.setPublication(publication);
            note.setTimestamp(System.currentTimeMillis());

            // The add is asynchronous, and PublicNoteInsertListener receives the publication,
            // context, user name and title for its follow-up work.
            db.collection("users").document(VocaUtils.getCurrentUserId()).
                    collection("notes").add(note).
                    addOnSuccessListener(new PublicNoteInsertListener(publication, context, userName, title)).
                    addOnFailureListener(new AddFailureLogger());

            // loadNotes is called as soon as the add is issued, without waiting for the success
            // listener.
            notes.loadNotes();
            popupWindow.dismiss();
        }
    }

    public NoteSaveClickListener(WordNotes notes, EditText titleInput, int[] publicationFlags, PopupWindow popupWindow) {
        this.notes = notes;
        this.titleInput = titleInput;
        this.publicationFlags = publicationFlags;
        this.popupWindow = popupWindow;
    }
}
