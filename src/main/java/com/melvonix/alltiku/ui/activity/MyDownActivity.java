/*
 * Shows a two-tab download screen, Download2Fragment at index 0 and DownloadFragment at index 1,
 * inside a ViewPager. Unlike the collection screen it reads no Intent extras and sets a fixed
 * title before building the tabs.
 */
package com.melvonix.alltiku.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.melvonix.alltiku.BaseActivity;
import com.melvonix.alltiku.R;
import com.melvonix.alltiku.ui.fragments.Download2Fragment;
import com.melvonix.alltiku.ui.fragments.DownloadFragment;
import com.melvonix.alltiku.widget.TabFragment;

public class MyDownActivity extends BaseActivity implements TabFragment.OnTabClickListener {

    private View categoryTab;
    @Bind(R.id.tabFragmentIndicator)
    TabFragment tabFragmentIndicator;
    @Bind(R.id.toolbar_title)
    TextView toolbarTitle;
    @Bind(R.id.viewPager)
    ViewPager mViewPager;

    @Override
    protected int getContentViewLayoutResources() {
        // Reuses the collection screen's layout, so the same three view ids are found here.
        return R.layout.activity_my_collection;
    }

    @Override
    protected void initResource(Bundle savedInstanceState) {
        toolbarTitle.setText("我的下载");
        initView();

    }

    private void initView() {
        tabFragmentIndicator = (TabFragment) findViewById(R.id.tabFragmentIndicator);
        tabFragmentIndicator.addFragment(0, Download2Fragment.class);
        tabFragmentIndicator.addFragment(1, DownloadFragment.class);
        // Only the tab container layout differs from the collection screen; the slider layout is
        // shared.
        tabFragmentIndicator.setTabContainerView(R.layout.layout_down_test);
        tabFragmentIndicator.setTabSliderView(R.layout.tab_test);
        tabFragmentIndicator.setOnTabClickListener(this);
        tabFragmentIndicator.setViewPager(mViewPager);
    }

    @OnClick({R.id.btv_back})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.btv_back:
                finish();
                break;
        }
    }

    //选项卡事件处理
    @Override
    public void onTabClick(View v) {
        // Tab tags must be Integer indices. Only index 0 is recorded in categoryTab.
        int index = (Integer) v.getTag();
        switch (index) {
            case 0:
                categoryTab = v;
                break;

        }
    }
}
