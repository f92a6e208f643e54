package com.melvonix.alltiku.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melvonix.alltiku.BaseActivity;
import com.melvonix.alltiku.R;

/**
 * 消费记录（由我的钱包打开，标题取 "title"）
 */
public class PurchasHistoryActivity extends BaseActivity {

    @Override
    protected int getContentViewLayoutResources() {
        return R.layout.activity_title_only;
    }

    @Override
    protected void initResource(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.toolbar_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.btv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
