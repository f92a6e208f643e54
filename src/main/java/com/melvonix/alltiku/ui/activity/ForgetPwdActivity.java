package com.melvonix.alltiku.ui.activity;

import android.os.Bundle;

import com.melvonix.alltiku.api.AllHttp;

/**
 * Forgotten password (忘记密码): RegActivity's form, whose password becomes the account's new one.
 */
public class ForgetPwdActivity extends RegActivity {

    @Override
    protected void initResource(Bundle savedInstanceState) {
        super.initResource(savedInstanceState);
        toolbarTitle.setText("忘记密码");
        url = AllHttp.ForgetPwd;
        flag = "2";
    }
}
