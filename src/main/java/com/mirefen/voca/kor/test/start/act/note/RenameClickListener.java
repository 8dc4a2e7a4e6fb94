/*
 * Handles the Rename entry of a note's menu popup by opening a second, centered popup with an edit
 * field that is prefilled with the note title. OK goes to RenameNoteClickListener with the field,
 * the note and the new popup. Cancel goes to DismissClickListener. The menu popup that launched it
 * is closed once the rename popup is shown.
 */
package com.mirefen.voca.kor.test.start.act.note;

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

import app.note.callback.DismissClickListener;
import app.note.callback.RenameNoteClickListener;
import note.NoteData;

public class RenameClickListener implements View.OnClickListener {
    public final WordNotes.NoteAdapter adapter;
    public final NoteData noteData;
    /**
     * This is the row's menu popup, kept only so it can be dismissed after the rename popup opens.
     */
    public final PopupWindow popup;

    public RenameClickListener(WordNotes.NoteAdapter adapter, NoteData noteData, PopupWindow popUp) {
        this.adapter = adapter;
        this.noteData = noteData;
        this.popup = popUp;
    }

    @Override
    public void onClick(final View v) {
        PopupWindow popUp = new PopupWindow(adapter.outer().activity2);

        LinearLayout popUpHolder = (LinearLayout) adapter.outer().activity2.findViewById(R.id.popup);
        LayoutInflater layoutInflater = (LayoutInflater)adapter.outer().activity2.getSystemService(adapter.outer().activity2.LAYOUT_INFLATER_SERVICE);
        View dialogView = layoutInflater.inflate(R.layout.popup_note_rename, popUpHolder);

        TextView txt_title= dialogView.findViewById(R.id.txt_title);
        txt_title.setText(adapter.outer().getString(R.string.word_rename_note));

        EditText edt_note=  dialogView.findViewById(R.id.edt_note);
        edt_note.setText(noteData.getTitle());

        TextView okButton= dialogView.findViewById(R.id.btn_ok);
        // Both buttons receive the new rename popup, not the menu popup, so their handlers act on
        // this window.
        okButton.setOnClickListener(new RenameNoteClickListener(adapter.outer(),edt_note,noteData,popUp));

        TextView cancelButton= dialogView.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new DismissClickListener(adapter.outer(),popUp));

        popUp.setContentView(dialogView);
        popUp.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focus lets the EditText take keyboard input, while outside touch plus a set background
        // lets a tap outside the popup dismiss it.
        popUp.setFocusable(true);
        popUp.setOutsideTouchable(true);
        popUp.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        popUp.showAtLocation(dialogView, Gravity.CENTER, 0, 0);

        // Closes the row menu so only the rename popup stays on screen.
        popup.dismiss();
    }
}
