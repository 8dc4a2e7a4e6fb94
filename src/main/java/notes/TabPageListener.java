package notes;

import androidx.viewpager.widget.ViewPager;

import com.mirefen.voca.kor.test.start.act.trending.TrendingNotes;

import logging.Logger;

/**
 * Page changes of the trending notes tabs: each tab loads its own list, so a change is only
 * logged.
 */
public class TabPageListener implements ViewPager.OnPageChangeListener {
    public final TrendingNotes trendingNotes;

    public TabPageListener(TrendingNotes trendingNotes) {
        this.trendingNotes = trendingNotes;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        Logger.log("tab selected: " + position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
