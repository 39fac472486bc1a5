/*
 * Shows one web page in the fragment container. The URL and title given to newInstance travel in
 * the arguments, so they survive re-creation. onCreate reads them, onCreateView builds the WebView
 * with JavaScript on, and onViewCreated sets the activity title and loads the page.
 */
package net.talrolor.client.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import net.ralvito.client.R;

public class WebFragment extends BaseFragment {

    private WebView webView;
    private String url;
    private String title;

    public static WebFragment newInstance(String url, String title) {
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("title", title);
        WebFragment fragment = new WebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web, container, false);
        webView = (WebView) view.findViewById(R.id.web_explorer);
        webView.getSettings().setJavaScriptEnabled(true);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        url = arguments.getString("url");
        title = arguments.getString("title");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // onViewCreated runs after onCreateView, so webView is already set when loadUrl is called.
        getActivity().setTitle(title);
        getActivity().setProgressBarVisibility(true);
        webView.loadUrl(url);
    }

}
