/*
 * Copies the page title from the WebView it was built with onto the explorer activity each time a
 * page finishes loading.
 */
package net.talrolor.client.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebTitleClient extends WebViewClient {

    final WebExplorerActivity activity;
    final WebView webView;

    WebTitleClient(WebExplorerActivity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.setTitle(webView.getTitle());
    }

}
