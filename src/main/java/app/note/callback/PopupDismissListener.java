/*
 * Closes the given popup window when the view this listener is attached to is clicked. The
 * WordNotes argument is accepted but not kept, so only the popup is held.
 */
package app.note.callback;

import android.view.View;
import android.widget.PopupWindow;

import com.mirefen.voca.kor.test.start.act.note.WordNotes;

public class PopupDismissListener implements View.OnClickListener {
        public final PopupWindow popupWindow;

        @Override
        public void onClick(View v) {
            popupWindow.dismiss();
        }
    public PopupDismissListener(WordNotes notes, PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }
}
