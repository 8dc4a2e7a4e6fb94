/*
 * Handles the create-note button of the note selection popup. It opens a second popup with a title
 * field, wires its save button to NoteSaveClickListener and its cancel button to
 * DismissClickListener, then closes the selection popup. The activity, the loaded notes and the
 * source item all come from the NotesLoadedListener that built the selection popup.
 */
package popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mirefen.voca.kor.test.start.R;

import app.note2.BaseItem;
import note.NoteData;

import java.util.ArrayList;

import logging.Logger;

public class NoteCreateClickListener implements View.OnClickListener
{
	public final NoteListPopup.NotesLoadedListener args;
	public final PopupWindow window;

	public NoteCreateClickListener(NoteListPopup.NotesLoadedListener args, PopupWindow window)
	{
		this.args = args;
		this.window = window;
	}

	@Override
	public void onClick(View popView)
	{
		Activity c = args.activity;
		ArrayList<NoteData> notes = args.notes;
		BaseItem source = args.item;

		Logger.log("popupCreateNewPrivateNote");

		final PopupWindow popupWindow = new PopupWindow(c);

		LinearLayout viewGroup = c.findViewById(R.id.popup);
		LayoutInflater layoutInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View customView = layoutInflater.inflate(R.layout.popup_note_add, viewGroup);

		TextView txtTitle = customView.findViewById(R.id.txt_title);
		txtTitle.setText(c.getString(R.string.word_create_new_note));
		EditText title = customView.findViewById(R.id.edt_note);

		TextView btnSave = customView.findViewById(R.id.btn_ok);
		// The save listener gets the notes loaded for the selection popup, so a new title is
		// checked against those titles. It also receives this new popup so it can close it after
		// saving.
		btnSave.setOnClickListener(new NoteSaveClickListener(title, c, notes, source, popupWindow));
		TextView btnCancel = customView.findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(new DismissClickListener(popupWindow));
		popupWindow.setContentView(customView);
		popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		// Because the popup is focusable and takes outside touches, a tap outside it dismisses it.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.showAtLocation(customView, Gravity.CENTER, 0, 0);
		// The selection popup is closed only after the new popup has been shown.
		window.dismiss();
	}
}
