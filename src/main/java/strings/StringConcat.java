package strings;

/**
 * Appends a number to a text, e.g. ".font" and 3 give ".font3".
 */
public final class StringConcat {

    public static String concat(String text, int number) {
        return text + number;
    }
}
