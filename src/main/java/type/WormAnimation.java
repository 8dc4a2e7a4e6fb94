package type;

import android.animation.Keyframe;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;

import app.animation.AnimatorHolder;

/**
 * The selection crawls to its new place as a rounded rect (ANIMATION_RECT_LEFT and _RIGHT): the
 * edge on the side of the move stretches there in the first half, the other edge follows.
 */
public class WormAnimation extends BaseAnimation<ValueAnimator> {

    public WormAnimation(AnimatorHolder.AnimationListener listener) {
        super(listener);
    }

    @Override
    public ValueAnimator createAnimator() {
        return createValueAnimator();
    }

    public WormAnimation with(int coordinateStart, int coordinateEnd, int radius, boolean isRightSide) {
        int lead = isRightSide ? radius : -radius;
        PropertyValuesHolder leading = PropertyValuesHolder.ofKeyframe(isRightSide ? "ANIMATION_RECT_RIGHT" : "ANIMATION_RECT_LEFT",
                Keyframe.ofInt(0f, coordinateStart + lead), Keyframe.ofInt(0.5f, coordinateEnd + lead), Keyframe.ofInt(1f, coordinateEnd + lead));
        PropertyValuesHolder trailing = PropertyValuesHolder.ofKeyframe(isRightSide ? "ANIMATION_RECT_LEFT" : "ANIMATION_RECT_RIGHT",
                Keyframe.ofInt(0f, coordinateStart - lead), Keyframe.ofInt(0.5f, coordinateStart - lead), Keyframe.ofInt(1f, coordinateEnd - lead));
        animator.setValues(leading, trailing);
        return this;
    }

    public WormAnimation withDuration(long duration) {
        duration(duration);
        return this;
    }
}
