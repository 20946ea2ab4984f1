/*
 * Loads a page into a WebView under a title bar with a visible back button.
 */
package com.melralin.wechat.view.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melralin.wechat.R;
import com.melralin.wechat.view.BaseActivity;

/**
 * 网页，extra "Title" 为标题，"URL" 为地址
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_webview);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initControl() {
        img_back.setVisibility(View.VISIBLE);
        // A missing extra gives null, which leaves the title empty.
        txt_title.setText(getIntent().getStringExtra("Title"));
    }

    @Override
    protected void initView() {
        WebView webView = (WebView) findViewById(R.id.webview);
        // With a WebViewClient set, links open inside this WebView instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("URL"));
    }

    @Override
    protected void initData() {
    }
}
