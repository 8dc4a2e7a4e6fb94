/*
 * Orders notes by ascending getOrder() value, returning 1, -1 or 0; both arguments must be
 * NoteWord instances or the casts throw ClassCastException.
 */
package app.audio;

import app.note2.Note;
import app.note2.NoteWord;

import java.util.Comparator;

public class OrderComparator implements Comparator {
    public int compare(Object obj1, Object obj2) {
        Note note1 = (NoteWord) obj1;
        Note note2 = (NoteWord) obj2;
        int order1 = note1.getOrder();
        int order2 = note2.getOrder();
        // Comparing instead of subtracting keeps the sign right for any pair of ints, e.g. orders
        // 5 and 2 give 1.
        if (order1 > order2) {
            return 1;
        } else if (order1 < order2) {
            return -1;
        } else {
            return 0;
        }
    }
}
