package com.melvonix.alltiku.wxapi;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melvonix.alltiku.BaseActivity;
import com.melvonix.alltiku.R;

/**
 * 微信支付结果页。微信的替身从不回调这里，支付始终未完成。
 */
public class WXPayEntryActivity extends BaseActivity {

    /**
     * 快速购买时服务器给出的帐号和密码（SvipFragment2 写入）。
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
