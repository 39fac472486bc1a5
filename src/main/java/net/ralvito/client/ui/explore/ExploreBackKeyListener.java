/*
 * Makes the back key step back through the web view's history before anything else handles it.
 */
package net.ralvito.client.ui.explore;

import android.view.KeyEvent;
import android.view.View;

class ExploreBackKeyListener implements View.OnKeyListener {
    ExploreBackKeyListener(final ExploreFragment fragment) {
        this.fragment = fragment;
    }

    final ExploreFragment fragment;

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down counts; returning false when there is no history lets the host handle back
        // as usual.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && fragment.webView.canGoBack()){
            fragment.webView.goBack();
            return true;
        }
        return false;
    }
}
