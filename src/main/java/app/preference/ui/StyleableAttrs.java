/*
 * Collects fixed int arrays of attribute resource ids, one per preference-related widget, theme or
 * screen, for styleable lookups. Every array lists its ids in ascending order. When such an array
 * is passed to obtainStyledAttributes, each attribute's index in the returned TypedArray is its
 * position in the array, so reordering or inserting ids shifts every index that readers use.
 */
package app.preference.ui;

/**
 * 用于获得styleable所定义的XML属性的资源。
 */
public final class StyleableAttrs {

    public static final int[] iconAttrs = {16843534, 2130903809};

    public static final int[] preferenceAttrs = {
            16843247,
            16843248,
            16843249,
            2130903330,
            2130903903,
            2130903904
    };

    public static final int[] preferenceGroupAttrs = {
            16843250,
            16843251,
            16843252,
            16843253,
            16843254,
            16843255,
            2130903323,
            2130903324,
            2130903325,
            2130903329,
            2130903697,
            2130903763
    };

    public static final int[] switchAttrs = {2130904039};

    /**
     * Ends with the same id as the single entry of switchAttrs, and its first four entries equal
     * seekBarAttrs.
     */
    public static final int[] checkBoxAttrs =
            {
                    16842930,
                    16843256,
                    2130903373,
                    2130903374,
                    2130904039
            };

    /**
     * Holds the same four ids in the same order as the start of checkBoxAttrs, so the same index
     * reads the same attribute in either array.
     */
    public static final int[] seekBarAttrs =
            {
                    16842930,
                    16843256,
                    2130903373,
                    2130903374
            };

    /**
     * The largest table, with thirty-six ids; keep them in ascending order when editing.
     */
    public static final int[] preferenceThemeAttrs = {
            16842754,
            16842765,
            16842766,
            16842994,
            16843233,
            16843238,
            16843240,
            16843241,
            16843242,
            16843243,
            16843244,
            16843245,
            16843246,
            16843491,
            16844124,
            16844129,
            2130903083,
            2130903085,
            2130903317,
            2130903320,
            2130903361,
            2130903363,
            2130903445,
            2130903470,
            2130903475,
            2130903495,
            2130903520,
            2130903528,
            2130903708,
            2130903735,
            2130903808,
            2130903818,
            2130903831,
            2130903902,
            2130903995,
            2130904051
    };

    public static final int[] dialogPreferenceAttrs =
            {
                    16842994,
                    16843049,
                    16843050,
                    2130903084
            };

    public static final int[] listPreferenceAttrs =
            {16843239, 2130903491, 2130903709};

    public static final int[] editTextAttrs =
            {
                    16843039,
                    16843040,
                    2130903649,
                    2130903653
            };

    public static final int[] preferenceFragmentAttrs =
            {
                    16842994,
                    16843062,
                    2130903078,
                    2130903657,
                    2130903805,
                    2130903825,
                    2130904036
            };

    /**
     * Contains every id of preferenceAttrs plus four more, interleaved in ascending order, so the
     * positions of shared ids differ between the two arrays.
     */
    public static final int[] multiSelectListAttrs =
            {
                    16843247,
                    16843248,
                    16843249,
                    16843627,
                    16843628,
                    2130903330,
                    2130903903,
                    2130903904,
                    2130903912,
                    2130903913
            };

    /**
     * Holds the same ten ids, in the same order, as multiSelectListAttrs, but as a separate array,
     * so an edit to one does not carry over to the other.
     */
    public static final int[] multiSelectListPreferenceAttrs =
            {
                    16843247,
                    16843248,
                    16843249,
                    16843627,
                    16843628,
                    2130903330,
                    2130903903,
                    2130903904,
                    2130903912,
                    2130903913
            };
}
