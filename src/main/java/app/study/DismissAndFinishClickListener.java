/*
 * Click handler that closes the popup, finishes the activity and then asks that same activity to
 * open note selection, in that order.
 */
package app.study;

import android.view.View;
import android.widget.PopupWindow;

import com.mirefen.voca.kor.test.start.act.lock.LockWord;

public class DismissAndFinishClickListener implements View.OnClickListener
{
    public final LockWord activity;
    public final PopupWindow popupWindow;

    public DismissAndFinishClickListener(LockWord activity, PopupWindow popupWindow)
    {
        this.activity = activity;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v)
    {
        popupWindow.dismiss();
        activity.finish();
        activity.openNoteSelection();
    }
}
