/*
 * Builds and shows a centred popup for creating a note, then hands its controls to three
 * listeners. The public/private button starts on the private label. A one-element array carries
 * the choice from PublicOptionClickListener to NoteSaveClickListener, which also gets the title
 * field and the window so it can close it. Cancel goes to PopupDismissListener. A fresh
 * PopupWindow and layout are made on every click.
 */
package app.note.callback;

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
import com.mirefen.voca.kor.test.start.act.note.WordNotes;

import java.util.Objects;

import prefs.PrefsHelper;

public class AddNoteClickListener implements View.OnClickListener {
    private final WordNotes notes;

    public AddNoteClickListener(WordNotes notes) {
        this.notes = notes;
    }

    @Override
    public void onClick(View view) {
        Objects.requireNonNull(notes);
        final PopupWindow window = new PopupWindow(notes.activity2);
        LinearLayout viewGroup = notes.activity2.findViewById(R.id.popup);
        LayoutInflater layoutInflater = (LayoutInflater) notes.activity2.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View layout = layoutInflater.inflate(R.layout.popup_note_add, viewGroup);

        TextView popupTitle = layout.findViewById(R.id.txt_title);
        popupTitle.setText(notes.getString(R.string.word_create_new_note));

        // Signed-out users read as GUEST, and PublicOptionClickListener uses this value to decide
        // whether its option popup opens.
        final String auth = PrefsHelper.getString(notes.activity2, "LOGIN_AUTH", "GUEST");

        final TextView btnPublicOption = layout.findViewById(R.id.btn_public_option);

        // A single-element array, so the option listener's writes (0 private, 1 public) are seen
        // by the save listener; a plain int local could not be changed from inside them.
        final int[] checkPublic = {0};

        btnPublicOption.setText(notes.activity2.getString(R.string.c_private));
        btnPublicOption.setClickable(false);

        if (!"GUEST".equals(auth) && !"".equals(notes.userName)) {
            checkPublic[0] = 0;
            btnPublicOption.setText(notes.activity2.getString(R.string.c_private));
        }
        btnPublicOption.setOnClickListener(new PublicOptionClickListener(notes, auth, btnPublicOption, checkPublic));


        final EditText titleInput = layout.findViewById(R.id.edt_note);

        TextView btnOk = layout.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new NoteSaveClickListener(notes, titleInput, checkPublic, window));

        TextView btnCancel = layout.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new PopupDismissListener(notes, window));

        window.setContentView(layout);
        window.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the title EditText take keyboard input, and a background drawable
        // together with outside-touchable lets a tap outside close the popup.
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.showAtLocation(layout, Gravity.CENTER, 0, 0);
    }
}
