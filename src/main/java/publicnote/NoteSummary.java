package publicnote;

import java.util.Locale;

import app.note.NoteEntry;

/**
 * The one-line summary under a public note's title: its author, word count, level, likes and
 * views, e.g. "mina · 12 words · Lv 2.5 · ♥ 3 · 40 views".
 */
public final class NoteSummary {

    public static String getDescription(NoteEntry note) {
        return String.format(Locale.US, "%s · %d words · Lv %.1f · ♥ %d · %d views",
                note.getUsername(), note.getWords(), note.getLevel(), note.getLikes(), note.getViews());
    }
}
