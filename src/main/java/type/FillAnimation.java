package type;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;

import app.animation.AnimatorHolder;

/**
 * A colour animation for dots drawn as rings stroke wide: the ring of the dot being selected fills
 * in, that of the dot being left opens again.
 */
public class FillAnimation extends ColorAnimation {
    public int radius;
    public int stroke;

    public FillAnimation(AnimatorHolder.AnimationListener listener) {
        super(listener);
    }

    @Override
    public ValueAnimator createAnimator() {
        ValueAnimator valueAnimator = createValueAnimator();
        valueAnimator.setValues(createColorPropertyHolder(false), createColorPropertyHolder(true),
                createRadiusPropertyHolder(false), createRadiusPropertyHolder(true),
                createStrokePropertyHolder(false), createStrokePropertyHolder(true));
        return valueAnimator;
    }

    /**
     * The radius of the hole in the ring: it closes on the dot being selected.
     */
    public PropertyValuesHolder createRadiusPropertyHolder(boolean isReverse) {
        int hole = radius - stroke;
        return isReverse
                ? PropertyValuesHolder.ofInt("ANIMATION_INNER_RADIUS_REVERSE", 0, hole)
                : PropertyValuesHolder.ofInt("ANIMATION_INNER_RADIUS", hole, 0);
    }

    /**
     * The width of the ring: it widens to the whole radius on the dot being selected.
     */
    public PropertyValuesHolder createStrokePropertyHolder(boolean isReverse) {
        return isReverse
                ? PropertyValuesHolder.ofInt("ANIMATION_STROKE_REVERSE", radius, stroke)
                : PropertyValuesHolder.ofInt("ANIMATION_STROKE", stroke, radius);
    }
}
