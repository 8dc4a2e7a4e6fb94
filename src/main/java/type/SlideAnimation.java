/*
 * Builds the one-property value animator for a slide, with this animation's duration and frame
 * listener taken from createValueAnimator.
 */
package type;

import android.animation.IntEvaluator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;

import app.animation.AnimatorHolder;

/**
 * Moves the selected dot from coordinateStart to coordinateEnd (ANIMATION_COORDINATE).
 */
public class SlideAnimation extends BaseAnimation<ValueAnimator> {
    public int coordinateStart;
    public int coordinateEnd;

    public SlideAnimation(AnimatorHolder.AnimationListener listener) {
        super(listener);
    }

    @Override
    public ValueAnimator createAnimator() {
        ValueAnimator valueAnimator = createValueAnimator();
        // The coordinate fields are read at the moment the animator is built, which is inside the
        // superclass constructor.
        PropertyValuesHolder holder = PropertyValuesHolder.ofInt("ANIMATION_COORDINATE", coordinateStart, coordinateEnd);
        // Interpolates linearly between the ints, e.g. 10 to 50 gives 30 at half progress.
        holder.setEvaluator(new IntEvaluator());
        valueAnimator.setValues(holder);
        return valueAnimator;
    }
}
