package net.talrolor.client.ui;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Loads the url extra in a WebView. The client set afterwards handles the page title.
 */
public class WebExplorerActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(2130903102);
	    /* get url */
	    Intent intent = getIntent();
	    String string = intent.getStringExtra("url");
	    WebView webView = (WebView) findViewById(2131296440);

        /* load webView webpage */
        webView.loadUrl(string);
        webView.setWebViewClient(new WebTitleClient(this, webView));
    }
}
