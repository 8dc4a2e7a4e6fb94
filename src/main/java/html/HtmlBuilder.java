package html;

/**
 * Starts an HTML string from what is built so far and the first piece to add; the caller appends
 * the rest.
 */
public final class HtmlBuilder {

    public static StringBuilder start(String html, String piece) {
        return new StringBuilder(html).append(piece);
    }
}
