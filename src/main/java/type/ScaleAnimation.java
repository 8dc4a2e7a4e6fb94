package type;

import android.animation.PropertyValuesHolder;

import app.animation.AnimatorHolder;

/**
 * A colour animation that also grows the dot being selected to radius and shrinks the one being
 * left to radius * scaleFactor.
 */
public class ScaleAnimation extends ColorAnimation {
    public int radius;
    public float scaleFactor;

    public ScaleAnimation(AnimatorHolder.AnimationListener listener) {
        super(listener);
    }

    public ScaleAnimation with(int colorStart, int colorEnd, int radius, float scaleFactor) {
        this.colorStart = colorStart;
        this.colorEnd = colorEnd;
        this.radius = radius;
        this.scaleFactor = scaleFactor;
        animator.setValues(createColorPropertyHolder(false), createColorPropertyHolder(true),
                createScalePropertyHolder(false), createScalePropertyHolder(true));
        return this;
    }

    /**
     * ANIMATION_SCALE is the radius of the dot being selected, the reverse that of the dot being left.
     */
    public PropertyValuesHolder createScalePropertyHolder(boolean isReverse) {
        int small = (int) (radius * scaleFactor);
        return isReverse
                ? PropertyValuesHolder.ofInt("ANIMATION_SCALE_REVERSE", radius, small)
                : PropertyValuesHolder.ofInt("ANIMATION_SCALE", small, radius);
    }
}
