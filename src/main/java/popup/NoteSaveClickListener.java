/*
 * Validates the title typed in the create-note popup and, when it passes, adds a new private note
 * document under the current user in Firestore. The title is trimmed first. An empty title, or one
 * equal to a title already loaded into notes, gets a toast and stops there. A valid title produces
 * a note with one word and the current time, which is handed with the activity and item to
 * NoteCreatedListener once the write succeeds.
 */
package popup;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.mirefen.voca.kor.test.start.R;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;

import app.note2.BaseItem;
import app.preference.ui.VocaUtils;
import notes.model.Note;
import note.NoteData;
import notes.firestore.AddErrorLogger;
import notes.firestore.NoteCreatedListener;
import logging.Logger;

public class NoteSaveClickListener implements View.OnClickListener
{
	public final EditText titleInput;
	public final Activity activity;
	public final ArrayList<NoteData> notes;
	public final BaseItem item;
	public final PopupWindow window;

	public NoteSaveClickListener(EditText titleInput, Activity activity, ArrayList<NoteData> notes, BaseItem item, PopupWindow window)
	{
		this.titleInput = titleInput;
		this.activity = activity;
		this.notes = notes;
		this.item = item;
		this.window = window;
	}

	@Override
	public void onClick(View v)
	{
		String title = titleInput.getText().toString().trim();
		boolean chkTitle;
		Context c = activity;

		Logger.log("chkTitleNotelist");
		chkTitle = true;

		if (!"".equals(title.trim()))
		{
			for (int i = 0; i < notes.size(); i++)
			{
				// The comparison is exact and case-sensitive. With a loaded note titled Verbs,
				// typing " Verbs " is rejected after trimming, while "verbs" passes.
				if (!title.trim().equals(notes.get(i).getTitle())) continue;

				Toast.makeText(c, (c.getString(R.string.word_note_enter_other)), Toast.LENGTH_LONG).show();
				chkTitle = false;
				break;
			}
		}
		else
		{
			chkTitle = false;
			Toast.makeText(c, (c.getString(R.string.word_note_enter)), Toast.LENGTH_LONG).show();
		}

		if (chkTitle)
		{
			
			Logger.log("savePrivateNoteAndSaveWordToNote");
			
			FirebaseFirestore    db   = FirebaseFirestore.getInstance();
			Note note = new Note();
			
			note.setTitle(title);
			note.setTimestamp(System.currentTimeMillis());
			note.setWords(1);
			note.setPublication(0);
			
			db.collection("users").document(VocaUtils.getCurrentUserId()).collection("notes").add(note).addOnSuccessListener(new NoteCreatedListener(note, activity, item)).addOnFailureListener(new AddErrorLogger());
			// The snackbar and the dismissal happen right after the add is queued, without waiting
			// for Firestore to confirm the write.
			Snackbar.make(activity.getWindow().getDecorView().getRootView(), activity.getString(R.string.word_added, title), Snackbar.LENGTH_LONG).setAction("Action", null).show();
			window.dismiss();
		}
	}
}
