package type;

import android.animation.AnimatorSet;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;

import app.animation.AnimatorHolder;

/**
 * The selected dot lifts (heightStart to heightEnd and back), shrinks and drops onto its new place;
 * AnimationController builds the set from createValueAnimation.
 */
public class DropAnimation extends BaseAnimation<AnimatorSet> {
    public int coordinateStart;
    public int coordinateEnd;
    public int heightStart;
    public int heightEnd;
    public int radius;

    public DropAnimation(AnimatorHolder.AnimationListener listener) {
        super(listener);
    }

    @Override
    public AnimatorSet createAnimator() {
        return new AnimatorSet();
    }

    /**
     * Type 1 moves the dot along (ANIMATION_COORDINATE), 2 up or down (ANIMATION_HEIGHT), 3 sizes
     * it (ANIMATION_RADIUS).
     */
    public ValueAnimator createValueAnimation(int from, int to, long duration, int type) {
        String name = type == 1 ? "ANIMATION_COORDINATE" : type == 2 ? "ANIMATION_HEIGHT" : "ANIMATION_RADIUS";
        ValueAnimator valueAnimator = createValueAnimator();
        valueAnimator.setValues(PropertyValuesHolder.ofInt(name, from, to));
        valueAnimator.setDuration(duration);
        return valueAnimator;
    }
}
