/*
 * Builds a screen with a view pager of three tab pages: trending, level and title. Each page is a
 * fragment that the adapter creates from its class, with equal width weight and an empty argument
 * bundle. The tab strip is attached after the adapter is set, so it can read the page titles from
 * that adapter. A page-change listener that receives this activity is added to the pager. The
 * toolbar, titled with the trending-notes menu string, and the navigation header are set up last
 * through the inherited MainActivity helpers.
 */
package com.mirefen.voca.kor.test.start.act.trending;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import ads.MainActivity;

import com.mirefen.voca.kor.test.start.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import notes.LevelFragment;
import notes.TabPageListener;
import notes.TitleFragment;
import notes.TrendingFragment;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

public class TrendingNotes extends MainActivity {
    public ViewPager pager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_trending);
        // Both inherited fields point at this activity before setupToolbar and
        // setupNavigationHeader run further down.
        activity2 = this;
        context = this;

        //List of tabs.
        pager = (ViewPager) findViewById(R.id.vp_container);
        FragmentPagerItems pages = new FragmentPagerItems(this);
        pages.add(FragmentPagerItem.of(getString(R.string.tap_notes_trending), 1.0F, TrendingFragment.class, new Bundle()));
        pages.add(FragmentPagerItem.of(getString(R.string.tap_notes_level), 1.0F, LevelFragment.class, new Bundle()));
        pages.add(FragmentPagerItem.of(getString(R.string.tap_notes_title), 1.0F, TitleFragment.class, new Bundle()));

        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new TabPageListener(TrendingNotes.this));

        SmartTabLayout viewPagerTab = (SmartTabLayout) findViewById(R.id.vp_tab);
        // This must follow pager.setAdapter, because the tab layout builds one tab per adapter
        // page using that page's title.
        viewPagerTab.setViewPager(pager);

        setupToolbar(getResources().getString(R.string.menu_trending_note));
        setupNavigationHeader();
    }
}
