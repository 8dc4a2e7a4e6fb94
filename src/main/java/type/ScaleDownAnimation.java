package type;

import android.animation.PropertyValuesHolder;

import app.animation.AnimatorHolder;

/**
 * A scale animation the other way: the dot being selected shrinks to radius * scaleFactor and the
 * one being left grows back to radius.
 */
public class ScaleDownAnimation extends ScaleAnimation {

    public ScaleDownAnimation(AnimatorHolder.AnimationListener listener) {
        super(listener);
    }

    @Override
    public PropertyValuesHolder createScalePropertyHolder(boolean isReverse) {
        int small = (int) (radius * scaleFactor);
        return isReverse
                ? PropertyValuesHolder.ofInt("ANIMATION_SCALE_REVERSE", small, radius)
                : PropertyValuesHolder.ofInt("ANIMATION_SCALE", radius, small);
    }
}
