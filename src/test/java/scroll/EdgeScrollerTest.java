/*
 * Checks that an enabled ListViewEdgeScroller scrolls a ListView while a touch is held near the
 * list's bottom edge, with the main looper's clock standing in for elapsed time.
 */
package scroll;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EdgeScrollerTest {

    @Test
    public void holdingATouchAtTheBottomEdgeScrollsTheList() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<String> words = new ArrayList<>();
        // 200 rows overflow the screen, leaving the list room to scroll down.
        for (int i = 0; i < 200; i++) {
            words.add("word " + i);
        }
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, words));
        activity.setContentView(list);
        // Idling lets layout run, so getHeight() is real before the touch point is computed from
        // it.
        shadowOf(getMainLooper()).idle();
        ListViewEdgeScroller scroller = new ListViewEdgeScroller(list);
        scroller.enabled = true;
        assertEquals(0, list.getFirstVisiblePosition());

        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN 2 px above the bottom at mid-width; no ACTION_UP follows, so the
        // touch stays held.
        scroller.onTouch(list, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                list.getWidth() / 2f, list.getHeight() - 2f, 0));
        // Advancing the looper one second runs any callbacks the scroller posts while the touch is
        // held.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(list.getFirstVisiblePosition() > 0);
    }
}
