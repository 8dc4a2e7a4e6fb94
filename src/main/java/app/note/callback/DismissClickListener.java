/*
 * Closes the given popup window when the clicked view is tapped; only the window is stored, not
 * the WordNotes argument.
 */
package app.note.callback;

import android.view.View;
import android.widget.PopupWindow;

import com.mirefen.voca.kor.test.start.act.note.WordNotes;

public class DismissClickListener implements View.OnClickListener {
    private final PopupWindow window;

    public DismissClickListener(WordNotes notes, PopupWindow window) {
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        window.dismiss();
    }
}
