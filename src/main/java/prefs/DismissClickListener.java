/*
 * Closes the given popup when the cancel button is clicked, so the dialog ends without saving
 * anything and without showing a message.
 */
package prefs;

import android.view.View;
import android.widget.PopupWindow;

/**
 * =========================================================
 * 취소 버튼 - 다이얼로그 닫기
 * =========================================================
 */
public class DismissClickListener implements View.OnClickListener {
    public final PopupWindow popup;

    public DismissClickListener(PopupWindow popupWindow) {
        this.popup = popupWindow;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
