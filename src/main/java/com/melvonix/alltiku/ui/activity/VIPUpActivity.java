/*
 * Loads the VIP prices for the subject stored under "tikuid" on DoublePresenter's channel 0.
 * showJson0 then puts SvipFragment into fl_vip with the prices, the stored user, the subject id
 * and true. Channel 1 carries the user reload that user() starts. Its reply, handled in showJson1,
 * is written through PersonalUser.writeUser only when S is "1". The title comes from the "title"
 * extra.
 */
package com.melvonix.alltiku.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.melvonix.alltiku.BaseActivity;
import com.melvonix.alltiku.R;
import com.melvonix.alltiku.api.AllHttp;
import com.melvonix.alltiku.bean.GetKSTK;
import com.melvonix.alltiku.bean.User;
import com.melvonix.alltiku.bean.beanlist.UserList;
import com.melvonix.alltiku.bean.beanlist.VIPPriceList;
import com.melvonix.alltiku.presenter.DoublePresenter;
import com.melvonix.alltiku.ui.fragments.SvipFragment;
import com.melvonix.alltiku.util.PersonalUser;
import com.melvonix.alltiku.util.ToolAll;
import com.melvonix.alltiku.util.UserUtil;
import com.melvonix.alltiku.view.DoubleView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The VIP upgrade: loads the chosen subject's prices (GetVIPPrice) and hands them to
 * SvipFragment, which shows them and pays.
 */
public class VIPUpActivity extends BaseActivity implements DoubleView {

    private DoublePresenter presenter;
    private String tid;

    @Override
    protected int getContentViewLayoutResources() {
        return R.layout.activity_vip_up;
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
        // null when no subject has been picked yet, and it is sent as "tid" as it stands.
        tid = ToolAll.readSharedPreferences(this).getString("tikuid", null);
        presenter = new DoublePresenter(this);
        Map<String, String> map = new HashMap<>();
        map.put("tid", tid);
        presenter.getAllJson0(AllHttp.GetVIPPrice, map);
    }

    /**
     * Reloads the user (GetUserModel) after an upgrade and stores it.
     */
    public void user() {
        // The UserID and UserToken come from the user stored on the device.
        UserList userList = UserUtil.getUser(this);
        Map<String, String> map = new HashMap<>();
        map.put("UserID", userList.getUserID());
        map.put("UserToken", userList.getUserToken());
        presenter.getAllJson1(AllHttp.GetUserModel, map);
    }

    /**
     * The price list.
     */
    @Override
    public void showJson0(String json) {
        GetKSTK getKSTK = ToolAll.parseJsonAllGson(json, GetKSTK.class);
        if ("1".equals(ToolAll.parseBaseAllJson(getKSTK.getS()))) {
            List<VIPPriceList> prices = ToolAll.parseBaseAllJson(getKSTK.getVIPPriceList());
            // replace, so a later price reply swaps in a new fragment rather than stacking one.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_vip, SvipFragment.newInstance(prices, UserUtil.getUser(this), tid, true))
                    .commit();
        } else {
            Toast.makeText(this, ToolAll.parseBaseAllJson(getKSTK.getMsg()), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The user.
     */
    @Override
    public void showJson1(String json) {
        User user = ToolAll.parseJsonAllGson(json, User.class);
        if ("1".equals(ToolAll.parseBaseAllJson(user.getS()))) {
            // The raw reply json is stored, not the parsed User. A reply whose S isn't "1" is
            // dropped without a message.
            PersonalUser.writeUser(json, this);
        }
    }

    @Override
    public void showProgressDialog() {

    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void showError(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
