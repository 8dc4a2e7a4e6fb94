package model;

/**
 * The axis the page indicator lays its dots along.
 */
public enum Orientation {
    HORIZONTAL, VERTICAL
}
