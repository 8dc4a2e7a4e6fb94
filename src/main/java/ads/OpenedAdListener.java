/*
 * Ad listener that ignores its activity argument and does nothing when an ad opens.
 */
package ads;

import com.google.android.gms.ads.AdListener;

public class OpenedAdListener extends AdListener {

    public OpenedAdListener(AdActivity activity) {
        super();
    }

    @Override
    public void onAdOpened() {
    }
}
