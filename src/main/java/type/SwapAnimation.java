/*
 * Builds a single value animator carrying two mirrored coordinate properties, so both dots move on
 * the same clock and the same frames reach the listener.
 */
package type;

import android.animation.IntEvaluator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;

import app.animation.AnimatorHolder;

/**
 * The selected dot and the dot at its new place change places (ANIMATION_COORDINATE and
 * ANIMATION_COORDINATE_REVERSE).
 */
public class SwapAnimation extends BaseAnimation<ValueAnimator> {
    public int coordinateStart;
    public int coordinateEnd;

    public SwapAnimation(AnimatorHolder.AnimationListener listener) {
        super(listener);
    }

    @Override
    public ValueAnimator createAnimator() {
        ValueAnimator valueAnimator = createValueAnimator();
        // The two values always sum to coordinateStart + coordinateEnd, e.g. 20 and 60 give 30 and
        // 50 at a quarter and meet at 40 halfway.
        valueAnimator.setValues(createPropertyHolder("ANIMATION_COORDINATE", coordinateStart, coordinateEnd),
                createPropertyHolder("ANIMATION_COORDINATE_REVERSE", coordinateEnd, coordinateStart));
        return valueAnimator;
    }

    /**
     * Wraps ofInt with an IntEvaluator so each property interpolates linearly between from and to.
     */
    public PropertyValuesHolder createPropertyHolder(String name, int from, int to) {
        PropertyValuesHolder holder = PropertyValuesHolder.ofInt(name, from, to);
        holder.setEvaluator(new IntEvaluator());
        return holder;
    }
}
