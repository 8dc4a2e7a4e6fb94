package model;

import indicator.AnimationType;

/**
 * Everything the page indicator draws and animates from: dot count and sizes in px, colours,
 * positions and the animation to run.
 */
public class AnimationValue {
    public int count;
    public int radius;
    public int stroke;
    public int padding;
    public int paddingLeft;
    public int paddingTop;
    public int unselectedColor;
    public int selectedColor;
    public int selectedPosition;
    public int lastSelectedPosition;
    public int selectingPosition;
    public long animationDuration;
    /**
     * Size of a resting small dot against radius, for the scale animations.
     */
    public float scaleFactor;
    /**
     * True while the selection follows a drag rather than a finished page change.
     */
    public boolean interactiveAnimation;
    public AnimationType animationType = AnimationType.NONE;
    public Orientation orientation = Orientation.HORIZONTAL;

    public AnimationType getAnimationType() {
        return animationType;
    }

    public Orientation getOrientation() {
        return orientation;
    }
}
