/*
 * Checks three small utilities: DurationFormatter's text output with padding, SynchronizedPool's
 * acquire and release rules at capacity one, and LogWriter turning streamed characters into one
 * log entry per line.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UtilFragmentsTest {

    @Test
    public void durationIsPrintedWithItsUnits() {
        // Worked value: 86 400 000 + 3 600 000 + 60 000 + 1 000 + 1 = 90 061 001 ms.
        StringWriter out = new StringWriter();
        PrintWriter pw = new PrintWriter(out);
        // 1 day, 1 hour, 1 minute, 1 second and 1 ms; then 1.5 s right-aligned in 10 chars.
        DurationFormatter.print(90_061_001L, pw, 0);
        pw.print('|');
        // "+1s500ms" is eight characters, so a width of 10 pads it with two leading spaces, as the
        // expected string shows.
        DurationFormatter.print(1_500L, pw, 10);
        pw.flush();
        assertEquals("+1d1h1m1s1ms|  +1s500ms", out.toString());
    }

    @Test
    public void poolHandsBackReleasedInstancesUpToItsSize() {
        // Capacity one means a single released instance fills the pool.
        SynchronizedPool<List<String>> pool = new SynchronizedPool<>(1);
        List<String> first = new ArrayList<>();
        // An empty pool returns null and does not create an instance.
        assertNull(pool.acquire());
        assertTrue(pool.release(first));
        // Releasing an instance that is already in the pool throws, so it cannot be handed out
        // twice.
        assertThrows(IllegalStateException.class, () -> pool.release(first));
        // Once the pool is full, a further release is refused with false instead of throwing.
        assertFalse(pool.release(new ArrayList<>()));
        // acquire hands back the same instance that was released, and the pool is empty again
        // afterwards.
        assertSame(first, pool.acquire());
        assertNull(pool.acquire());
    }

    @Test
    public void logWriterLogsEachLine() throws Exception {
        LogWriter writer = new LogWriter("VocaTest");
        // "sec" has no newline, so it stays buffered until the next write completes "second".
        writer.write("first\nsec");
        writer.write("ond\n");
        writer.close();
        List<String> messages = new ArrayList<>();
        // ShadowLog captures what went to android.util.Log, filtered here by the writer's tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("VocaTest")) {
            messages.add(item.msg);
        }
        assertEquals(List.of("first", "second"), messages);
    }
}
