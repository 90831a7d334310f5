package com.syravel.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Full-screen dialog holding a WebView that shows the login or register form. What happens on
 * navigation is up to the given WebViewClient.
 */
public class FizzDialog extends Dialog {

    private final String mUrl;
    private final WebViewClient mWebViewClient;

    private FizzDialog(Context context, String url, WebViewClient webViewClient) {
        super(context, android.R.style.Theme_NoTitleBar_Fullscreen);
        mUrl = url;
        mWebViewClient = webViewClient;
    }

    /**
     * @param context an Activity, as every dialog needs one.
     */
    public static FizzDialog create(Context context, String url, WebViewClient webViewClient) {
        return new FizzDialog(context, url, webViewClient);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WebView webView = new WebView(getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(mWebViewClient);
        setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        webView.loadUrl(mUrl);
    }
}
