// Stand-in for AdMob's AdListener (play-services-ads): banner events, empty by default.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdOpened() {
    }
}
