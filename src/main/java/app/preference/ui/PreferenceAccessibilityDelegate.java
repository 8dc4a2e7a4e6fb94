/*
 * Replaces the per-item accessibility delegate of a RecyclerView that lists preferences. Each row
 * first gets the stock node info from the base item delegate, then the Preference bound at that
 * adapter position adds its own info. The base delegate is captured once, when the object is
 * built. Actions are handed to the base delegate unchanged.
 */
package app.preference.ui;

import android.os.Bundle;
import android.view.View;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroupAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerViewAccessibilityDelegate;


@Deprecated
public class PreferenceAccessibilityDelegate extends RecyclerViewAccessibilityDelegate {
    public final RecyclerView recyclerView;
    /**
     * Calls super explicitly, so the captured delegate is the base class's own and not the
     * override below; it must be initialized before accessibilityDelegate, which calls it.
     */
    public final AccessibilityDelegateCompat superItemDelegate = super.getItemDelegate();

    // 在默认实现之后，由对应的Preference补充条目的无障碍信息。
    public final AccessibilityDelegateCompat accessibilityDelegate =
            new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                    superItemDelegate.onInitializeAccessibilityNodeInfo(host, info);
                    int position = recyclerView.getChildAdapterPosition(host);
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    // Rows of any other adapter keep only the default info.
                    if (!(adapter instanceof PreferenceGroupAdapter)) {
                        return;
                    }
                    Preference preference = ((PreferenceGroupAdapter) adapter).getItem(position);
                    if (preference == null) {
                        return;
                    }
                    preference.onInitializeAccessibilityNodeInfo(info);
                }

                @Override
                public boolean performAccessibilityAction(View host, int action, Bundle args) {
                    return superItemDelegate.performAccessibilityAction(host, action, args);
                }
            };

    /**
     * recyclerView is assigned after the field initializers run; the item delegate reads it only
     * when a callback fires, and by then it is set.
     */
    public PreferenceAccessibilityDelegate(RecyclerView recyclerView) {
        super(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public AccessibilityDelegateCompat getItemDelegate() {
        return accessibilityDelegate;
    }
}
