/*
 * Base activity that shows an adaptive AdMob banner in the lay_ads container. It builds a new
 * banner on every onStart and destroys it in onDestroy. Layouts of subclasses need a lay_ads view,
 * and finish adds a slide-right exit animation.
 */
package ads;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.FrameLayout;

import com.mirefen.voca.kor.test.start.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import base.BaseActivity;
import app.note.callback.ErrorLogger;

public class AdActivity extends BaseActivity {

    public Activity activity;

    public FrameLayout adContainer = null;
    public AdView adView = null;

    @Override
    public void onStart() {
        super.onStart();

        // The container is looked up again on every start, so it always comes from the current
        // content view.
        adContainer = findViewById(R.id.lay_ads);
        try {
            // The last start's banner, taken out of lay_ads below, is destroyed first
            if (adView != null) {
                adView.destroy();
            }
            adView = new AdView(this);
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

            final Display d = this.getWindowManager().getDefaultDisplay();
            final DisplayMetrics displayMetrics = new DisplayMetrics();
            d.getMetrics(displayMetrics);
            final float density = displayMetrics.density;
            // The width in dp is the pixel width divided by density. Example: 1080 px at density
            // 2.75 gives 392.7, and the cast passes 392 to the size lookup.
            final float adWidth = displayMetrics.widthPixels / density;

            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int)adWidth);
            adView.setAdSize(adSize);

            // Clearing the container removes the previous banner before the new one is added, so
            // at most one banner sits in lay_ads.
            adContainer.removeAllViewsInLayout();
            adContainer.addView(adView);

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.setAdListener(new OpenedAdListener(this));
            adView.loadAd(adRequest);
        } catch (Exception ex) {
            // Any exception in building, sizing or loading the banner is logged, and onStart still
            // returns normally.
            ErrorLogger.logError("AdmobAD error:", ex);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // This runs after super.finish, so the slide-right pair replaces the default exit
        // animation.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
            // The field is cleared after destroy so no destroyed view stays referenced.
            adView = null;
        }
    }

}
