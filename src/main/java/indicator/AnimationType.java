package indicator;

/**
 * How the page indicator moves its selection. AnimationController picks its branch by the ordinal,
 * so the order of the constants is fixed.
 */
public enum AnimationType {
    NONE, COLOR, SCALE, WORM, SLIDE, FILL, THIN_WORM, DROP, SWAP, SCALE_DOWN
}
