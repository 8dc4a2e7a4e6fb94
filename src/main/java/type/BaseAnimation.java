package type;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;

import app.animation.AnimatorHolder;

/**
 * One page indicator animation on its animator; every frame of its values goes to the listener.
 */
public abstract class BaseAnimation<T extends Animator> {
    public T animator;
    /**
     * 350 ms until a duration is given.
     */
    public long animationDuration = 350;
    public AnimatorHolder.AnimationListener listener;

    public BaseAnimation(AnimatorHolder.AnimationListener listener) {
        this.listener = listener;
        this.animator = createAnimator();
    }

    public abstract T createAnimator();

    /**
     * A ValueAnimator of this animation's duration whose every frame goes to the listener.
     */
    public ValueAnimator createValueAnimator() {
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setDuration(animationDuration);
        valueAnimator.addUpdateListener(frame -> listener.onValueUpdated(frame));
        return valueAnimator;
    }

    /**
     * A set keeps the durations its children were made with.
     */
    public BaseAnimation<T> duration(long duration) {
        animationDuration = duration;
        if (animator instanceof ValueAnimator) {
            animator.setDuration(duration);
        }
        return this;
    }

    public void start() {
        animator.start();
    }

    /**
     * Shows the frame at progress (0 to 1) of the run without playing it.
     */
    public void progress(float progress) {
        long playTime = (long) (progress * animationDuration);
        if (animator instanceof ValueAnimator) {
            ((ValueAnimator) animator).setCurrentPlayTime(playTime);
        } else if (animator instanceof AnimatorSet) {
            ((AnimatorSet) animator).setCurrentPlayTime(playTime);
        }
    }
}
