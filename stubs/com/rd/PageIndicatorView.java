// Stand-in for PageIndicatorView (com.rd.PageIndicatorView, library com.romandanylyk:pageindicatorview):
// a row of count dots with the selected one marked. It places the dots with VocaUtils' coordinate
// helpers and moves the selection with the app's copy of the library's engine (app.animation.AnimationController).
package com.rd;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import app.animation.AnimationController;
import app.animation.AnimatorHolder;
import app.preference.ui.VocaUtils;
import indicator.AnimationType;
import model.AnimationValue;

public class PageIndicatorView extends View implements AnimatorHolder.AnimationListener {
    public AnimationValue value = new AnimationValue();
    public AnimationController controller = new AnimationController(value, this);
    /**
     * The latest frame of the running animation: each animated value by its name.
     */
    public Map<String, Object> frame = new HashMap<>();
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Three grey dots 12dp wide, 8dp apart, the selected one dark
        value.count = 3;
        value.radius = VocaUtils.dpToPx(6);
        value.padding = VocaUtils.dpToPx(8);
        value.scaleFactor = 0.7f;
        value.animationDuration = 350;
        value.unselectedColor = Color.LTGRAY;
        value.selectedColor = Color.DKGRAY;
    }

    public void setCount(int count) {
        value.count = count;
        requestLayout();
    }

    public void setAnimationType(AnimationType type) {
        value.animationType = type;
        invalidate();
    }

    /**
     * Runs the animation from the dot selected so far to position.
     */
    public void setSelection(int position) {
        value.lastSelectedPosition = value.selectedPosition;
        value.selectedPosition = position;
        value.selectingPosition = position;
        frame.clear();
        controller.applyAnimation();
        invalidate();
    }

    @Override
    public void onValueUpdated(ValueAnimator animator) {
        if (animator == null) {
            frame.clear();
        } else {
            for (PropertyValuesHolder holder : animator.getValues()) {
                frame.put(holder.getPropertyName(), animator.getAnimatedValue(holder.getPropertyName()));
            }
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        value.paddingLeft = getPaddingLeft();
        value.paddingTop = getPaddingTop();
        // Past the last dot getItemOffset gives the length of the whole row
        int width = value.paddingLeft + VocaUtils.getItemOffset(value, value.count) + getPaddingRight();
        int height = VocaUtils.getDecorationEnd(value, 0) * 2 - value.paddingTop + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int selected = value.selectedPosition;
        for (int i = 0; i < value.count; i++) {
            // The selected place is the marker's, unless the marker is on its way there
            if (i == selected && !frame.containsKey("ANIMATION_COORDINATE") && !frame.containsKey("ANIMATION_RECT_LEFT")) {
                continue;
            }
            // The dot being left shows the animation's reverse values, the others rest
            boolean leaving = i == value.lastSelectedPosition && i != selected;
            paint.setColor(leaving ? number("ANIMATION_COLOR_REVERSE", value.unselectedColor).intValue() : value.unselectedColor);
            float radius = leaving ? number("ANIMATION_SCALE_REVERSE", restRadius(false)).floatValue() : restRadius(false);
            canvas.drawCircle(VocaUtils.getDecorationStart(value, i), VocaUtils.getDecorationEnd(value, i), radius, paint);
        }
        // The marker, where and as large as the animation has it so far
        paint.setColor(number("ANIMATION_COLOR", value.selectedColor).intValue());
        float x = number("ANIMATION_COORDINATE", VocaUtils.getItemSpacing(value, selected)).floatValue();
        float y = number("ANIMATION_HEIGHT", VocaUtils.getDecorationEnd(value, selected)).floatValue();
        if (frame.containsKey("ANIMATION_RECT_LEFT")) {
            // A worm stretches between its two edges
            float half = number("ANIMATION_RECT_HEIGHT", value.radius * 2).floatValue() / 2;
            canvas.drawRoundRect(number("ANIMATION_RECT_LEFT", x).floatValue(), y - half,
                    number("ANIMATION_RECT_RIGHT", x).floatValue(), y + half, half, half, paint);
        } else {
            float radius = number("ANIMATION_SCALE", number("ANIMATION_RADIUS", restRadius(true))).floatValue();
            canvas.drawCircle(x, y, radius, paint);
        }
    }

    /**
     * The resting radius: SCALE makes the unselected dots small, SCALE_DOWN the selected one.
     */
    public float restRadius(boolean selected) {
        AnimationType shrinking = selected ? AnimationType.SCALE_DOWN : AnimationType.SCALE;
        return value.getAnimationType() == shrinking ? value.radius * value.scaleFactor : value.radius;
    }

    /**
     * The animated value of that name, or rest when the animation has none.
     */
    public Number number(String name, Number rest) {
        Object animated = frame.get(name);
        return animated instanceof Number ? (Number) animated : rest;
    }
}
