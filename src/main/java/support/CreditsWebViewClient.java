package support;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the pages opened from the credits page inside the popup's WebView.
 */
public class CreditsWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
