/*
 * Opens the page named in the "url" extra in a WebView. The toolbar shows that page's title once
 * it has loaded.
 */
package com.melvonix.alltiku.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.melvonix.alltiku.BaseActivity;
import com.melvonix.alltiku.R;

/**
 * A web page (a pay page, say): opens "url" in a WebView, titled with the page's title.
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
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after each page finishes, so following a link or redirect updates the title
                // as well.
                toolbarTitle.setText(view.getTitle());
            }
        });
        // The page's address comes only from the "url" extra.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
