/*
 * Fetches the user's subjects from the server and shows them in three tabs. initView creates the
 * loading dialog and presenter, takes UserID and UserToken from the first user in the Intent's
 * "userLists" extra, and requests GetUserSubject. showJson splits the returned subjects into the
 * paid list buy and the full list sc, then builds the tabs with them. The dialog methods and
 * showError complete the AllView interface.
 */
package com.melvonix.alltiku.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.melvonix.alltiku.BaseActivity;
import com.melvonix.alltiku.R;
import com.melvonix.alltiku.api.AllHttp;
import com.melvonix.alltiku.bean.GetKSTK;
import com.melvonix.alltiku.bean.beanlist.PriceList;
import com.melvonix.alltiku.bean.beanlist.UserList;
import com.melvonix.alltiku.bean.beanlist.UserSubjectList;
import com.melvonix.alltiku.presenter.AllPresenter;
import com.melvonix.alltiku.ui.fragments.BuyFragment;
import com.melvonix.alltiku.ui.fragments.MijuanFragment;
import com.melvonix.alltiku.ui.fragments.buysjFragment;
import com.melvonix.alltiku.util.DialogUtils;
import com.melvonix.alltiku.util.L;
import com.melvonix.alltiku.util.ToolAll;
import com.melvonix.alltiku.view.AllView;
import com.melvonix.alltiku.widget.Tab_3_Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyQuestionsActivity extends BaseActivity implements AllView, Tab_3_Fragment.OnTabClickListener {

    private View categoryTab;
    @Bind(R.id.tabFragmentIndicator)
    Tab_3_Fragment tabFragmentIndicator;
    @Bind(R.id.toolbar_title)
    TextView toolbarTitle;
    @Bind(R.id.viewPager)
    ViewPager mViewPager;
    UserList userList;
    private List<UserSubjectList> superviplist = new ArrayList();
    /**
     * Request parameters, filled once in initView.
     */
    private Map<String, String> map = new HashMap();
    private AllPresenter allPresenter;
    private Dialog dialog;
    /**
     * Subjects whose IsPayment is "True"; given to the first tab.
     */
    ArrayList<UserSubjectList> buy = new ArrayList<>();
    /**
     * Every returned subject; given to the second tab. Neither list is ever cleared, so each
     * showJson call appends to it.
     */
    ArrayList<UserSubjectList> sc = new ArrayList<>();
    @Override
    protected int getContentViewLayoutResources() {
        return R.layout.activity_my_questions;
    }

    @Override
    protected void initResource(Bundle savedInstanceState) {
        toolbarTitle.setText(getIntent().getStringExtra("title"));
        initView();

    }

    private void initView() {
       // The dialog is created here, so the progress methods can show it only after initView has
       // run.
       dialog = DialogUtils.createLoadingDialog(this,"加载中...");
       allPresenter = new AllPresenter(this);
        List<UserList> userLists = (List<UserList>) getIntent().getSerializableExtra("userLists");
        // A missing or empty "userLists" extra throws here, before any request is sent.
        userList = userLists.get(0);
        map.put("UserID",userList.getUserID());
        map.put("UserToken",userList.getUserToken());
        allPresenter.getAllJson(AllHttp.GetUserSubject, map);
    }

    @OnClick({R.id.btv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btv_back:
                finish();
                break;
        }
    }

    //选项卡事件处理
    @Override
    public void onTabClick(View v) {
        int index = (Integer) v.getTag();
        switch (index) {
            case 0:
                categoryTab = v;
                break;
        }
    }

    @Override
    public void showJson(String json) {
        GetKSTK getKSTK= ToolAll.parseJsonAllGson(json,GetKSTK.class);
        // Subjects are read only when the status field parses to "1". Otherwise buy and sc keep
        // their contents, and the tabs below are still built.
        if ("1".equals(ToolAll.parseBaseAllJson(getKSTK.getS()))){
           List<UserSubjectList> mlist = ToolAll.parseBaseAllJson(getKSTK.getUserSubjectList());
            L.e("UserSubjectList"+mlist.toString());
            if (mlist.size() != 0) {
                // Each subject is copied field by field into new objects. For example, three
                // subjects with two marked "True" give buy two entries and sc three. The
                // comparison is case-sensitive, so "true" does not count as paid.
                for (int i = 0; i < mlist.size(); i++) {

                        // paid subjects also go to the purchased tab
                        if ("True".equals(mlist.get(i).getIsPayment())){
                            UserSubjectList userSubjectList = new UserSubjectList();
                            userSubjectList.setTid(mlist.get(i).getTid());
                            userSubjectList.setTName(mlist.get(i).getTName());
                            userSubjectList.setEndDate(mlist.get(i).getEndDate());
                            userSubjectList.setIsPayment(mlist.get(i).getIsPayment());
                            userSubjectList.setID(mlist.get(i).getID());
                            buy.add(userSubjectList);
                        }
                        // This copy is made for every subject, so a paid subject appears in both
                        // lists.
                        UserSubjectList userSubjectList = new UserSubjectList();
                        userSubjectList.setTid(mlist.get(i).getTid());
                        userSubjectList.setTName(mlist.get(i).getTName());
                        userSubjectList.setEndDate(mlist.get(i).getEndDate());
                        userSubjectList.setIsPayment(mlist.get(i).getIsPayment());
                        userSubjectList.setID(mlist.get(i).getID());
                        sc.add(userSubjectList);


                    // Price entries are only written to the log and are not stored anywhere.
                    if (mlist.get(i).getPriceList() instanceof PriceList){
                       List<PriceList> priceLists = ToolAll.parseBaseAllJson(mlist.get(i).getPriceList());
                        for (int j = 0; j < priceLists.size(); j++) {
                            Log.i("GroupID",priceLists.get(j).getGroupID()+"/////");
                            Log.i("OrigPrice",priceLists.get(j).getOrigPrice()+"******");
                            Log.i("CurrentPrice",priceLists.get(j).getCurrentPrice()+"+++++++");
                            Log.i("EDays",priceLists.get(j).getEDays()+"_____");
                            Log.i("TypeName",priceLists.get(j).getGroupID()+"----");
                        }
                    }
                }
            }
        }
        // Tab setup follows parsing so the fragments get the filled lists, and it runs on every
        // reply, including ones whose status is not "1".
        tabFragmentIndicator = (Tab_3_Fragment) findViewById(R.id.tabFragmentIndicator);
        // As on the collection screen, addFragment receives only the class of each new instance.
        tabFragmentIndicator.addFragment(0, BuyFragment.newInstance(buy,userList).getClass());
        tabFragmentIndicator.addFragment(1, MijuanFragment.newInstance(sc,userList).getClass());
        tabFragmentIndicator.addFragment(2, buysjFragment.class);
        tabFragmentIndicator.setTabContainerView(R.layout.layout_home_subject);
        tabFragmentIndicator.setTabSliderView(R.layout.tab_test);
        tabFragmentIndicator.setOnTabClickListener(this);
        tabFragmentIndicator.setViewPager(mViewPager);
    }

    @Override
    public void showProgressDialog() {
        // dialog is null until initView has run.
        if (dialog != null) {
            dialog.show();
        }
    }


    @Override
    public void hideProgressDialog() {
        // Dismisses only a dialog that exists and is currently showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void showError(String errorMsg) {
        // Shows the error text as a short toast.
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
    }
}
