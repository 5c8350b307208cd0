/*
 * Loads one web page into a WebView under a title bar whose text follows the page. onCreate passes
 * the BUNDLE_URL extra through RemoteApi.pageUrl, so a server path gets the configured server
 * address in front. The chrome client's title callback writes into tv_title, which is bound before
 * loading starts.
 */
package com.galsavik.jioza.mvc.activity;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galsavik.jioza.R;
import com.galsavik.jioza.remote.RemoteApi;

/**
 * Shows the page named by BUNDLE_URL: a full address, or a path of the server ("/page/...").
 */
public class WebViewActivity extends BaseInitialActivity {

    public static final String BUNDLE_URL = "BUNDLE_URL";

    private TextView tv_title;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        tv_title = findViewById(R.id.web_view_title);
        findViewById(R.id.web_view_back).setOnClickListener(v -> finish());

        WebView webView = findViewById(R.id.web_view_page);
        // links open in this view, not in another app
        webView.setWebViewClient(new WebViewClient());
        // Each time the page reports its title, the bar shows it in place of the previous one.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                tv_title.setText(title);
            }
        });
        webView.loadUrl(RemoteApi.pageUrl(getIntent().getStringExtra(BUNDLE_URL)));
    }

    @Override
    protected void setViewText() {
    }
}
