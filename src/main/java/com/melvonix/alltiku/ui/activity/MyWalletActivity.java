/*
 * Shows the user's balance and membership expiry and opens the upgrade, recharge and
 * purchase-history screens. Each onStart loads the stored user, fills the views through initView,
 * then requests a fresh user model with the stored ID and token. showJson saves a successful reply
 * and fills the views again. onClick reads userList, which only initView sets, so the buttons
 * depend on initView having succeeded at least once.
 */
package com.melvonix.alltiku.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.melvonix.alltiku.BaseActivity;
import com.melvonix.alltiku.R;
import com.melvonix.alltiku.api.AllHttp;
import com.melvonix.alltiku.bean.User;
import com.melvonix.alltiku.bean.beanlist.UserList;
import com.melvonix.alltiku.presenter.AllPresenter;
import com.melvonix.alltiku.util.PersonalUser;
import com.melvonix.alltiku.util.ToolAll;
import com.melvonix.alltiku.util.UserUtil;
import com.melvonix.alltiku.view.AllView;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class MyWalletActivity extends BaseActivity implements AllView {

    private SharedPreferences.Editor editor;
    @Bind(R.id.toolbar_title)
    TextView toolbarTitle;
    @Bind(R.id.tv_endDate)
    TextView tvEndDate;
    @Bind(R.id.tv_money)
    TextView tvMoney;
    User user;
    /**
     * First entry of the latest User; set in initView and read by onClick.
     */
    UserList userList;
    private AllPresenter allPresenter;
    private SharedPreferences preferences;

    @Override
    protected int getContentViewLayoutResources() {
        return R.layout.activity_my_wallet;
    }

    @Override
    protected void initResource(Bundle savedInstanceState) {
        preferences = ToolAll.readSharedPreferences(this);
        editor = ToolAll.accessSharedPreferences(this);
        toolbarTitle.setText(getIntent().getStringExtra("title"));


    }

    private void initView(User user) {
       // Takes the first entry, so an empty user list throws here.
       userList = ToolAll.parseBaseAllJson(user.getUserList()).get(0);
        // Always shows two decimals, e.g. "12.5" displays as 12.50 and "0.456" as 0.46.
        // Non-numeric money throws a NumberFormatException from parseFloat.
        DecimalFormat df = new DecimalFormat("##0.00");
        tvMoney.setText(df.format(Float.parseFloat(userList.getMoney())));
        // EDays of zero or less shows the not-a-member text. Otherwise the formatted end date is
        // shown with an expiry suffix. Non-numeric EDays throws.
        if (Integer.parseInt(userList.getEDays()) <= 0) {
            tvEndDate.setText("您暂未开通会员");
        } else {
            tvEndDate.setText(ToolAll.showDate(userList.getEndDate()) + "到期");
        }

    }

    @Override
    public void onStart() {
        // onStart runs each time the screen becomes visible, so returning from recharge or upgrade
        // reloads the user and sends a new request.
        super.onStart();
        // Any exception from loading, parsing or sending the request is caught and dropped. The
        // views then keep their previous text, and userList may still be null.
        try {
           user = UserUtil.getUser1(this);
            initView(user);
            allPresenter = new AllPresenter(this);
            Map<String,String > map = new HashMap<>();
            // UserID and UserToken come from the stored user's first entry.
            map.put("UserID",ToolAll.parseBaseAllJson(user.getUserList().get(0).getUserID()));
            map.put("UserToken",ToolAll.parseBaseAllJson(user.getUserList().get(0).getUserToken()));
            allPresenter.getAllJson(AllHttp.GetUserModel,map);
        } catch (Exception e) {

        }
    }

    @OnClick({R.id.btv_back, R.id.ll_top_up_vip, R.id.ll_online_recharge, R.id.ll_myquestions})
    public void onClick(View view) {
        Intent intent;
        // Each target screen gets a title plus values held here or shown in the views. These cases
        // read userList, so they throw a NullPointerException if initView never completed.
        switch (view.getId()) {
            case R.id.btv_back:
                finish();
                break;
            case R.id.ll_top_up_vip:
                intent = new Intent(this, VIPUpActivity.class);
                intent.putExtra("title", "会员升级");
                intent.putExtra("UserName", userList.getUserName());
                intent.putExtra("tvEndDate", tvEndDate.getText().toString());
                startActivity(intent);
                break;
            case R.id.ll_online_recharge:
                intent = new Intent(this, OnlineRrechargeActivity.class);
                intent.putExtra("title", "在线充值");
                intent.putExtra("UserName", userList.getUserName());
                intent.putExtra("tvMoney", tvMoney.getText().toString());
                intent.putExtra("UserID",userList.getUserID());
                intent.putExtra("UserToken",userList.getUserToken());
                intent.putExtra("UserFace",userList.getUserFace());
                startActivity(intent);
                break;
            case R.id.ll_myquestions:
                intent = new Intent(this, PurchasHistoryActivity.class);
                intent.putExtra("title", "消费记录");
                intent.putExtra("UserID",userList.getUserID());
                intent.putExtra("UserToken",userList.getUserToken());
                startActivity(intent);
                break;

        }
    }

    @Override
    public void showProgressDialog() {

    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void showError(String errorMsg) {

    }

    @Override
    public void showJson(String json) {
        // Logs the full raw reply before parsing.
        Log.i("qweqe",json);
        User user = ToolAll.parseJsonAllGson(json, User.class);
        // Only status "1" stores the raw JSON through PersonalUser and refreshes the views. Other
        // replies change nothing beyond the log line.
        if ("1".equals(ToolAll.parseBaseAllJson(user.getS()))){
            PersonalUser.writeUser(json, this);
            initView(user);
        }

    }
}
