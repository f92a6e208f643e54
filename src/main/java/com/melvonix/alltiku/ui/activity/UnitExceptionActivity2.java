/*
 * Runs the account-unlock variant of the verification screen: it sets its title at start-up,
 * requests an SMS code from SendSmsCode, and submits phone and code to UserUnlocked. reg
 * dispatches the three clickable views by id. The code request starts a 90-second countdown and
 * calls requestSmsCode, whose reply in showJson0 hands the returned code to ToolAll.Forget_Code.
 * The submit branch reads the Forget_Code preference back, and showJson1 closes the screen on
 * success. The countdown survives stop and start through the forget_timeCount preference, the same
 * key UnitExceptionActivity uses.
 */
package com.melvonix.alltiku.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.melvonix.alltiku.BaseActivity;
import com.melvonix.alltiku.R;
import com.melvonix.alltiku.api.AllHttp;
import com.melvonix.alltiku.app.MyApp;
import com.melvonix.alltiku.bean.SendSms;
import com.melvonix.alltiku.presenter.DoublePresenter;
import com.melvonix.alltiku.util.DialogUtils;
import com.melvonix.alltiku.util.HttpUtils;
import com.melvonix.alltiku.util.L;
import com.melvonix.alltiku.util.TimeCount;
import com.melvonix.alltiku.util.ToolAll;
import com.melvonix.alltiku.view.DoubleView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UnitExceptionActivity2 extends BaseActivity implements DoubleView {
    @Bind(R.id.et_phone)
    EditText etPhone;
    @Bind(R.id.et_verify)
    EditText etVerify;
    @Bind(R.id.get_verify)
    TextView getVerify;
    /**
     * Trimmed input text refreshed by reg on each click. requestSmsCode depends on ph having been
     * set by the click that triggered it.
     */
    String ph, vi;
    private Map<String, String> map = new HashMap<>();
    private Dialog dialog;
    private TimeCount time;
    private DoublePresenter doublePresenter;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    String MD5Code = null;
    private String userid;
    private String token;
    private String Mobile;
    @Bind(R.id.jiesuo_title)
    TextView jiesuo_title;

    @Override
    protected int getContentViewLayoutResources() {
        return R.layout.activity_forget_pwd2;
    }

    @Override
    protected void initResource(Bundle savedInstanceState) {
        // Both activities use activity_forget_pwd2; only this one overwrites the title view's
        // text.
        jiesuo_title.setText("账号异常解锁");
        // A true isSuoDing extra makes MyApp's exit0 run first, and later makes both back paths
        // open LoginActivity before finishing.
        if (getIntent().getBooleanExtra("isSuoDing", false)) {
            MyApp.getInstance().exit0();
        }
        preferences = ToolAll.readSharedPreferences(this);
        editor = ToolAll.accessSharedPreferences(this);
        doublePresenter = new DoublePresenter(this);
        userid = getIntent().getStringExtra("userid");
        token = getIntent().getStringExtra("token");
        Mobile = getIntent().getStringExtra("Mobile");
        // A non-empty Mobile extra fills the phone field and makes it unfocusable. The same test
        // later decides whether the user-exists check is skipped.
        if (!Mobile.equals("")) {
            etPhone.setText(Mobile);
            etPhone.setFocusable(false);
        }
    }


    @OnClick({R.id.tv_next, R.id.get_verify, R.id.btv_back})
    public void reg(View view) {
        ph = etPhone.getText().toString().trim();
        vi = etVerify.getText().toString().trim();
        switch (view.getId()) {
            case R.id.tv_next:
                // Validation stops at the first failing check, in this order: empty phone, phone
                // failing ToolAll.phone, empty code, no stored code, stored code empty.
                if (ph.length() == 0) {
                    Toast.makeText(this, "请输入正确的手机格式", Toast.LENGTH_SHORT).show();
                } else if (!ToolAll.judge(ph, ToolAll.phone)) {
                    Toast.makeText(this, "请输入正确的手机格式", Toast.LENGTH_SHORT).show();
                } else if (vi.length() == 0) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else if (preferences.getString("Forget_Code", null) == null) {
                    Toast.makeText(this, "验证码有误", Toast.LENGTH_SHORT).show();
                } else if ("".equals(preferences.getString("Forget_Code", ""))) {
                    Toast.makeText(this, "验证码失效", Toast.LENGTH_SHORT).show();
                } else {
                    dialog = DialogUtils.createLoadingDialog(this, "加载中...");
                    map = new HashMap<>();
                    // Unlike UnitExceptionActivity, the keys here are phone, UserID, UserToken and
                    // code, and no device fields are sent. MD5 is the stored code from the SMS
                    // reply.
                    map.put("phone", ph);
                    map.put("UserID", userid);
                    map.put("UserToken", token);
                    map.put("code", vi);
                    map.put("MD5", preferences.getString("Forget_Code", ""));
                    doublePresenter.getAllJson1(AllHttp.UserUnlocked, map);
                }
                break;
            case R.id.get_verify:
                if (ph.length() == 0) {
                    Toast.makeText(this, "请输入正确的手机格式", Toast.LENGTH_SHORT).show();
                } else if (!ToolAll.judge(ph, ToolAll.phone)) {
                    Toast.makeText(this, "请输入正确的手机格式", Toast.LENGTH_SHORT).show();
                } else {
                    // A pre-filled number goes straight to the countdown and SMS request. A typed
                    // one is checked with GetUserIsExists first, and only an S of "1" continues;
                    // any other S shows the server's msg.
                    if (!Mobile.equals("")) {
                        // 90000 ms total at 1000 ms per tick, shown on the verify view. The timer
                        // runs regardless of how the SMS request turns out.
                        time = new TimeCount(90 * 1000, 1000, getVerify, this);//构造CountDownTimer对象
                        time.start();//开始计时
                        requestSmsCode();
                    } else {
                        HttpUtils httpUtils = new HttpUtils();
                        httpUtils.responseData(AllHttp.GetUserIsExists + "&username=" + ph, new HttpUtils.HttpReturn() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccese(String response) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    switch (ToolAll.parseBaseAllJson(jsonObject.getString("S"))) {
                                        case "1":
                                            time = new TimeCount(90 * 1000, 1000, getVerify, UnitExceptionActivity2.this);//构造CountDownTimer对象
                                            time.start();//开始计时
                                            requestSmsCode();
                                            break;
                                        default:
                                            Toast.makeText(UnitExceptionActivity2.this, ToolAll.parseBaseAllJson(jsonObject.getString("msg")), Toast.LENGTH_SHORT).show();
                                            break;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFaild(String error) {

                            }
                        });
                    }
                }
                break;
            case R.id.btv_back:
                if (getIntent().getBooleanExtra("isSuoDing", false)) {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                finish();
                break;
        }
    }

    /**
     * Sends the phone with flag "4" and an MD5 value from ToolAll.getMd5 over ph with a fixed
     * suffix appended. userid and token are not part of this request.
     */
    private void requestSmsCode() {
        dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        map = new HashMap<>();
        map.put("Mobile", ph);
        map.put("flag", "4");
        map.put("MD5", ToolAll.getMd5(ph + "exam-site.example"));
        doublePresenter.getAllJson0(AllHttp.SendSmsCode, map);
        L.e(AllHttp.SendSmsCode + map.toString());
    }

    @Override
    public void showJson0(String model) {
        // The SendSms reply counts as success only when its S parses to "1". Any exception while
        // extracting or storing MD5Code turns the success toast into a failure toast.
        SendSms sendSms = ToolAll.parseJsonAllGson(model, SendSms.class);
        if ("1".equals(ToolAll.parseBaseAllJson(sendSms.getS()))) {
            try {
                MD5Code = ToolAll.parseBaseAllJson(sendSms.getMD5Code());
                ToolAll.Forget_Code(this, MD5Code);
                Toast.makeText(this, "验证码发送成功", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(this, "验证码获取失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, ToolAll.parseBaseAllJson(sendSms.getMsg()), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showJson1(String model) {
        try {
            JSONObject jsonObject = new JSONObject(model);
            // An S of "1" shows the server's msg and finishes the screen. Other values show msg
            // and keep the screen open, and a JSON parse error shows a failure toast.
            if ("1".equals(ToolAll.parseBaseAllJson(jsonObject.getString("S")))) {
                Toast.makeText(this, ToolAll.parseBaseAllJson(jsonObject.getString("msg")), Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(this, ToolAll.parseBaseAllJson(jsonObject.getString("msg")), Toast.LENGTH_SHORT).show();

            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, "验证码获取失败", Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resumes from the saved remaining time. Zero skips the restart; a value such as 25000
        // starts a 25-second countdown on the verify view.
        TimeCount.timeCount = preferences.getLong("forget_timeCount", 0);
        if (TimeCount.timeCount != 0) {
            time = new TimeCount(TimeCount.timeCount, 1000, getVerify, this);//构造CountDownTimer对象
            time.start();//开始计时
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The current TimeCount.timeCount is written before the timer is cancelled and dropped, so
        // the next onStart can rebuild it from the preference.
        editor.putLong("forget_timeCount", TimeCount.timeCount);
        editor.commit();
        if (time != null) time.cancel();
        time = null;
    }

    @Override
    public void showProgressDialog() {
        if (dialog != null)
            dialog.show();
    }

    @Override
    public void hideProgressDialog() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    @Override
    public void showError(String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the btv_back branch: it opens LoginActivity when isSuoDing is true, then
        // finishes. Returning false means the key is reported as not handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//点击了返回按钮
            if (getIntent().getBooleanExtra("isSuoDing", false)) {
                startActivity(new Intent(this, LoginActivity.class));
            }
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
