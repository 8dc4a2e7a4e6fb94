// Stand-in for Google Analytics for Firebase (com.google.firebase.analytics.FirebaseAnalytics):
// the app only gets the instance; nothing is recorded.
package com.google.firebase.analytics;

import android.content.Context;

public class FirebaseAnalytics {
    static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }
}
