/*
 * Sends every URL the page tries to load into a separate WebExplorerActivity instead of the
 * embedded view.
 */
package net.ralvito.client.ui.explore;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.talrolor.client.ui.WebExplorerActivity;

class ExploreWebViewClient extends WebViewClient {
    ExploreWebViewClient(final ExploreFragment fragment) {
        this.fragment = fragment;
    }

    final ExploreFragment fragment;

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        Intent intent = new Intent(fragment.getActivity(), WebExplorerActivity.class);
        intent.putExtra("url", url);
        fragment.startActivity(intent);
        // Returning true stops the embedded WebView from loading the URL itself, so the explore
        // page stays shown.
        return true;
    }
}
