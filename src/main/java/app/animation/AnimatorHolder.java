/*
 * Holds one lazily created animation object per type, filled in by AnimationController, along with
 * the listener that each of them is built with.
 */
package app.animation;

import android.animation.ValueAnimator;

import type.ColorAnimation;
import type.DropAnimation;
import type.FillAnimation;
import type.ScaleAnimation;
import type.ScaleDownAnimation;
import type.SlideAnimation;
import type.SwapAnimation;
import type.ThinWormAnimation;
import type.WormAnimation;

public class AnimatorHolder {
    public ColorAnimation colorAnimator;
    public FillAnimation fillAnimator;
    public ScaleAnimation scaleAnimator;
    public ScaleDownAnimation scaleDownAnimator;
    public SlideAnimation slideAnimator;
    public WormAnimation wormAnimator;
    public ThinWormAnimation thinWormAnimator;
    public DropAnimation dropAnimator;
    public SwapAnimation swapAnimator;
    /**
     * Passed to the constructor of every animation that AnimationController creates, so all of
     * them report frames to this one listener.
     */
    public AnimationListener listener;

    /**
     * Handed to the animations, which pass it every frame of their values; null means no
     * animation value.
     */
    public interface AnimationListener {
        void onValueUpdated(ValueAnimator animator);
    }

    public AnimatorHolder(AnimationListener listener) {
        this.listener = listener;
    }
}
