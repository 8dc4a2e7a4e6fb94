/*
 * Checks that PreferenceAccessibilityDelegate hands a RecyclerView row's accessibility node info
 * to the Preference shown in that row. The test builds a one-preference screen, lays the list out
 * so the row view exists, and then calls the item delegate directly with a fresh node. The role
 * description set by the preference's override is the observable sign that the call was forwarded.
 */
package app.preference.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroupAdapter;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferenceAccessibilityDelegateTest {

    @Test
    public void rowNodeInfoIsFilledInByItsPreference() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        PreferenceScreen screen = new PreferenceManager(activity).createPreferenceScreen(activity);
        // A preference that names its row for accessibility.
        Preference preference = new Preference(activity) {
            @Override
            public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfoCompat info) {
                info.setRoleDescription("word level");
            }
        };
        screen.addPreference(preference);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new PreferenceGroupAdapter(screen));
        // Without an exact measure and layout pass the RecyclerView binds no children, and
        // getChildAt(0) would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = list.getChildAt(0);
        // A newly obtained node has no role description, so the value asserted below can only come
        // from the delegate call.
        AccessibilityNodeInfoCompat info = AccessibilityNodeInfoCompat.wrap(AccessibilityNodeInfo.obtain());

        // The delegate is built from the list and asked for its item delegate, which is the object
        // that receives per-row accessibility calls.
        new PreferenceAccessibilityDelegate(list).getItemDelegate()
                .onInitializeAccessibilityNodeInfo(row, info);

        assertEquals("word level", info.getRoleDescription());
    }
}
