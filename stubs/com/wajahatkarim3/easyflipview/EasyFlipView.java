// Stand-in for EasyFlipView (com.wajahatkarim3:EasyFlipView): a two-sided card, child 0 the back
// and child 1 the front; the front shows first and flipTheView() turns the card, without animation.
package com.wajahatkarim3.easyflipview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class EasyFlipView extends FrameLayout {
    public EasyFlipView(Context context) {
        super(context);
    }

    public EasyFlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // The back is hidden once the two sides are inflated
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 1) getChildAt(0).setVisibility(View.GONE);
    }

    // Shows the hidden side and hides the shown one
    public void flipTheView() {
        if (getChildCount() < 2) return;
        View back = getChildAt(0);
        View front = getChildAt(1);
        boolean backShown = back.getVisibility() == View.VISIBLE;
        back.setVisibility(backShown ? View.GONE : View.VISIBLE);
        front.setVisibility(backShown ? View.VISIBLE : View.GONE);
    }
}
