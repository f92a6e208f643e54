/*
 * Routes each home-screen entry to its screen, depending on the stored subject id and the
 * logged-in user. initResource, run from BaseActivity.onCreate, makes this activity the click
 * listener of all eleven entries and builds the AllPresenter. onClick rereads the "tikuid"
 * preference and the user on every tap: entries that need a subject go to chooseTiku, and those
 * that need a user go to startWithUser or the login screen. onStart resets BookFragment.canCheck
 * and, when both a user and a subject are present, sends GetUserSubject through the presenter. The
 * presenter's reply comes back in showJson, which sets canCheck.
 */
package com.melvonix.alltiku;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melvonix.alltiku.api.AllHttp;
import com.melvonix.alltiku.bean.GetKSTK;
import com.melvonix.alltiku.bean.beanlist.UserList;
import com.melvonix.alltiku.bean.beanlist.UserSubjectList;
import com.melvonix.alltiku.presenter.AllPresenter;
import com.melvonix.alltiku.ui.activity.EverydayActivity;
import com.melvonix.alltiku.ui.activity.LoginActivity;
import com.melvonix.alltiku.ui.activity.MessageActivity;
import com.melvonix.alltiku.ui.activity.ModifyPasswordActivity;
import com.melvonix.alltiku.ui.activity.MyCollectionActivity;
import com.melvonix.alltiku.ui.activity.MyDownActivity;
import com.melvonix.alltiku.ui.activity.MyQuestionsActivity;
import com.melvonix.alltiku.ui.activity.MyWalletActivity;
import com.melvonix.alltiku.ui.activity.TikuActivity;
import com.melvonix.alltiku.ui.activity.WrongTopicRecordActivity;
import com.melvonix.alltiku.ui.activity.ZhangJieActivity;
import com.melvonix.alltiku.ui.fragments.BookFragment;
import com.melvonix.alltiku.util.ToolAll;
import com.melvonix.alltiku.util.UserUtil;
import com.melvonix.alltiku.view.AllView;
import com.melvonix.alltiku.wenDa.activity.WendaActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The home screen: one entry per screen of the app. Each time it comes to the front it sets
 * BookFragment.canCheck again from the server's GetUserSubject for the chosen subject.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, AllView {

    /**
     * True when the logged-in user has no WeChat bound (set by LoginActivity).
     */
    public static boolean isWeixin;
    /**
     * Sends requests and hands the replies to showJson; it is built in initResource, which runs
     * during onCreate and so before the first onStart uses it.
     */
    private AllPresenter allPresenter;
    /**
     * The subject id read in the latest onStart; showJson matches the reply's entries against this
     * value.
     */
    private String tikuid;

    @Override
    protected int getContentViewLayoutResources() {
        return R.layout.activity_main;
    }

    @Override
    protected void initResource(Bundle savedInstanceState) {
        // Each id must exist in activity_main, because findViewById would return null for a
        // missing one and the setOnClickListener call would then throw.
        int[] ids = {R.id.main_zhangjie, R.id.main_everyday, R.id.main_wrong, R.id.main_collection,
                R.id.main_questions, R.id.main_down, R.id.main_wallet, R.id.main_message,
                R.id.main_wenda, R.id.main_modify_pwd, R.id.main_login};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        allPresenter = new AllPresenter(this);
    }

    /**
     * With a user and a chosen subject, asks the server whether that subject is paid; otherwise
     * canCheck stays false.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Cleared before any request, so canCheck is false without a user or subject, and until a
        // reply arrives, rather than keeping a value from an earlier subject.
        BookFragment.canCheck = false;
        // Null until a subject has been chosen, and then no request is sent.
        tikuid = ToolAll.readSharedPreferences(this).getString("tikuid", null);
        UserList user = UserUtil.getUser(this);
        if (user != null && tikuid != null) {
            Map<String, String> map = new HashMap<>();
            map.put("UserID", user.getUserID());
            map.put("UserToken", user.getUserToken());
            // Only the user's credentials are sent; the subject is picked out of the reply in
            // showJson.
            allPresenter.getAllJson(AllHttp.GetUserSubject, map);
        }
    }

    @Override
    public void onClick(View view) {
        // Read on every tap; null means no subject is chosen yet, and the two entries that need
        // one go to chooseTiku instead.
        String tid = ToolAll.readSharedPreferences(this).getString("tikuid", null);
        UserList user = UserUtil.getUser(this);
        Intent intent;
        switch (view.getId()) {
            case R.id.main_zhangjie:
                if (tid == null) {
                    chooseTiku(user);
                    break;
                }
                intent = new Intent(this, ZhangJieActivity.class);
                intent.putExtra("tid", tid);
                intent.putExtra("lixian", false);
                startActivity(intent);
                break;
            case R.id.main_everyday:
                if (tid == null) {
                    chooseTiku(user);
                    break;
                }
                startActivity(new Intent(this, EverydayActivity.class).putExtra("tid", tid));
                break;
            case R.id.main_wrong:
                startWithUser(user, WrongTopicRecordActivity.class, "错题记录");
                break;
            case R.id.main_collection:
                startWithUser(user, MyCollectionActivity.class, "我的收藏");
                break;
            case R.id.main_questions:
                startWithUser(user, MyQuestionsActivity.class, "我的科目");
                break;
            case R.id.main_modify_pwd:
                startWithUser(user, ModifyPasswordActivity.class, "修改密码");
                break;
            // These two entries open without any login check.
            case R.id.main_down:
                startActivity(new Intent(this, MyDownActivity.class));
                break;
            // Wallet and wenda need a user but are started directly rather than through
            // startWithUser, so they get no userLists extra.
            case R.id.main_wallet:
                if (user == null) {
                    startActivity(new Intent(this, LoginActivity.class));
                    break;
                }
                startActivity(new Intent(this, MyWalletActivity.class).putExtra("title", "我的钱包"));
                break;
            case R.id.main_message:
                startActivity(new Intent(this, MessageActivity.class).putExtra("title", "消息中心"));
                break;
            case R.id.main_wenda:
                if (user == null) {
                    startActivity(new Intent(this, LoginActivity.class));
                    break;
                }
                startActivity(new Intent(this, WendaActivity.class));
                break;
            case R.id.main_login:
                startActivity(new Intent(this, LoginActivity.class));
                break;
        }
    }

    /**
     * No subject chosen: a user picks one; nobody logged in logs in first (login then opens the
     * subject choice).
     */
    private void chooseTiku(UserList user) {
        if (user == null) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            startActivity(new Intent(this, TikuActivity.class).putExtra("back", true));
        }
    }

    /**
     * An entry that needs a user: passes title and userLists; with nobody logged in it opens the
     * login screen.
     */
    private void startWithUser(UserList user, Class<?> cls, String title) {
        if (user == null) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        Intent intent = new Intent(this, cls);
        intent.putExtra("title", title);
        // The cast holds only if the list that getUsers returns is Serializable at runtime;
        // otherwise it throws ClassCastException.
        intent.putExtra("userLists", (Serializable) UserUtil.getUsers(this));
        startActivity(intent);
    }

    @Override
    public void showJson(String json) {
        GetKSTK getKSTK = ToolAll.parseJsonAllGson(json, GetKSTK.class);
        // S decodes to "1" on success; any other value leaves canCheck at the false set in
        // onStart.
        if ("1".equals(ToolAll.parseBaseAllJson(getKSTK.getS()))) {
            List<UserSubjectList> list = ToolAll.parseBaseAllJson(getKSTK.getUserSubjectList());
            for (UserSubjectList subject : list) {
                // There is no break, so if several entries carry this tid, the last one decides,
                // and with none canCheck stays false. For example, IsPayment "True" sets it true,
                // while "true" or "False" set it false.
                if (subject.getTid().equals(tikuid)) {
                    BookFragment.canCheck = "True".equals(subject.getIsPayment());
                }
            }
        }
    }

    /**
     * These callbacks do nothing, so this background check runs without any progress or error
     * shown.
     */
    @Override
    public void showProgressDialog() {

    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void showError(String msg) {

    }
}
