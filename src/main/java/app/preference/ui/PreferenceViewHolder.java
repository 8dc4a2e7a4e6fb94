/*
 * Holds one row view for a RecyclerView and keeps a per-holder map from view id to child view, so
 * repeated lookups skip walking the view tree. The constructor prefills five ids, and findViewById
 * adds the rest on demand.
 */
package app.preference.ui;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mirefen.voca.kor.test.start.R;

/**
 * 主要用于处理Preferences内的View缓存，实现了缓存的基本优化处理。
 */
public class PreferenceViewHolder extends RecyclerView.ViewHolder {
    public final SparseArray<View> views = new SparseArray<>(4);
    public boolean dimmed;

    public boolean highlighted;

    public PreferenceViewHolder(View itemView) {
        super(itemView);

        views.put(android.R.id.title, itemView.findViewById(android.R.id.title));
        views.put(android.R.id.summary, itemView.findViewById(android.R.id.summary));
        views.put(android.R.id.icon, itemView.findViewById(android.R.id.icon));
        views.put(
                R.id.icon_frame,
                itemView.findViewById(R.id.icon_frame));
        views.put(
                android.R.id.icon_frame, itemView.findViewById(android.R.id.icon_frame));
    }

    /**
     * 通过视图的ID返回ItemView中缓存的视图。
     *
     * @param id 判断所获view的ID
     * @return 返回缓存的视图 或者通过 {@link #itemView} 找到的视图。如果找不到，返回{@code null}
     *     。
     */
    public View findViewById(int id) {
        // A prefilled id whose child was absent was stored as null, so it reads back as null here
        // and falls through to a fresh search.
        View cached = views.get(id);
        if (cached != null) {
            return cached;
        }
        View v = itemView.findViewById(id);
        // Only views that were found get stored, so a miss is searched again on the next call.
        if (v != null) {
            views.put(id, v);
        }
        return v;
    }
}
