/*
 * Search results screen that shows the query from the launching intent in three tabs, for words,
 * sentences and notes. Each tab's fragment gets its own argument bundle holding the same query
 * under "query". The pager is bound to the tab strip and a page change listener. The inherited
 * toolbar search view is then refilled with the query and loses focus.
 */
package com.mirefen.voca.kor.test.start.act.search;

import android.os.Bundle;

import ads.MainActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.search.PageChangeListener;
import app.search.NoteSearchFragment;
import app.search.WordSearchFragment;
import app.search.SentenceSearchFragment;

import com.mirefen.voca.kor.test.start.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import com.ogaclejapan.smarttablayout.utils.v4.Bundler;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

public class SearchResult extends MainActivity {
    public ViewPager pager;
    /**
     * Starts as "" but is replaced in onCreate by the intent extra, which is null if the launcher
     * gave no "query".
     */
    public String query = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_search_result);
        // Inherited fields, set to this screen before the toolbar and navigation setup below run.
        this.activity2 = this;
        this.context = this;
        this.query = getIntent().getStringExtra("query");
        this.pager = (ViewPager) findViewById(R.id.vp_container);
        FragmentManager fm = getSupportFragmentManager();
        FragmentPagerItems pages = new FragmentPagerItems(this);
        Bundler bundler = new Bundler();
        bundler.putString("query", this.query);
        // A fresh Bundler per page gives each fragment a separate argument bundle. The 1.0f width
        // is the same for all three tabs.
        pages.add(FragmentPagerItem.of(getString(R.string.tap_search_words), 1.0f, WordSearchFragment.class, bundler.get()));
        Bundler bundler2 = new Bundler();
        bundler2.putString("query", this.query);
        pages.add(FragmentPagerItem.of(getString(R.string.tap_search_sentences), 1.0f, SentenceSearchFragment.class, bundler2.get()));
        Bundler bundler3 = new Bundler();
        bundler3.putString("query", this.query);
        pages.add(FragmentPagerItem.of(getString(R.string.tap_search_notes), 1.0f, NoteSearchFragment.class, bundler3.get()));
        this.pager.setAdapter(new FragmentPagerItemAdapter(fm, pages));
        // PageChangeListener gets this activity, so it can reach the pager and query fields.
        this.pager.addOnPageChangeListener(new PageChangeListener(this));
        ((SmartTabLayout) findViewById(R.id.vp_tab)).setViewPager(this.pager);
        setupToolbar(getString(R.string.menu_search));
        setupNavigationHeader();
        // false puts the text in the field without submitting it, so no new search starts.
        // clearFocus then takes focus off the field.
        this.searchView.setQuery(this.query, false);
        this.searchView.clearFocus();
    }
}
