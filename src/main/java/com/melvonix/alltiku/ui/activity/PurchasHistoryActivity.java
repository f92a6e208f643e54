/*
 * Reads the title, user id and token from the launching intent and posts the id and token to
 * GetUserOrderList once, in initResource. The reply comes back through AllPresenter to showJson on
 * the main thread. showJson turns each order into a title and one info line and hands the rows to
 * No_Data.titleInfo together with lvList. Rows keep the order in which the server lists them;
 * nothing is sorted here.
 */
package com.melvonix.alltiku.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melvonix.alltiku.BaseActivity;
import com.melvonix.alltiku.R;
import com.melvonix.alltiku.adapter.No_Data;
import com.melvonix.alltiku.api.AllHttp;
import com.melvonix.alltiku.presenter.AllPresenter;
import com.melvonix.alltiku.util.ToolAll;
import com.melvonix.alltiku.view.AllView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Purchase history, opened from the wallet: the user's orders from GetUserOrderList, newest
 * first, each with what it bought, its amount, time and whether it is paid; No_Data when there
 * are none.
 */
public class PurchasHistoryActivity extends BaseActivity implements AllView {

    private ListView lvList;

    @Override
    protected int getContentViewLayoutResources() {
        return R.layout.activity_purchase_history;
    }

    @Override
    protected void initResource(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.toolbar_title)).setText(getIntent().getStringExtra("title"));
        lvList = (ListView) findViewById(R.id.lv_list);
        findViewById(R.id.btv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Map<String, String> map = new HashMap<>();
        map.put("UserID", getIntent().getStringExtra("UserID"));
        map.put("UserToken", getIntent().getStringExtra("UserToken"));
        new AllPresenter(this).getAllJson(AllHttp.GetUserOrderList, map);
    }

    /** Any reply but S "1" (no orders among them) shows No_Data. */
    @Override
    public void showJson(String json) {
        // Starts empty and stays empty unless S is "1", so every failed reply still reaches
        // No_Data.titleInfo with no rows.
        ArrayList<Map<String, String>> rows = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if ("1".equals(ToolAll.parseBaseAllJson(jsonObject.getString("S")))) {
                // A missing OrderList, or a missing field in any order, throws. The catch keeps
                // the rows built so far, so a bad order cuts the list at that point.
                JSONArray orders = jsonObject.getJSONArray("OrderList");
                for (int i = 0; i < orders.length(); i++) {
                    JSONObject order = orders.getJSONObject(i);
                    Map<String, String> map = new HashMap<>();
                    map.put("title", ToolAll.parseBaseAllJson(order.getString("Title")));
                    // With Money 30 this gives ¥30, then two spaces, the AddTime text, two spaces
                    // and the paid label. IsPay must unwrap to exactly "True" to show 已支付; any
                    // other value shows 未支付.
                    map.put("info", "¥" + ToolAll.parseBaseAllJson(order.getString("Money")) + "  "
                            + ToolAll.parseBaseAllJson(order.getString("AddTime")) + "  "
                            + ("True".equals(ToolAll.parseBaseAllJson(order.getString("IsPay"))) ? "已支付" : "未支付"));
                    rows.add(map);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached whether or not parsing succeeded, so the list is set every time a reply arrives,
        // empty or not.
        No_Data.titleInfo(lvList, rows);
    }

    @Override
    public void showProgressDialog() {

    }

    @Override
    public void hideProgressDialog() {

    }

    /**
     * Empty. On a network error showJson never runs, so neither the rows nor No_Data appear.
     */
    @Override
    public void showError(String msg) {

    }
}
