/*
 * Runs the login screen. On start it registers the WeChat API and shows or hides the WeChat entry
 * depending on a stored "isWXOpnID" value; reg then dispatches every button by view id. Account
 * login validates the two text fields, fills a parameter map and sends it through AllPresenter,
 * which is given this activity as its AllView, and showJson handles the JSON reply by branching on
 * its "S" status. QQ login goes through the Tencent SDK, whose result comes back via
 * onActivityResult to BaseUiListener, which then fetches a unionid over HTTP. The loading dialog
 * is created once, shown per login and hidden again in onResume.
 */
package com.melvonix.alltiku.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.melvonix.alltiku.BaseActivity;
import com.melvonix.alltiku.MainActivity;
import com.melvonix.alltiku.R;
import com.melvonix.alltiku.api.AllHttp;
import com.melvonix.alltiku.app.MyApp;
import com.melvonix.alltiku.presenter.AllPresenter;
import com.melvonix.alltiku.util.DialogUtils;
import com.melvonix.alltiku.util.HttpUtils;
import com.melvonix.alltiku.util.L;
import com.melvonix.alltiku.util.PersonalUser;
import com.melvonix.alltiku.util.Storageutil;
import com.melvonix.alltiku.util.ToolAll;
import com.melvonix.alltiku.util.UserUtil;
import com.melvonix.alltiku.view.AllView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements AllView {

    private static final String REGEX_SCRIPT = "<script[^>]*?>[\\s\\S]*?<\\/script>";
    /**
     * Kept in a field because onActivityResult must hand Tencent.onActivityResultData the same
     * listener that started the QQ login.
     */
    private BaseUiListener listener;
    @Bind(R.id.et_accounts)
    EditText etAccounts;
    @Bind(R.id.et_pwd)
    EditText etPwd;
    @Bind(R.id.grp_tishi)
    View grp_tishi;
    /**
     * Reused across login attempts; each attempt overwrites the same three keys, so no stale
     * entries build up.
     */
    private Map<String, String> map = new HashMap<String, String>();
    /**
     * Assigned only by initView, which runs only in the login branch of reg; showJson reads tikuid
     * from it on success.
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private Dialog dialog;
    private AllPresenter allPresenter;

    @Bind(R.id.weixin)
    View weixin;

    String id;


    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Static, so it is shared by every instance and replaced each time an instance runs Weixin
     * from initResource.
     */
    private static IWXAPI api;

    @Override
    protected int getContentViewLayoutResources() {
        return R.layout.activity_login;
    }

    /**
     * Called on each valid login attempt, so a fresh AllPresenter and fresh preference handles
     * exist before the request is sent.
     */
    private void initView() {
        preferences = ToolAll.readSharedPreferences(this);
        editor = ToolAll.accessSharedPreferences(this);
        allPresenter = new AllPresenter(this);
    }

    @Override
    protected void initResource(Bundle savedInstanceState) {
        Weixin();
        // The loading dialog is built up front and dismissed at once, so later showProgressDialog
        // only has to show it and its null checks pass.
        dialog = DialogUtils.createLoadingDialog(LoginActivity.this, "加载中...");
        dialog.dismiss();

        Storageutil storageutil = new Storageutil(LoginActivity.this);

        // An empty stored isWXOpnID hides both the hint group and the WeChat button; any other
        // value shows both.
        if(storageutil.readString("isWXOpnID").equals("")){
            grp_tishi.setVisibility(View.GONE);
            weixin.setVisibility(View.GONE);
        }else{
            grp_tishi.setVisibility(View.VISIBLE);
            weixin.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Single handler for all six buttons; a break inside a validation check leaves the whole
     * switch, so a failed check sends nothing.
     */
    @OnClick({R.id.btv_back, R.id.fast_reg, R.id.login, R.id.forget_pwd, R.id.weixin, R.id.qqlogin})
    public void reg(View view) {
        switch (view.getId()) {
            case R.id.btv_back:
                finish();
                break;
            case R.id.fast_reg:
                startActivity(new Intent(this, RegActivity.class));
                break;
            // Shows the spinner, then asks the WeChat app for an authorisation with the
            // snsapi_userinfo scope; onResume hides the spinner once the activity is in the
            // foreground again.
            case R.id.weixin:
                MyApp.WXgo = 1;
                L.e("微信登录");
                showProgressDialog();
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                api.sendReq(req);
                break;
            case R.id.qqlogin:
                showProgressDialog();
                // A new listener is stored before login starts, since onActivityResult forwards
                // the SDK's result to whatever listener the field holds.
                listener = new BaseUiListener();
                Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext()).login(this, "all", listener);
                break;
            case R.id.login:
                String user = etAccounts.getText().toString().trim();
                String pwd = etPwd.getText().toString().trim();
                if (user.length() == 0) {
                    Toast.makeText(this, "请输入正确的帐号格式", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (pwd.length() == 0) {
                    Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Accepts 6 to 20 characters inclusive after trimming: a 5-character password is
                // rejected, 6 and 20 pass, 21 is rejected.
                if (pwd.length() < 6 || etPwd.getText().toString().trim().length() > 20) {
                    Toast.makeText(this, "密码长度只能在6-20之间", Toast.LENGTH_SHORT).show();
                    break;
                }
                // initView must come before the request: it creates allPresenter, and it sets
                // preferences, which showJson reads on success.
                initView();
                map.put("username", user);
                map.put("pwd", pwd);
                map.put("AndroidDeviceID", MyApp.DEVICE_ID);
                L.e("登录参数"+map.keySet());
                allPresenter.getAllJson(AllHttp.UserLogin, map);
                break;
            case R.id.forget_pwd:
                startActivity(new Intent(this, ForgetPwdActivity.class));
                break;
        }
    }


    /**
     * Each branch passes "S" through ToolAll.parseBaseAllJson and compares it with a string: "1"
     * is success, "-1" and "-2" open the two exception screens, and anything else shows the
     * server's msg. A missing key makes getString throw JSONException, which is only printed, so
     * the user then sees no message.
     */
    @Override
    public void showJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if ("1".equals(ToolAll.parseBaseAllJson(jsonObject.getString("S")))) {
                // The saved credentials are re-read from the text fields, so they are whatever the
                // fields hold when the reply arrives.
                String user = etAccounts.getText().toString().trim();
                String pwd = etPwd.getText().toString().trim();
                Storageutil storageutil = new Storageutil(LoginActivity.this);
                storageutil.writeUser(user, pwd);
                PersonalUser.writeUser(json, this);
                MyApp.getInstance().exit0();
                // With no stored tikuid the user goes to TikuActivity with back set to true;
                // otherwise straight to MainActivity.
                if (preferences.getString("tikuid", null) == null) {
                    Intent intent = new Intent(LoginActivity.this, TikuActivity.class);
                    intent.putExtra("back", true);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(this, MainActivity.class));
                }
                L.e("登陆后信息" + json);

                L.e("登陆后信息" + UserUtil.getUser(LoginActivity.this).toString());

                // MainActivity.isWeixin is set only when the saved user has an empty WeChat open
                // id; otherwise it keeps its previous value.
                if(UserUtil.getUser(LoginActivity.this).getWXAppOpenID().equals("")){
                    MainActivity.isWeixin = true;
                }

                MyApp.isLogin = true;

                finish();
            } else if ("-1".equals(ToolAll.parseBaseAllJson(jsonObject.getString("S")))) {
                // Status -1 reads userid, token and Mobile from the reply under those exact key
                // names.
                startActivity(new Intent(this, UnitExceptionActivity
                        .class)
                        .putExtra("userid", ToolAll.parseBaseAllJson(jsonObject.getString("userid")))
                        .putExtra("token", ToolAll.parseBaseAllJson(jsonObject.getString("token")))
                        .putExtra("Mobile", ToolAll.parseBaseAllJson(jsonObject.getString("Mobile"))));
            } else if ("-2".equals(ToolAll.parseBaseAllJson(jsonObject.getString("S")))) {
                L.e("登陆-2");
                // Status -2 reads UserID and UserToken instead, but puts them under the same extra
                // names as -1, so both exception screens receive userid, token and Mobile.
                startActivity(new Intent(this, UnitExceptionActivity2
                        .class)
                        .putExtra("userid", ToolAll.parseBaseAllJson(jsonObject.getString("UserID")))
                        .putExtra("token", ToolAll.parseBaseAllJson(jsonObject.getString("UserToken")))
                        .putExtra("Mobile", ToolAll.parseBaseAllJson(jsonObject.getString("Mobile"))));

            } else {
                Toast.makeText(this, "帐号或者" + ToolAll.parseBaseAllJson(jsonObject.getString("msg")), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showProgressDialog() {
        // The null check covers a call that arrives before initResource has built the dialog.
        if (dialog != null) {
            dialog.show();
            L.e("微信登录showProgressDialog2");
        }
    }

    @Override
    public void hideProgressDialog() {
        if (dialog != null) {
            // Dismissing only when showing makes repeated calls, such as every onResume, harmless.
            if (dialog.isShowing()) dialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears a spinner left by the WeChat or QQ branch when the activity becomes visible
        // again, including after an external login screen closes.
        hideProgressDialog();
    }

    @Override
    public void showError(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    private void Weixin() {
        // Creates the WeChat API handle for APP_ID and registers the app, which the WeChat branch
        // of reg needs before sendReq.
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        api.registerApp(APP_ID);
    }

    /**
     * 处理QQ登录返回的信息
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object o) {
            L.e("qq登录");
            Toast.makeText(getApplicationContext(), "登录成功", Toast.LENGTH_SHORT).show();
            try {
                String expire = ((JSONObject) o).getString("expires_in");
                String accessToken = ((JSONObject) o).getString("access_token");
                new HttpUtils().responseData("https://graph.qq.com/oauth2.0/me?access_token=" + accessToken + "&unionid=1", new HttpUtils.HttpReturn() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccese(String s) {
                        // unionid 是返回内容最后一段引号中的值
                        String[] result = s.split(":");
                        // If the reply ends with "unionid":"U123"}, the last colon piece is
                        // "U123"} and splitting it on the quote gives empty, U123 and }, so index
                        // 1 is U123; the value must be quoted in that last piece for index 1 to
                        // exist.
                        String str = result[result.length - 1];
                        String strUnionid = str.split("\"")[1];
                        L.e("qq登录unionid=" + strUnionid);

                        // The parameter starts with &, so AllHttp.QQAppLogin must already carry a
                        // query string for the unionid to arrive as QQunionid.
                        new HttpUtils().responseData(AllHttp.QQAppLogin
                                + "&QQunionid=" + strUnionid, new HttpUtils.HttpReturn() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccese(String s) {
                                L.e("qq登录结果" + s);
                            }

                            @Override
                            public void onFaild(String s) {

                            }
                        });

                    }

                    @Override
                    public void onFaild(String s) {

                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError error) {
            Toast.makeText(getApplicationContext(), "登录失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {

        }
    }

    /**
     * qq登录的时候需要添加下面代码
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Tencent SDK delivers its login result through this callback, and it reaches
        // BaseUiListener only because the field still holds the listener set in reg.
        Tencent.onActivityResultData(requestCode, resultCode, data, listener);
    }
}
