/*
 * A bare WebView fills the screen, and the action bar's up arrow finishes the activity to return
 * to the caller.
 */
package se.bratenia.mlearning.welcome.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import se.bratenia.mlearning.CustomAppCompatActivity;

/**
 * Shows the page of the extra "url" with the extra "title" in the action bar. Links on the page
 * open in the same view.
 */
public class WebViewActivity extends CustomAppCompatActivity {
    public static final String key_url = "url";
    public static final String key_title = "title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // With no client set, a followed link would be handed to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);

        ActionBar actionBar = getSupportActionBar();
        // The action bar can be absent under some themes; the title and the arrow are then
        // skipped.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getIntent().getStringExtra(key_title));
        }

        String url = getIntent().getStringExtra(key_url);
        // With no url extra, the page stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
