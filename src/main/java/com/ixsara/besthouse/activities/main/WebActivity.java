package com.ixsara.besthouse.activities.main;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.mylibrary.ViewInjectLayout;
import com.example.zona.besthouse.R;

/**
 * 显示服务器网页的页面：标题和地址由子类给出
 */
@ViewInjectLayout(R.layout.activity_web)
public abstract class WebActivity extends HouseActivity {

    protected WebView webView;

    public abstract String getTitleText();

    public abstract String getUrl();

    @Override
    public void initView() {
        webView = $(R.id.web_view);
        TextView title = $(R.id.title_tv);
        title.setText(getTitleText());
    }

    @Override
    public void init() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getUrl());
    }

    @Override
    public void initWidget() {
    }

    @Override
    public void widgetClick(View view) {
    }
}
