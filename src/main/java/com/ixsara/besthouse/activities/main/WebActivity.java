/*
 * Base for pages that show one web page under a title: initView lets TitledActivity set the title
 * and then finds the WebView, and init turns on JavaScript and loads the subclass's getUrl.
 */
package com.ixsara.besthouse.activities.main;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.mylibrary.ViewInjectLayout;
import com.example.zona.besthouse.R;

/**
 * 显示服务器网页的页面：标题和地址由子类给出
 */
@ViewInjectLayout(R.layout.activity_web)
public abstract class WebActivity extends TitledActivity {

    protected WebView webView;

    public abstract String getUrl();

    @Override
    public void initView() {
        super.initView();
        webView = $(R.id.web_view);
    }

    @Override
    public void init() {
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getUrl());
    }
}
