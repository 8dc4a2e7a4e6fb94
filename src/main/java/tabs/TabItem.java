package tabs;

import android.os.Bundle;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;

/**
 * A tab of a SmartTabLayout pager: its title, width and the fragment class (by name) it shows
 * with its arguments. FragmentPagerItem's own constructor is not public.
 */
public class TabItem extends FragmentPagerItem {

    public TabItem(CharSequence title, float width, String className, Bundle args) {
        super(title, width, className, args);
    }
}
