package com.melvonix.alltiku;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import butterknife.ButterKnife;

import com.melvonix.alltiku.app.MyApp;

/**
 * Base of the screens: sets the layout, binds the views, then hands over to initResource. Each
 * screen is registered with MyApp so that MyApp.exit0() can close it.
 */
public abstract class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApp.getInstance().addActivity(this);
        setContentView(getContentViewLayoutResources());
        ButterKnife.bind(this);
        initResource(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApp.getInstance().removeActivity(this);
    }

    protected abstract int getContentViewLayoutResources();

    protected abstract void initResource(Bundle savedInstanceState);
}
