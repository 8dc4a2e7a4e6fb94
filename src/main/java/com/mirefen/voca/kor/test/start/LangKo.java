/*
 * Starts the app and picks its first screen. It registers a log listener with the shared Logger
 * printer, initializes mobile ads, analytics and Firestore, and fetches an API key when a user id
 * is present. It then opens the next activity with a fade transition. An empty or missing
 * "LANGUAGE_TO_TRANSLATE" preference leads to SelectLanguage, and any other value leads to
 * SearchWord. onDestroy removes the listener instance that onCreate added.
 */
package com.mirefen.voca.kor.test.start;

import android.content.Intent;
import android.os.Bundle;

import androidx.preference.PreferenceManager;

import com.mirefen.voca.kor.test.start.act.settings.SelectLanguage;
import com.mirefen.voca.kor.test.start.act.word.SearchWord;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.firestore.FirebaseFirestore;

import base.BaseActivity;
import logging.LogListener;
import logging.Logger;
import notes.firestore.ApiKeyFetcher;
import app.preference.ui.VocaUtils;

public class LangKo extends BaseActivity {

    /**
     * Kept as a field so onDestroy can remove the same instance it registered.
     */
    public LogListener logListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_lang_ko);

        logListener = new LogListener() {
            @Override
            public boolean onLog(int priority, String message) {
                // Returns false for every message and has no other effect.
                return false;
            }
        };
        Logger.printer.listeners.add(logListener);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Firebase Analytics 초기화
        FirebaseAnalytics.getInstance(this);

        // Get the instance of the Firestore
        FirebaseFirestore.getInstance();

        // The key fetch runs only when a current user id exists.
        if(VocaUtils.getCurrentUserId() != null) {
            ApiKeyFetcher.fetchApiKey(this);
        }

        Intent intent;
        // The empty-string default sends both "never set" and "set to empty" down the
        // language-picker branch.
        String languageToTranslate = PreferenceManager.getDefaultSharedPreferences(this).getString("LANGUAGE_TO_TRANSLATE", "");

        // 언어설정을 하지 않았다면
        if ("".equals(languageToTranslate)) {
            // go to Slect language activity
            intent = new Intent(LangKo.this, SelectLanguage.class);
        } else {
            // go to main activity
            intent = new Intent(LangKo.this, SearchWord.class);
        }

        // The two flags are separate bits, so adding them gives the same value as OR-ing them.
        intent.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK +
                Intent.FLAG_ACTIVITY_CLEAR_TOP
        );

        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared printer lets this screen's listener go, so it holds no finished screen
        Logger.printer.listeners.remove(logListener);
    }


}
