/*
 * Handles a tap on the note's public/private option. A signed-in user with a non-empty username
 * gets a small popup at the tapped button offering both choices. Picking one writes its label into
 * the option view, stores 1 for public or 0 for private in the shared array, and closes the popup.
 * A guest sees a snackbar asking them to log in, while a signed-in user with an empty username is
 * sent to the username dialog instead.
 */
package app.note.callback;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mirefen.voca.kor.test.start.R;
import com.mirefen.voca.kor.test.start.act.note.WordNotes;
import com.google.android.material.snackbar.Snackbar;

import color.ContextColors;
import prefs.UsernameDialog;

public class PublicOptionClickListener implements View.OnClickListener {
    private final WordNotes notes;
    private final String loginAuth;
    private final TextView optionView;
    /**
     * One-element array owned by the caller and read later by its save listener, so the choice
     * made here outlives this popup.
     */
    private final int[] selected;

    public PublicOptionClickListener(WordNotes notes, String loginAuth, TextView optionView, int[] selected) {
        this.notes = notes;
        this.loginAuth = loginAuth;
        this.optionView = optionView;
        this.selected = selected;
    }

    @Override
    public void onClick(View v) {
        if (!"GUEST".equals(loginAuth) && !"".equals(notes.userName)) {
            final PopupWindow popupWindow = new PopupWindow(notes.activity2);
            int location[] = new int[2];
            // Screen coordinates of the tapped view's top-left corner; with NO_GRAVITY below they
            // place the popup's top-left corner there.
            v.getLocationOnScreen(location);
            Point p = new Point();
            p.x = location[0];
            p.y = location[1];

            LinearLayout viewGroup = notes.activity2.findViewById(R.id.popup);
            LayoutInflater layoutInflater = (LayoutInflater) notes.activity2.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View layout = layoutInflater.inflate(R.layout.popup_public, viewGroup);

            TextView btnPublic = layout.findViewById(R.id.btn_public);
            // Each choice shows its title with a smaller grey description on a second line. The
            // colour int is ARGB, so for an opaque colour toHexString gives eight digits and
            // substring(2, 8) drops the alpha pair: 0xFF112233 gives ff112233, then 112233, the
            // form a font colour attribute takes.
            String publicString = notes.activity2.getString(R.string.c_public) + "" +
                    "<br>" +
                    "<small><font color='#" + Integer.toHexString(ContextColors.getColor(notes.activity2, R.color.grey_500)).substring(2, 8) + "'>" +
                    notes.activity2.getString(R.string.c_public_desc) +
                    "</font></small>";
            btnPublic.setText(Html.fromHtml(publicString), TextView.BufferType.SPANNABLE);
            TextView btnPrivate = layout.findViewById(R.id.btn_private);
            String privateString = notes.activity2.getString(R.string.c_private) + "" +
                    "<br>" +
                    "<small><font color='#" + Integer.toHexString(ContextColors.getColor(notes.activity2, R.color.grey_500)).substring(2, 8) + "'>" +
                    notes.activity2.getString(R.string.c_private_desc) +
                    "</font></small>";
            btnPrivate.setText(Html.fromHtml(privateString), TextView.BufferType.SPANNABLE);

            btnPublic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    optionView.setText(notes.activity2.getString(R.string.c_public));
                    selected[0] = 1;
                    popupWindow.dismiss();
                }
            });
            btnPrivate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    optionView.setText(notes.activity2.getString(R.string.c_private));
                    selected[0] = 0;
                    popupWindow.dismiss();
                }
            });

            popupWindow.setContentView(layout);
            popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.showAtLocation(layout, Gravity.NO_GRAVITY, p.x, p.y);

        } else {
            // Reached by guests or by signed-in users with no username; the two checks below
            // exclude each other, so at most one prompt appears.
            if ("GUEST".equals(loginAuth)) {
                Snackbar.make(notes.activity2.getWindow().getDecorView().getRootView(), notes.getString(R.string.word_note_login_to_public),
                        Snackbar.LENGTH_LONG).setAction("Action", null).show();
            }
            if (!"GUEST".equals(loginAuth) && "".equals(notes.userName)) {
                UsernameDialog.loadUsernameAndShow(notes.activity2, null);
            }
        }
    }
}
