package com.melvonix.alltiku.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.melvonix.alltiku.BaseActivity;
import com.melvonix.alltiku.R;

/**
 * 网页（支付页等）：在 WebView 中打开 "url"，标题取网页标题。
 */
public class WebViewActivity extends BaseActivity {

    private TextView toolbarTitle;

    @Override
    protected int getContentViewLayoutResources() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initResource(Bundle savedInstanceState) {
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        findViewById(R.id.btv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                toolbarTitle.setText(view.getTitle());
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
