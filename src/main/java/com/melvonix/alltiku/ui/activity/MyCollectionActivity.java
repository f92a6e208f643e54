/*
 * Shows a titled screen with two tabs, question fragments and paper fragments, paged by a
 * ViewPager. initResource sets the title and reads a user list from the launching Intent, keeping
 * its first user. initView then registers the fragment classes, the tab layouts and this activity
 * as tab listener, and attaches the pager last.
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
import com.melvonix.alltiku.bean.beanlist.UserList;
import com.melvonix.alltiku.ui.fragments.TestPaperFragment;
import com.melvonix.alltiku.ui.fragments.TestQuestionsFragment;
import com.melvonix.alltiku.widget.TabFragment;

import java.util.List;

public class MyCollectionActivity extends BaseActivity implements TabFragment.OnTabClickListener {

    private View categoryTab;
    UserList userList;
    @Bind(R.id.tabFragmentIndicator)
    TabFragment tabFragmentIndicator;
    @Bind(R.id.toolbar_title)
    TextView toolbarTitle;
    @Bind(R.id.viewPager)
    ViewPager mViewPager;
    /**
     * Deserialized from the Intent extra; only its first element is used.
     */
    List<UserList> userLists;
    @Override
    protected int getContentViewLayoutResources() {
        return R.layout.activity_my_collection;
    }

    @Override
    protected void initResource( Bundle savedInstanceState) {
        toolbarTitle.setText(getIntent().getStringExtra("title"));
        // The caller must put a non-empty List<UserList> under "userLists". A missing extra makes
        // the next line throw a NullPointerException, and an empty list throws an
        // IndexOutOfBoundsException.
        userLists= (List<UserList>)getIntent().getSerializableExtra("userLists");
        userList=userLists.get(0);
        initView();

    }

    private void initView() {
        tabFragmentIndicator = (TabFragment) findViewById(R.id.tabFragmentIndicator);
        // newInstance is called with userList, but addFragment receives only the class of that
        // instance, the same kind of argument the second tab gets.
        tabFragmentIndicator.addFragment(0, TestQuestionsFragment.newInstance(userList).getClass());
        tabFragmentIndicator.addFragment(1, TestPaperFragment.class);
        tabFragmentIndicator.setTabContainerView(R.layout.layout_home_test);
        tabFragmentIndicator.setTabSliderView(R.layout.tab_test);
        tabFragmentIndicator.setOnTabClickListener(this);
        // The pager is attached only after the fragments, layouts and listener are in place.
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
        // Each tab view's tag must be an Integer, or this cast throws. Index 0 stores the clicked
        // view in categoryTab, and other indices do nothing.
        int index = (Integer) v.getTag();
        switch (index) {
            case 0:
                categoryTab = v;
                break;
        }
    }
}
