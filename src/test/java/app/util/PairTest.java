/*
 * Checks that Pair works as a HashMap key: pairs with equal components hash and compare alike, a
 * null second component is allowed, and the order of the components matters.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PairTest {

    @Test
    public void pairsWithEqualValuesAreOneMapKey() {
        Map<Pair<Long, String>, String> map = new HashMap<>();
        map.put(new Pair<>(1L, "word"), "first");
        // An equal pair replaces the first entry instead of adding another, so the map holds two
        // entries and not three.
        map.put(new Pair<>(1L, "word"), "second");
        // The null second component has to work in both hashCode and equals for the lookup below
        // to find this entry.
        map.put(new Pair<>(1L, null), "null second");
        assertEquals(2, map.size());
        assertEquals("second", map.get(new Pair<>(1L, "word")));
        assertEquals("null second", map.get(new Pair<>(1L, null)));
        // The same two values in swapped order must not count as equal.
        assertFalse(new Pair<>(1L, "word").equals(new Pair<>("word", 1L)));
    }
}
