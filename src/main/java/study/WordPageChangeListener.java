/*
 * Relays page selections of the lock screen's word ViewPager to its page indicator; scroll offsets
 * and scroll state changes are ignored.
 */
package study;

import androidx.viewpager.widget.ViewPager;

import com.mirefen.voca.kor.test.start.act.lock.LockWord;

/**
 * Moves the lock screen's page indicator to the word card shown.
 */
public class WordPageChangeListener implements ViewPager.OnPageChangeListener {
    public final LockWord lockWord;

    public WordPageChangeListener(LockWord lockWord) {
        this.lockWord = lockWord;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The page position is passed through as the indicator's index, so the pager and indicator
        // must count cards alike.
        lockWord.pageIndicator.setSelection(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
