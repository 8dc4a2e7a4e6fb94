/*
 * Exposes one shared array of ten fixed integer ids, built once by a static initializer when the
 * class is first loaded.
 */
package attrs;

public final class AttrIds {

    public final static int[] attrIds;

    static {
        attrIds = new int[]{
                2130903090,
                2130903091,
                2130903101,
                2130903102,
                2130903407,
                2130903408,
                2130903409,
                2130903410,
                2130903411,
                2130903412
        };
    }
}
