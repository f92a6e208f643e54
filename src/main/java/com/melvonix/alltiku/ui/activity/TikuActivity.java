/*
 * Lists the logged-in user's subjects, fetched from GetUserSubject with the stored UserID and
 * UserToken, and lets the user pick one. showJson fills subjects and the adapter's names in the
 * same order, so a tapped position picks the matching subject. A tap stores that subject's Tid
 * under "tikuid", sets BookFragment.canCheck from its IsPayment, opens MainActivity and closes
 * this screen. A reply whose S isn't "1" only shows the server's msg and leaves the list empty.
 */
package com.melvonix.alltiku.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.melvonix.alltiku.BaseActivity;
import com.melvonix.alltiku.MainActivity;
import com.melvonix.alltiku.R;
import com.melvonix.alltiku.api.AllHttp;
import com.melvonix.alltiku.bean.GetKSTK;
import com.melvonix.alltiku.bean.beanlist.UserList;
import com.melvonix.alltiku.bean.beanlist.UserSubjectList;
import com.melvonix.alltiku.presenter.AllPresenter;
import com.melvonix.alltiku.ui.fragments.BookFragment;
import com.melvonix.alltiku.util.ToolAll;
import com.melvonix.alltiku.util.UserUtil;
import com.melvonix.alltiku.view.AllView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subject choice: lists the user's subjects (GetUserSubject); a tap keeps it as "tikuid" and
 * opens the home screen. The back button shows when "back" is true.
 */
public class TikuActivity extends BaseActivity implements AllView {

    private ListView lvTiku;
    /**
     * Replaced as a whole in showJson. Its order matches the names in the adapter, which the click
     * handler depends on.
     */
    private List<UserSubjectList> subjects = new ArrayList<>();
    private AllPresenter allPresenter;

    @Override
    protected int getContentViewLayoutResources() {
        return R.layout.activity_tiku;
    }

    @Override
    protected void initResource(Bundle savedInstanceState) {
        lvTiku = (ListView) findViewById(R.id.lv_tiku);
        View back = findViewById(R.id.btv_back);
        // Without a "back" extra, the default false hides the button.
        back.setVisibility(getIntent().getBooleanExtra("back", false) ? View.VISIBLE : View.GONE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lvTiku.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserSubjectList subject = subjects.get(position);
                // commit writes before it returns, so "tikuid" is already stored when MainActivity
                // starts.
                ToolAll.accessSharedPreferences(TikuActivity.this).putString("tikuid", subject.getTid()).commit();
                // The match is exact: only "True" sets canCheck. "true" or a null IsPayment leaves
                // it false.
                BookFragment.canCheck = "True".equals(subject.getIsPayment());
                Intent intent = new Intent(TikuActivity.this, MainActivity.class);
                // CLEAR_TOP: if MainActivity is already in the task, the activities above it are
                // removed and that instance is brought forward.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
        UserList user = UserUtil.getUser(this);
        Map<String, String> map = new HashMap<>();
        map.put("UserID", user.getUserID());
        map.put("UserToken", user.getUserToken());
        allPresenter = new AllPresenter(this);
        allPresenter.getAllJson(AllHttp.GetUserSubject, map);
    }

    @Override
    public void showJson(String json) {
        GetKSTK getKSTK = ToolAll.parseJsonAllGson(json, GetKSTK.class);
        if ("1".equals(ToolAll.parseBaseAllJson(getKSTK.getS()))) {
            // The parsed list becomes the source for both the names and the later taps.
            subjects = ToolAll.parseBaseAllJson(getKSTK.getUserSubjectList());
            List<String> names = new ArrayList<>();
            for (UserSubjectList subject : subjects) {
                names.add(subject.getTName());
            }
            lvTiku.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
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
