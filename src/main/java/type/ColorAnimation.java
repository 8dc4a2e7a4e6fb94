package type;

import android.animation.ArgbEvaluator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;

import app.animation.AnimatorHolder;

public class ColorAnimation extends BaseAnimation<ValueAnimator> {
    /**
     * The selected dot's colour (start) and a resting dot's (end).
     */
    public int colorStart;
    public int colorEnd;

    public ColorAnimation(AnimatorHolder.AnimationListener listener) {
        super(listener);
    }

    @Override
    public ValueAnimator createAnimator() {
        ValueAnimator valueAnimator = createValueAnimator();
        valueAnimator.setValues(createColorPropertyHolder(false), createColorPropertyHolder(true));
        return valueAnimator;
    }

    /**
     * ANIMATION_COLOR turns the dot being selected from colorEnd to colorStart; the reverse turns
     * the dot being left from colorStart back to colorEnd.
     */
    public PropertyValuesHolder createColorPropertyHolder(boolean isReverse) {
        PropertyValuesHolder holder = isReverse
                ? PropertyValuesHolder.ofInt("ANIMATION_COLOR_REVERSE", colorStart, colorEnd)
                : PropertyValuesHolder.ofInt("ANIMATION_COLOR", colorEnd, colorStart);
        holder.setEvaluator(new ArgbEvaluator());
        return holder;
    }
}
