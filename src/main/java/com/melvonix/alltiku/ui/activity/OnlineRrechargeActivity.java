package com.melvonix.alltiku.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melvonix.alltiku.BaseActivity;
import com.melvonix.alltiku.R;

/**
 * Online top-up, opened from the wallet; its title is the "title" extra.
 */
public class OnlineRrechargeActivity extends BaseActivity {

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
