package text;

/**
 * Joins strings.
 */
public final class StringUtils {

    /** Appends b to a, e.g. "x" and "<br>" give "x<br>". */
    public static String concat(String a, String b) {
        return a + b;
    }

    /** Appends a separator to a list being built, e.g. "a,b" and "," give "a,b,". */
    public static String addSeparator(String list, String separator) {
        return list + separator;
    }
}
