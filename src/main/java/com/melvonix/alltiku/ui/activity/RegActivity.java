/*
 * Collects a mobile number, an SMS code and a password, and sends them through DoublePresenter.
 * The code request goes out on the presenter's channel 0 and the submit on channel 1, and their
 * replies arrive in showJson0 and showJson1. Asking for a code starts a 90-second countdown on the
 * get-code text. When that request succeeds, the reply's MD5Code is kept and sent along with the
 * later submit. A loading dialog is made just before each request, so showProgressDialog and
 * hideProgressDialog act on the latest one.
 */
package com.melvonix.alltiku.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.melvonix.alltiku.BaseActivity;
import com.melvonix.alltiku.R;
import com.melvonix.alltiku.api.AllHttp;
import com.melvonix.alltiku.bean.SendSms;
import com.melvonix.alltiku.presenter.DoublePresenter;
import com.melvonix.alltiku.util.DialogUtils;
import com.melvonix.alltiku.util.TimeCount;
import com.melvonix.alltiku.util.ToolAll;
import com.melvonix.alltiku.view.DoubleView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registration (注册): mobile, the SMS code asked for as UnitExceptionActivity2 asks for it, and a
 * password, sent to url. On success the server's msg shows and the screen closes, so the user logs
 * in on the login screen. ForgetPwdActivity is the same form with its own title, url and flag.
 */
public class RegActivity extends BaseActivity implements DoubleView {
    @Bind(R.id.toolbar_title)
    TextView toolbarTitle;
    @Bind(R.id.et_phone)
    EditText etPhone;
    @Bind(R.id.et_verify)
    EditText etVerify;
    @Bind(R.id.get_verify)
    TextView getVerify;
    @Bind(R.id.et_pwd)
    EditText etPwd;
    /**
     * Trimmed contents of the three inputs. They are read again on every click of reg, so each
     * branch sees the fields as they were at that tap.
     */
    String ph, vi, pwd;
    /** The endpoint the form is submitted to and the flag of its SMS code. */
    String url = AllHttp.UserReg, flag = "1";
    private Map<String, String> map = new HashMap<>();
    private Dialog dialog;
    private TimeCount time;
    private DoublePresenter doublePresenter;
    /**
     * Set only by a code reply whose S is "1". It stays null until then, and the submit sends
     * whatever it holds at that moment.
     */
    String MD5Code = null;

    @Override
    protected int getContentViewLayoutResources() {
        return R.layout.activity_reg;
    }

    @Override
    protected void initResource(Bundle savedInstanceState) {
        toolbarTitle.setText("注册");
        doublePresenter = new DoublePresenter(this);
    }

    @OnClick({R.id.tv_next, R.id.get_verify, R.id.btv_back})
    public void reg(View view) {
        ph = etPhone.getText().toString().trim();
        vi = etVerify.getText().toString().trim();
        pwd = etPwd.getText().toString().trim();
        switch (view.getId()) {
            case R.id.tv_next:
                // Only the first failing check shows a toast. For example, with phone and code
                // filled, a 5-character password gets the length message, while 6 to 20 characters
                // go through.
                if (ph.length() == 0) {
                    Toast.makeText(this, "请输入正确的帐号格式", Toast.LENGTH_SHORT).show();
                } else if (vi.length() == 0) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else if (pwd.length() < 6 || pwd.length() > 20) {
                    Toast.makeText(this, "密码长度只能在6-20之间", Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog is made before the call so the presenter's showProgressDialog has
                    // something to show.
                    dialog = DialogUtils.createLoadingDialog(this, "加载中...");
                    // A fresh map for each request, so the code request's keys (Mobile, flag)
                    // never go out with the submit.
                    map = new HashMap<>();
                    map.put("mobile", ph);
                    map.put("code", vi);
                    map.put("pwd", pwd);
                    map.put("MD5", MD5Code);
                    doublePresenter.getAllJson1(url, map);
                }
                break;
            case R.id.get_verify:
                if (ph.length() == 0) {
                    Toast.makeText(this, "请输入正确的帐号格式", Toast.LENGTH_SHORT).show();
                } else {
                    // 90 * 1000 ms in 1000 ms ticks makes a 90-second countdown on getVerify. It
                    // starts when the button is tapped, before any reply arrives.
                    time = new TimeCount(90 * 1000, 1000, getVerify, this);//构造CountDownTimer对象
                    time.start();//开始计时
                    requestSmsCode();
                }
                break;
            case R.id.btv_back:
                finish();
                break;
        }
    }

    private void requestSmsCode() {
        dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        map = new HashMap<>();
        map.put("Mobile", ph);
        map.put("flag", flag);
        // The MD5 value is ToolAll.getMd5 of the phone with a fixed suffix appended.
        map.put("MD5", ToolAll.getMd5(ph + "exam-site.example"));
        doublePresenter.getAllJson0(AllHttp.SendSmsCode, map);
    }

    @Override
    public void showJson0(String model) {
        SendSms sendSms = ToolAll.parseJsonAllGson(model, SendSms.class);
        // An S of "1" means the code was sent and MD5Code is replaced. Any other S shows the
        // server's msg and leaves MD5Code as it was.
        if ("1".equals(ToolAll.parseBaseAllJson(sendSms.getS()))) {
            MD5Code = ToolAll.parseBaseAllJson(sendSms.getMD5Code());
            Toast.makeText(this, "验证码发送成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, ToolAll.parseBaseAllJson(sendSms.getMsg()), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showJson1(String model) {
        try {
            JSONObject jsonObject = new JSONObject(model);
            // msg is shown on success and on failure alike, and only an S of "1" closes the
            // screen. If msg is missing, the JSONException skips the toast and the close. If only
            // S is missing, the toast shows and the screen stays.
            Toast.makeText(this, ToolAll.parseBaseAllJson(jsonObject.getString("msg")), Toast.LENGTH_SHORT).show();
            if ("1".equals(ToolAll.parseBaseAllJson(jsonObject.getString("S")))) {
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showProgressDialog() {
        // dialog is null until the first request has been made.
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
}
