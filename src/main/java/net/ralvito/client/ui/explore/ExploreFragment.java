/*
 * Shows a fixed explore page in a WebView. Links open in WebExplorerActivity through
 * ExploreWebViewClient, and the back key walks the page history through ExploreBackKeyListener.
 */
package net.ralvito.client.ui.explore;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import net.ralvito.client.R;
import net.talrolor.client.ui.BaseFragment;

public class ExploreFragment extends BaseFragment {
    /**
     * Package-visible so both helper classes can reach it; it is null until onViewCreated runs.
     */
    WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.explore, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = (WebView) view.findViewById(R.id.explore);
        webView.loadUrl("https://app.example/explore");
        webView.setWebViewClient(new ExploreWebViewClient(this));
        webView.setOnKeyListener(new ExploreBackKeyListener(this));
        setTitle("亲子专栏");
    }
}
