/*
 * Loads the VIP prices for the subject stored under "tikuid" from GetVIPPrice. When the reply's S
 * is "1", SvipFragment2 goes into fl_vip with those prices, a null user, the subject id and true.
 * Any other S shows the server's msg. The title is fixed, and there is no user reload as in
 * VIPUpActivity.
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
import com.melvonix.alltiku.bean.beanlist.VIPPriceList;
import com.melvonix.alltiku.presenter.AllPresenter;
import com.melvonix.alltiku.ui.fragments.SvipFragment2;
import com.melvonix.alltiku.util.ToolAll;
import com.melvonix.alltiku.view.AllView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The VIP upgrade for nobody logged in: loads the chosen subject's prices and hands them to
 * SvipFragment2 (quick purchase).
 */
public class VIPUp2Activity extends BaseActivity implements AllView {

    private AllPresenter presenter;
    private String tid;

    @Override
    protected int getContentViewLayoutResources() {
        return R.layout.activity_vip_up;
    }

    @Override
    protected void initResource(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.toolbar_title)).setText("会员升级");
        findViewById(R.id.btv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // null when no subject has been picked yet, and it is sent as "tid" as it stands.
        tid = ToolAll.readSharedPreferences(this).getString("tikuid", null);
        presenter = new AllPresenter(this);
        Map<String, String> map = new HashMap<>();
        map.put("tid", tid);
        presenter.getAllJson(AllHttp.GetVIPPrice, map);
    }

    @Override
    public void showJson(String json) {
        GetKSTK getKSTK = ToolAll.parseJsonAllGson(json, GetKSTK.class);
        if ("1".equals(ToolAll.parseBaseAllJson(getKSTK.getS()))) {
            List<VIPPriceList> prices = ToolAll.parseBaseAllJson(getKSTK.getVIPPriceList());
            // replace rather than add, so a second reply swaps in a new fragment instead of
            // stacking one.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_vip, SvipFragment2.newInstance(prices, null, tid, true))
                    .commit();
        } else {
            Toast.makeText(this, ToolAll.parseBaseAllJson(getKSTK.getMsg()), Toast.LENGTH_SHORT).show();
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
