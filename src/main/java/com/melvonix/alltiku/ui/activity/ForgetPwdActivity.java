package com.melvonix.alltiku.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melvonix.alltiku.BaseActivity;
import com.melvonix.alltiku.R;

/**
 * Forgotten password (忘记密码): the plainest screen with its title.
 */
public class ForgetPwdActivity extends BaseActivity {

    @Override
    protected int getContentViewLayoutResources() {
        return R.layout.activity_title_only;
    }

    @Override
    protected void initResource(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.toolbar_title)).setText("忘记密码");
        findViewById(R.id.btv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
