/*
 * Sends one login request and handles its reply entirely inside run, so calling start() keeps the
 * blocking network call off the caller's thread. When S unwraps to "1" it saves the account and
 * password, keeps the whole reply as the current user, may set MainActivity.isWeixin and sets
 * MyApp.isLogin. Failures are only logged, and nothing is reported back to whoever started the
 * thread.
 */
package com.melvonix.alltiku.download;

import android.content.Context;

import com.melvonix.alltiku.MainActivity;
import com.melvonix.alltiku.api.AllHttp;
import com.melvonix.alltiku.app.MyApp;
import com.melvonix.alltiku.model.AllModel;
import com.melvonix.alltiku.util.L;
import com.melvonix.alltiku.util.PersonalUser;
import com.melvonix.alltiku.util.Storageutil;
import com.melvonix.alltiku.util.ToolAll;
import com.melvonix.alltiku.util.UserUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

/**
 * Logs in with an account and password on its own thread (the account a quick purchase has just
 * made) and, on success, stores the user as LoginActivity does.
 */
public class LoginRun extends Thread {
    private String userName;
    private String pwd;
    private Context context;

    public LoginRun(String userName, String pwd, Context context) {
        this.userName = userName;
        this.pwd = pwd;
        this.context = context;
    }

    @Override
    public void run() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("username", userName);
        map.put("pwd", pwd);
        map.put("AndroidDeviceID", MyApp.DEVICE_ID);
        // Subscribed without schedulers, so the request runs on this thread.
        new AllModel().getAllJson(AllHttp.UserLogin, map).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                L.e("自动登录失败" + e);
            }

            @Override
            public void onNext(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // S arrives wrapped and is unwrapped by ToolAll.parseBaseAllJson before the
                    // compare; a missing S throws JSONException into the catch below, so nothing
                    // is saved.
                    if ("1".equals(ToolAll.parseBaseAllJson(jsonObject.getString("S")))) {
                        new Storageutil(context).writeUser(userName, pwd);
                        // Runs before the UserUtil.getUser check below, so that check can see this
                        // reply.
                        PersonalUser.writeUser(json, context);
                        // Only an empty WeChat open id sets the flag; with the literal first, a
                        // null id is not equal and leaves the flag unchanged.
                        if ("".equals(UserUtil.getUser(context).getWXAppOpenID())) {
                            MainActivity.isWeixin = true;
                        }
                        // Set only on success; after a failed reply or a parse error it keeps its
                        // earlier value.
                        MyApp.isLogin = true;
                    } else {
                        L.e("自动登录失败" + json);
                    }
                } catch (JSONException e) {
                    // Only the parse at the top can throw this, which is before anything is
                    // written, so a bad reply stores nothing.
                    e.printStackTrace();
                }
            }
        });
    }
}
