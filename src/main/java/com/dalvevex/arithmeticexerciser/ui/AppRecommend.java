/*
 * Shows the recommendation page by reusing SimpleWebView with a fixed URL.
 */
package com.dalvevex.arithmeticexerciser.ui;

import android.os.Bundle;

/**
 * 精品推荐页
 */
public class AppRecommend extends SimpleWebView {

    public static final String URL = "http://docs.example/arithmetic_recommend.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must come before super.onCreate, because SimpleWebView reads the url extra inside
        // it.
        getIntent().putExtra("url", URL);
        super.onCreate(savedInstanceState);
    }
}
