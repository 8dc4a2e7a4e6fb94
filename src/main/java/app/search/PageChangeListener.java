/*
 * Page-change listener for a ViewPager that only logs each selected position at debug level. The
 * constructor takes a SearchResult but keeps nothing from it, and scroll events are ignored.
 */
package app.search;

import android.util.Log;

import androidx.viewpager.widget.ViewPager;

import com.mirefen.voca.kor.test.start.act.search.SearchResult;

public class PageChangeListener implements ViewPager.OnPageChangeListener {

    public PageChangeListener(SearchResult activity) {
        super();
    }


    @Override
    public void onPageSelected(int position) {
        Log.d("", "position:"+position);
    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }
}
