/*
 * Turns the current AnimationValue into one playing animation. applyAnimation switches on the
 * ordinal of the value's animation type and reads the colors, radius, positions, paddings and
 * duration that the chosen type needs. It reuses the matching animation object kept in the shared
 * AnimatorHolder, or creates it on first use. Every such object is built with the holder's
 * listener, so frames from all types reach the same AnimationListener that the type 0 path calls
 * directly. The running and progress fields decide whether the chosen animation is started or
 * moved to a given point, and the result is left in the animation field.
 */
package app.animation;

import type.BaseAnimation;
import type.ColorAnimation;
import type.DropAnimation;
import type.FillAnimation;
import type.ScaleAnimation;
import type.ScaleDownAnimation;
import type.SlideAnimation;
import type.SwapAnimation;
import type.ThinWormAnimation;
import type.WormAnimation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.IntEvaluator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import app.preference.ui.VocaUtils;

import model.AnimationValue;
import model.Orientation;

public class AnimationController {
    /**
     * Cache with one animation object per type; each is created on first use and reused on later
     * calls, so its values can be changed in place.
     */
    public AnimatorHolder animators;
    public AnimatorHolder.AnimationListener listener;
    public AnimationValue animationValue;
    /**
     * Last animation chosen by applyAnimation; type 0 and unmatched ordinals leave it as it was.
     */
    public BaseAnimation animation;
    /**
     * Only read when running is true, and then passed to the chosen animation instead of starting
     * it.
     */
    public float progress;
    public boolean running;

    public AnimationController(AnimationValue animationValue,
            AnimatorHolder.AnimationListener listener) {
        // The same listener goes into the holder and into the field below, so the animations and
        // the type 0 path report to one place.
        this.animators = new AnimatorHolder(listener);
        this.listener = listener;
        this.animationValue = animationValue;
    }

    public final void applyAnimation() {
        // Switching on ordinal ties each case number to the declaration order of the type's enum
        // constants, so reordering those constants changes which animation a type plays.
        switch (animationValue.getAnimationType().ordinal()) {
            case 0: {
                // Type 0 hands null to the listener: no animation value.
                listener.onValueUpdated(null);
                break;
            }

            case 1: {
                int unselectedColor = animationValue.unselectedColor;
                int selectedColor = animationValue.selectedColor;
                long colorAnimationDuration = animationValue.animationDuration;
                // Created once; later calls only update the values of the cached object.
                if (animators.colorAnimator == null) {
                    animators.colorAnimator = new ColorAnimation(animators.listener);
                }
                ColorAnimation colorAnimation = animators.colorAnimator;
                // Rebuild the property holders only when the colors changed.
                if (colorAnimation.animator != null
                        && (colorAnimation.colorStart != selectedColor || colorAnimation.colorEnd != unselectedColor)) {
                    // The start color is the selected color and the end color is the unselected
                    // one; both fields are set before the two holders are built on the same
                    // object.
                    colorAnimation.colorStart = selectedColor;
                    colorAnimation.colorEnd = unselectedColor;
                    PropertyValuesHolder startHolder = colorAnimation.createColorPropertyHolder(false);
                    PropertyValuesHolder endHolder = colorAnimation.createColorPropertyHolder(true);
                    colorAnimation.animator.setValues(startHolder, endHolder);
                }
                // Duration is applied on every call, even when the colors did not change.
                colorAnimation.duration(colorAnimationDuration);

                // Every case ends with this choice: when the animation is driven by hand, it is
                // set to progress; otherwise it is started from the beginning.
                if (running) {
                    colorAnimation.progress(progress);
                } else {
                    colorAnimation.start();
                }
                animation = colorAnimation;
                break;
            }

            case 2: {
                int unselectedColor2 = animationValue.unselectedColor;
                int selectedColor2 = animationValue.selectedColor;
                int radius = animationValue.radius;
                float scaleFactor = animationValue.scaleFactor;
                long scaleAnimationDuration = animationValue.animationDuration;
                if (animators.scaleAnimator == null) {
                    animators.scaleAnimator = new ScaleAnimation(animators.listener);
                }
                ScaleAnimation scaleAnimation = animators.scaleAnimator;
                // Unlike the color case, values are passed through with on each call, with no
                // comparison here.
                scaleAnimation.with(selectedColor2, unselectedColor2, radius, scaleFactor);
                scaleAnimation.duration(scaleAnimationDuration);

                if (running) {
                    scaleAnimation.progress(progress);
                } else {
                    scaleAnimation.start();
                }
                animation = scaleAnimation;
                break;
            }

            case 3: {
                // With interactiveAnimation set, the motion runs from selectedPosition to
                // selectingPosition; otherwise it runs from lastSelectedPosition to
                // selectedPosition. For example, a non-interactive change from 1 to 3 gives from 1
                // and to 3.
                boolean isRightSide = animationValue.interactiveAnimation;

                int fromPx = isRightSide ? animationValue.selectedPosition : animationValue.lastSelectedPosition;
                int toPx = isRightSide ? animationValue.selectingPosition : animationValue.selectedPosition;

                // Both positions become coordinates through VocaUtils.getItemSpacing with the same
                // AnimationValue.
                int rectStart = VocaUtils.getItemSpacing(animationValue, fromPx);
                int rectEnd = VocaUtils.getItemSpacing(animationValue, toPx);
                // Direction comes from the positions, not the coordinates: 1 to 3 gives true,
                // while 3 to 1 and equal positions give false.
                boolean isRightSide2 = toPx > fromPx;
                int radius2 = animationValue.radius;
                long wormDuration = animationValue.animationDuration;
                if (animators.wormAnimator == null) {
                    animators.wormAnimator = new WormAnimation(animators.listener);
                }
                // with and withDuration chain on the cached object and return it.
                WormAnimation wormAnimation = animators.wormAnimator
                        .with(rectStart, rectEnd, radius2, isRightSide2).withDuration(wormDuration);

                if (running) {
                    wormAnimation.progress(progress);
                } else {
                    wormAnimation.start();
                }
                animation = wormAnimation;
                break;
            }

            case 4: {
                boolean isRightSide3 = animationValue.interactiveAnimation;

                int fromPx3 = isRightSide3 ? animationValue.selectedPosition : animationValue.lastSelectedPosition;
                int toPx3 = isRightSide3 ? animationValue.selectingPosition : animationValue.selectedPosition;

                int coordinateStart = VocaUtils.getItemSpacing(animationValue, fromPx3);
                int coordinateEnd = VocaUtils.getItemSpacing(animationValue, toPx3);
                long slideDuration = animationValue.animationDuration;
                if (animators.slideAnimator == null) {
                    animators.slideAnimator = new SlideAnimation(animators.listener);
                }
                SlideAnimation slideAnimation = animators.slideAnimator;
                // The holder is replaced only when an animator exists and either end coordinate
                // moved.
                if (slideAnimation.animator != null
                        && (slideAnimation.coordinateStart != coordinateStart || slideAnimation.coordinateEnd != coordinateEnd)) {
                    slideAnimation.coordinateStart = coordinateStart;
                    slideAnimation.coordinateEnd = coordinateEnd;
                    PropertyValuesHolder holder = PropertyValuesHolder.ofInt("ANIMATION_COORDINATE", coordinateStart, coordinateEnd);
                    // The two coordinates are interpolated as whole ints.
                    holder.setEvaluator(new IntEvaluator());
                    ((ValueAnimator) slideAnimation.animator).setValues(holder);
                }
                slideAnimation.duration(slideDuration);

                if (running) {
                    slideAnimation.progress(progress);
                } else {
                    slideAnimation.start();
                }
                animation = slideAnimation;
                break;
            }

            case 5: {
                int unselectedColor3 = animationValue.unselectedColor;
                int selectedColor3 = animationValue.selectedColor;
                int radius3 = animationValue.radius;
                int stroke = animationValue.stroke;
                long fillDuration = animationValue.animationDuration;
                if (animators.fillAnimator == null) {
                    animators.fillAnimator = new FillAnimation(animators.listener);
                }
                FillAnimation fillAnimation = animators.fillAnimator;
                // All six holders, a forward and a reverse one for each of color, radius and
                // stroke, are rebuilt together when any one of the four values changed.
                if (fillAnimation.animator != null
                        && (fillAnimation.colorStart != selectedColor3 || fillAnimation.colorEnd != unselectedColor3
                        || fillAnimation.radius != radius3 || fillAnimation.stroke != stroke)) {
                    fillAnimation.colorStart = selectedColor3;
                    fillAnimation.colorEnd = unselectedColor3;
                    fillAnimation.radius = radius3;
                    fillAnimation.stroke = stroke;
                    PropertyValuesHolder colorHolder = fillAnimation.createColorPropertyHolder(false);
                    PropertyValuesHolder colorReverseHolder = fillAnimation.createColorPropertyHolder(true);
                    PropertyValuesHolder radiusHolder = fillAnimation.createRadiusPropertyHolder(false);
                    PropertyValuesHolder radiusReverseHolder = fillAnimation.createRadiusPropertyHolder(true);
                    PropertyValuesHolder strokeHolder = fillAnimation.createStrokePropertyHolder(false);
                    PropertyValuesHolder strokeReverseHolder = fillAnimation.createStrokePropertyHolder(true);
                    fillAnimation.animator.setValues(colorHolder, colorReverseHolder, radiusHolder,
                            radiusReverseHolder, strokeHolder, strokeReverseHolder);
                }
                fillAnimation.duration(fillDuration);

                if (running) {
                    fillAnimation.progress(progress);
                } else {
                    fillAnimation.start();
                }
                animation = fillAnimation;
                break;
            }

            case 6: {
                boolean isRightSide4 = animationValue.interactiveAnimation;

                int fromPx4 = isRightSide4 ? animationValue.selectedPosition : animationValue.lastSelectedPosition;
                int toPx4 = isRightSide4 ? animationValue.selectingPosition : animationValue.selectedPosition;

                int rectStart4 = VocaUtils.getItemSpacing(animationValue, fromPx4);
                int rectEnd4 = VocaUtils.getItemSpacing(animationValue, toPx4);
                boolean isRightSide5 = toPx4 > fromPx4;
                int radius5 = animationValue.radius;
                long thinWormDuration = animationValue.animationDuration;
                if (animators.thinWormAnimator == null) {
                    animators.thinWormAnimator = new ThinWormAnimation(animators.listener);
                }
                ThinWormAnimation thinWormAnimation = animators.thinWormAnimator;
                thinWormAnimation.with(rectStart4, rectEnd4, radius5, isRightSide5);
                // The duration is stored on the field, and it is set on the animator only when
                // that animator is a ValueAnimator.
                thinWormAnimation.animationDuration = thinWormDuration;
                Animator thinWormAnimator = thinWormAnimation.animator;
                if (thinWormAnimator instanceof ValueAnimator) {
                    thinWormAnimator.setDuration(thinWormDuration);
                }

                if (running) {
                    // This type moves by applyProgress, where the other types use progress.
                    thinWormAnimation.applyProgress(progress);
                } else {
                    thinWormAnimation.start();
                }
                animation = thinWormAnimation;
                break;
            }

            case 7: {
                boolean isRightSide7 = animationValue.interactiveAnimation;

                int fromPx7 = isRightSide7 ? animationValue.selectedPosition : animationValue.lastSelectedPosition;
                int toPx7 = isRightSide7 ? animationValue.selectingPosition : animationValue.selectedPosition;

                int rectStart7 = VocaUtils.getItemSpacing(animationValue, fromPx7);
                int rectEnd7 = VocaUtils.getItemSpacing(animationValue, toPx7);

                // The drop height is measured from paddingTop in horizontal orientation and from
                // paddingLeft in any other.
                int padding = animationValue.paddingTop;
                int paddingLeft = animationValue.paddingLeft;
                if (animationValue.getOrientation() != Orientation.HORIZONTAL) {
                    padding = paddingLeft;
                }

                int radius7 = animationValue.radius;
                // The height falls from three radii plus padding to one radius plus padding; for
                // example, radius 6 and padding 10 give 28 down to 16.
                int heightStart = radius7 * 3 + padding;
                int heightEnd = padding + radius7;
                long dropDuration = animationValue.animationDuration;
                if (animators.dropAnimator == null) {
                    animators.dropAnimator = new DropAnimation(animators.listener);
                }
                DropAnimation dropAnimation = animators.dropAnimator;
                // Stored before the rebuild below, because the rebuild reads this field to time
                // its animators.
                dropAnimation.animationDuration = dropDuration;
                Animator dropAnimator = dropAnimation.animator;
                // An AnimatorSet gets no duration here; its child animators get their durations
                // when the set is rebuilt.
                if (dropAnimator instanceof ValueAnimator) {
                    dropAnimator.setDuration(dropDuration);
                }
                // Rebuild the animator set only when any of its values changed.
                if (dropAnimation.coordinateStart != rectStart7 || dropAnimation.coordinateEnd != rectEnd7
                        || dropAnimation.heightStart != heightStart || dropAnimation.heightEnd != heightEnd
                        || dropAnimation.radius != radius7) {
                    // A fresh set replaces the previous animator and uses accelerate-decelerate
                    // timing.
                    AnimatorSet set = new AnimatorSet();
                    set.setInterpolator(new AccelerateDecelerateInterpolator());
                    dropAnimation.animator = set;
                    dropAnimation.coordinateStart = rectStart7;
                    dropAnimation.coordinateEnd = rectEnd7;
                    dropAnimation.heightStart = heightStart;
                    dropAnimation.heightEnd = heightEnd;
                    dropAnimation.radius = radius7;
                    // The shrunken radius is the radius divided by 1.5 and truncated: 6 gives 4
                    // and 5 gives 3.
                    int rectHigh = (int) (radius7 / 1.5);
                    long duration = dropAnimation.animationDuration;
                    // Half of the duration, rounded down: 301 ms gives 150.
                    long halfDuration = duration / 2L;
                    ValueAnimator coordinateAnimator = dropAnimation.createValueAnimation(rectStart7, rectEnd7, duration, 1);
                    ValueAnimator heightAnimator = dropAnimation.createValueAnimation(heightStart, heightEnd, halfDuration, 2);
                    ValueAnimator radiusAnimator = dropAnimation.createValueAnimation(radius7, rectHigh, halfDuration, 3);
                    // Height, radius and coordinate start together. The coordinate runs the full
                    // duration while height and radius take the first half, then both reverse
                    // animators run after the height animator ends. So a 400 ms drop falls and
                    // shrinks for 200 ms, then rises and regrows for 200 ms as it travels.
                    ValueAnimator heightReverseAnimator = dropAnimation.createValueAnimation(heightEnd, heightStart, halfDuration, 2);
                    ValueAnimator radiusReverseAnimator = dropAnimation.createValueAnimation(rectHigh, radius7, halfDuration, 3);
                    ((AnimatorSet) dropAnimation.animator).play(heightAnimator).with(radiusAnimator).with(coordinateAnimator)
                            .before(heightReverseAnimator).before(radiusReverseAnimator);
                }

                if (running) {
                    dropAnimation.progress(progress);
                } else {
                    dropAnimation.start();
                }
                animation = dropAnimation;
                break;
            }

            case 8: {
                boolean isRightSide6 = animationValue.interactiveAnimation;

                int fromPx6 = isRightSide6 ? animationValue.selectedPosition : animationValue.lastSelectedPosition;
                int toPx6 = isRightSide6 ? animationValue.selectingPosition : animationValue.selectedPosition;

                int coordinateStart6 = VocaUtils.getItemSpacing(animationValue, fromPx6);
                int coordinateEnd6 = VocaUtils.getItemSpacing(animationValue, toPx6);
                long swapDuration = animationValue.animationDuration;
                if (animators.swapAnimator == null) {
                    animators.swapAnimator = new SwapAnimation(animators.listener);
                }
                SwapAnimation swapAnimation = animators.swapAnimator;
                // The forward and reverse coordinate holders are rebuilt together when either end
                // moved, and only once an animator exists.
                if (swapAnimation.animator != null
                        && (swapAnimation.coordinateStart != coordinateStart6 || swapAnimation.coordinateEnd != coordinateEnd6)) {
                    swapAnimation.coordinateStart = coordinateStart6;
                    swapAnimation.coordinateEnd = coordinateEnd6;
                    PropertyValuesHolder holder = swapAnimation.createPropertyHolder("ANIMATION_COORDINATE", coordinateStart6, coordinateEnd6);
                    PropertyValuesHolder reverseHolder = swapAnimation.createPropertyHolder("ANIMATION_COORDINATE_REVERSE", coordinateEnd6, coordinateStart6);
                    ((ValueAnimator) swapAnimation.animator).setValues(holder, reverseHolder);
                }
                swapAnimation.duration(swapDuration);

                if (running) {
                    swapAnimation.progress(progress);
                } else {
                    swapAnimation.start();
                }
                animation = swapAnimation;
                break;
            }

            case 9: {
                int unselectedColor8 = animationValue.unselectedColor;
                int selectedColor8 = animationValue.selectedColor;
                int radius8 = animationValue.radius;
                float scaleFactor8 = animationValue.scaleFactor;
                long scaleDownDuration = animationValue.animationDuration;
                if (animators.scaleDownAnimator == null) {
                    animators.scaleDownAnimator = new ScaleDownAnimation(animators.listener);
                }
                ScaleDownAnimation scaleDownAnimation = animators.scaleDownAnimator;
                // Same flow as the scale case, but on the separate scale-down object.
                scaleDownAnimation.with(selectedColor8, unselectedColor8, radius8, scaleFactor8);
                scaleDownAnimation.duration(scaleDownDuration);

                if (running) {
                    scaleDownAnimation.progress(progress);
                } else {
                    scaleDownAnimation.start();
                }
                animation = scaleDownAnimation;
                break;
            }

            // Any other ordinal does nothing and leaves animation unchanged.
            default:
                break;
        }
    }

}
