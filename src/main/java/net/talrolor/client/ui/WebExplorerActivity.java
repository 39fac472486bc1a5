/*
 * Displays in a WebView the page named by the url intent extra, and attaches a WebTitleClient that
 * receives the WebView's navigation callbacks.
 */
package net.talrolor.client.ui;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import net.ralvito.client.R;

public class WebExplorerActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_web_explorer);
	    /* get url */
	    Intent intent = getIntent();
	    String url = intent.getStringExtra("url");
	    WebView webView = (WebView) findViewById(R.id.webview);

        /* load webView webpage */
        webView.loadUrl(url);
        webView.setWebViewClient(new WebTitleClient(this, webView));
    }
}
