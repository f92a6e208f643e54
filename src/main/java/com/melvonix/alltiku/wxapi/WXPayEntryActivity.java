package com.melvonix.alltiku.wxapi;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melvonix.alltiku.BaseActivity;
import com.melvonix.alltiku.R;

/**
 * WeChat's pay-result screen. The WeChat stand-in never calls it, so no payment completes.
 */
public class WXPayEntryActivity extends BaseActivity {

    /**
     * The account and password the server gave for a quick purchase (SvipFragment2 writes them).
     */
    public static String UserName, PassWord;

    @Override
    protected int getContentViewLayoutResources() {
        return R.layout.activity_title_only;
    }

    @Override
    protected void initResource(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.toolbar_title)).setText("支付结果");
        findViewById(R.id.btv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
