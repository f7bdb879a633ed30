/*
 * Fills the activity with a WebView built in code and loads the URL from the intent's url extra.
 */
package com.dalvevex.arithmeticexerciser.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalvevex.arithmeticexerciser.BaseActivity;

/**
 * 显示 "url" 指向的网页（用户协议、隐私政策等）
 */
public class SimpleWebView extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // A plain WebViewClient keeps link navigation inside this view instead of opening a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
