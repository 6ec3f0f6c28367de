/*
 * Opens a title-less screen whose web view loads the page from address() into the layout from
 * layout(); YouTubeActivity2 overrides both hooks and reuses the rest.
 */
package com.sollador;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the photos of the app's Facebook page in a web view.
 */
public class GalleryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout());

        WebView v = findViewById(R.id.webView1);
        v.getSettings().setJavaScriptEnabled(true);
        v.getSettings().setUserAgentString("Mozilla/5.0 (iPhone; U; CPU like Mac OS X; en) AppleWebKit/420+ (KHTML, like Gecko) Version/3.0 Mobile/1A543a Safari/419.3");
        // Loading each followed link in the same view and returning true keeps every link inside
        // this screen.
        v.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        v.loadUrl(address());
    }

    int layout() {
        return R.layout.galleryscroll;
    }

    String address() {
        // The string resource fb_page_id goes between the site's root and "/photos";
        // MainActivityTest expects NewsPortalPage there.
        return "https://www.facebook.com/" + getString(R.string.fb_page_id) + "/photos";
    }
}
