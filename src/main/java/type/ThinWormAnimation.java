/*
 * Adds a height keyframe track to the worm's two edge tracks, so the worm narrows while it crawls
 * and regains its full height on arrival.
 */
package type;

import android.animation.Keyframe;
import android.animation.PropertyValuesHolder;

import app.animation.AnimatorHolder;

/**
 * A worm that thins to one radius high halfway (ANIMATION_RECT_HEIGHT) and is whole again at the end.
 */
public class ThinWormAnimation extends WormAnimation {

    public ThinWormAnimation(AnimatorHolder.AnimationListener listener) {
        super(listener);
    }

    @Override
    public ThinWormAnimation with(int coordinateStart, int coordinateEnd, int radius, boolean isRightSide) {
        super.with(coordinateStart, coordinateEnd, radius, isRightSide);
        // Holds the left and right edge holders that the parent's with just set; setValues
        // replaces the whole list, so both are passed back first.
        PropertyValuesHolder[] edges = animator.getValues();
        // With radius 8 the height is 16 at the start, 8 halfway and 16 at the end.
        animator.setValues(edges[0], edges[1], PropertyValuesHolder.ofKeyframe("ANIMATION_RECT_HEIGHT",
                Keyframe.ofInt(0f, radius * 2), Keyframe.ofInt(0.5f, radius), Keyframe.ofInt(1f, radius * 2)));
        return this;
    }

    public void applyProgress(float progress) {
        // Seeks without playing: progress 0.5 with the default 350 ms shows the frame at 175 ms.
        progress(progress);
    }
}
