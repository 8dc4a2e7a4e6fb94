/*
 * Ties the edge scroller to a ListView, the type its scrolling code casts to.
 */
package scroll;

import android.widget.ListView;

public class ListViewEdgeScroller extends EdgeScroller {

    public final ListView listView;

    public ListViewEdgeScroller(ListView listView) {
        super(listView);
        this.listView = listView;
    }
}
