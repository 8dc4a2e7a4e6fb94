/*
 * Information screen built from an XML preference file inside a fragment. The version entry shows
 * the installed version name in its title and opens a market details link. The credits and
 * open-source entries each open a centered popup whose WebView shows a bundled HTML asset.
 * onCreate stores the activity in the static field before anything else, then puts the fragment
 * into the settings container. The back key and the toolbar up arrow both finish the screen.
 */
package com.mirefen.voca.kor.test.start.act.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import ads.AdActivity;
import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import base.AppBar;

import com.mirefen.voca.kor.test.start.R;

import logging.Logger;

import support.CreditsWebViewClient;
import support.OpenSourceWebViewClient;

/**
 * Version, credits and open-source screen. The fragment reaches the activity only through the
 * static instance.
 */
public class Information extends AdActivity {
    /**
     * Overwritten on each onCreate, so it holds the newest instance. The fragment reads it for the
     * inflater, package info, popups and transitions.
     */
    public static Activity instance;

    public static class InformationFragment extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.preferences_information, rootKey);
            // Null when the XML has no "version" key, in which case no click listener is set.
            Preference pAppVer = findPreference("version");
            if (pAppVer != null) {
                pAppVer.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.beelab101.dict.kor"));
                        // A new task, cleared first, so the
                        // store opens in a fresh task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        // Uses the same slide pair that Settings uses when it opens this screen.
                        Information.instance.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        InformationFragment.this.startActivity(intent);
                        // true marks the click as handled.
                        return true;
                    }
                });
            }
            try {
                // getPackageInfo with flags 0 looks up this app's own package. On
                // NameNotFoundException the catch only prints the trace, and the title keeps its
                // XML text.
                String versionString = Information.instance.getPackageManager().getPackageInfo(Information.instance.getPackageName(), 0).versionName;
                pAppVer.setTitle(getString(R.string.settings_menu_version) + " " + versionString);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            Preference pCredits = findPreference("credits");
            if (pCredits != null) {
                pCredits.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        // Each click builds a new PopupWindow on the activity. The credits and
                        // open-source entries share the popup_open_source layout.
                        PopupWindow pw = new PopupWindow(Information.instance);
                        // Because R.id.popup is passed as root, inflate attaches the new layout to
                        // that view when it exists and returns the root. When the lookup is null
                        // it returns the inflated layout itself.
                        View layout = ((LayoutInflater) Information.instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_open_source, (LinearLayout) Information.instance.findViewById(R.id.popup));
                        WebView wv = (WebView) layout.findViewById(R.id.web);
                        WebSettings webSettings = wv.getSettings();
                        // Starts at 100 percent scale. Wide viewport and overview mode fit the
                        // page to the width, and zoom is off.
                        wv.setInitialScale(100);
                        webSettings.setJavaScriptEnabled(true);
                        webSettings.setSupportZoom(false);
                        webSettings.setLoadWithOverviewMode(true);
                        webSettings.setUseWideViewPort(true);
                        // LOAD_NO_CACHE makes the WebView skip its cache on every load of the
                        // asset.
                        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                        wv.loadUrl("file:///android_asset/credits.html");
                        wv.setWebViewClient(new CreditsWebViewClient());
                        pw.setContentView(layout);
                        pw.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        pw.setFocusable(true);
                        // With focusable, outside-touchable and a non-null background, a touch
                        // outside the popup or back dismisses it.
                        pw.setOutsideTouchable(true);
                        pw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        // Centered on screen with no offset.
                        pw.showAtLocation(layout, Gravity.CENTER, 0, 0);
                        return true;
                    }
                });
            }
            // Same popup setup as credits, but it loads open_source.html and uses
            // OpenSourceWebViewClient.
            Preference pOpenSource = findPreference("open_source");
            if (pOpenSource != null) {
                pOpenSource.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        PopupWindow pw = new PopupWindow(Information.instance);
                        View layout = ((LayoutInflater) Information.instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_open_source, (LinearLayout) Information.instance.findViewById(R.id.popup));
                        WebView wv = (WebView) layout.findViewById(R.id.web);
                        WebSettings webSettings = wv.getSettings();
                        wv.setInitialScale(100);
                        webSettings.setJavaScriptEnabled(true);
                        webSettings.setSupportZoom(false);
                        webSettings.setLoadWithOverviewMode(true);
                        webSettings.setUseWideViewPort(true);
                        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                        wv.loadUrl("file:///android_asset/open_source.html");
                        wv.setWebViewClient(new OpenSourceWebViewClient());
                        pw.setContentView(layout);
                        pw.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        pw.setFocusable(true);
                        pw.setOutsideTouchable(true);
                        pw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        pw.showAtLocation(layout, Gravity.CENTER, 0, 0);
                        return true;
                    }
                });
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must be assigned before super.onCreate, which makes a saved fragment again, and before
        // the fragment below is added, since every listener and the version lookup read
        // Information.instance.
        instance = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_information);
        // Inherited field, set to this screen.
        this.activity = this;
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        // replace adds a new fragment to R.id.settings on each onCreate. commit is asynchronous,
        // so onCreatePreferences runs after this method returns.
        transaction.replace(R.id.settings, new InformationFragment());
        transaction.commit();
        // getAppBar can return null, and the up arrow is enabled only when an app bar exists.
        AppBar appBar = getAppBar();
        if (appBar != null) {
            appBar.setHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity, and the event is still passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Logger.log("KeyEvent.KEYCODE_BACK");
            finish();
        }
        // The return value comes from super for every key, including back after finish().
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in onCreate; other items go to
        // super.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        // Up closes the screen just as back does, and true stops further menu handling.
        finish();
        return true;
    }
}
