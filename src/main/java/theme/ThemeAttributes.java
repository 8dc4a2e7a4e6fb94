/*
 * Holds one shared static array of integer attribute ids in a fixed order; the class declares no
 * other members.
 */
package theme;

public final class ThemeAttributes {
    public static final int[] attributes = {
            16843071,
            16843072,
            2130903170,
            2130903171,
            2130903172,
            2130903174,
            2130903175,
            2130903176,
            2130903270,
            2130903271,
            2130903273,
            2130903274,
            2130903276,
    };
}
