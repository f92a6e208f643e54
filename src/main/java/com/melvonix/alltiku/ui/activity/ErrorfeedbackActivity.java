/*
 * Lets the user report a problem with an exam question: choose one of six error categories, write
 * a description of up to 150 characters and submit it. Every button goes through OnClick. The
 * category buttons call check to keep exactly one button checked and set errorType to that
 * button's code. Submit requires non-blank text and a logged-in user. It then builds a query URL
 * from the user's ID and token, the URL-encoded text, the "tids" and "Error" intent extras and
 * errorType, and sends it with HttpUtils. The success callback shows the server's msg and closes
 * the screen.
 */
package com.melvonix.alltiku.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.nostra13.universalimageloader.utils.L;
import com.melvonix.alltiku.BaseActivity;
import com.melvonix.alltiku.R;
import com.melvonix.alltiku.api.AllHttp;
import com.melvonix.alltiku.util.DialogUtils;
import com.melvonix.alltiku.util.HttpUtils;
import com.melvonix.alltiku.util.ToolAll;
import com.melvonix.alltiku.util.UrlUtil;
import com.melvonix.alltiku.util.UserUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorfeedbackActivity extends BaseActivity {

    @Bind(R.id.toolbar_title)
    TextView toolbarTitle;
    @Bind(R.id.error_ed)
    EditText error_ed;
    @Bind(R.id.error_et_tv)
    TextView error_et_tv;
    @Bind(R.id.err_rb01)
    RadioButton err_rb01;
    @Bind(R.id.err_rb02)
    RadioButton err_rb02;
    @Bind(R.id.err_rb03)
    RadioButton err_rb03;
    @Bind(R.id.err_rb04)
    RadioButton err_rb04;
    @Bind(R.id.err_rb05)
    RadioButton err_rb05;
    @Bind(R.id.err_rb06)
    RadioButton err_rb06;
    /**
     * Category code sent with the report. It starts at "16", the same code err_rb06 sets, so a
     * report sent without touching any category button goes out as that category.
     */
    private String errorType = "16";
    private Dialog dialog;
    /**
     * editStart and editEnd hold the cursor selection captured after each edit.
     */
    private int editStart;
    private int editEnd;

    @Override
    protected int getContentViewLayoutResources() {
        return R.layout.activity_error_fb;
    }

    @Override
    protected void initResource(Bundle savedInstanceState) {
        toolbarTitle.setText("试题纠错");
        initView();
        // Keeps the counter label current. onTextChanged runs before afterTextChanged, so temp
        // already holds the full current text when the count is taken.
        error_ed.addTextChangedListener(new TextWatcher() {
            // 监听文字变化，显示剩余可输入字数（共150字）
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = error_ed.getSelectionStart();
                editEnd = error_ed.getSelectionEnd();
                // The number is 150 minus the current length. For example, 12 characters show
                // "您还可以输入138个字". It is not clamped here, so it goes negative if the field holds
                // more than 150 characters.
                int num = 150 - temp.length();
                error_et_tv.setText("您还可以输入" + num + "个字");

            }
        });

    }

    @OnClick({R.id.btv_back, R.id.error_sub, R.id.err_rb01, R.id.err_rb02, R.id.err_rb03, R.id.err_rb04, R.id.err_rb05,
            R.id.err_rb06})
    public void OnClick(View v) {
        // Category buttons map to index 0–5 for check and to codes "11" through "16" for
        // errorType, in button order.
        switch (v.getId()) {
            case R.id.btv_back:
                finish();
                break;
            case R.id.err_rb01:
                check(0);
                errorType = "11";
                break;
            case R.id.err_rb02:
                check(1);
                errorType = "12";
                break;
            case R.id.err_rb03:
                check(2);
                errorType = "13";
                break;
            case R.id.err_rb04:
                check(3);
                errorType = "14";
                break;
            case R.id.err_rb05:
                check(4);
                errorType = "15";
                break;
            case R.id.err_rb06:
                check(5);
                errorType = "16";
                break;
            case R.id.error_sub:
                // trim makes text that is only whitespace count as empty.
                if (error_ed.getText().toString().trim().length() == 0) {
                    Toast.makeText(this, "反馈信息不能为空！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Without a logged-in user this opens LoginActivity but keeps this screen, so the
                // typed text is still there after login.
                if (UserUtil.getUser(this) == null) {
                    Toast.makeText(this, "未登陆无法提交反馈！", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                // The dialog is kept in a field so both HTTP callbacks can dismiss it.
                dialog = DialogUtils.createLoadingDialog(this, "加载中...");
                try {
                    // The log line mirrors the request URL with the token masked as asterisks.
                    L.e("提交反馈" + AllHttp.examError + "&UserID=" + UserUtil.getUser(this).getUserID() + "&UserToken="
                            + "***" + "&Content=" + UrlUtil.getURLEncoderString(error_ed
                            .getText().toString()).toString() + "&examId=" + getIntent().getStringExtra("tids")
                            + "&errorType=" + errorType + getIntent().getStringExtra("Error") + "&source=Android");
                    HttpUtils httpUtils = new HttpUtils();
                    // Only the content is URL-encoded. The "Error" extra is appended straight
                    // after the errorType value with no separator, and "&source=Android" ends the
                    // query.
                    httpUtils.responseData(AllHttp.examError + "&UserID=" + UserUtil.getUser(this).getUserID() +
                            "&UserToken=" + UserUtil.getUser(this).getUserToken() + "&Content=" + UrlUtil
                            .getURLEncoderString
                                    (error_ed.getText()
                                            .toString()).toString
                            () + "&examId=" + getIntent().getStringExtra("tids") + "&errorType=" + errorType +
                            getIntent().getStringExtra("Error") + "&source=Android", new HttpUtils
                            .HttpReturn() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccese(String s) {
                            // The dialog is dismissed before parsing, so it closes even if the
                            // reply is not valid JSON. finish runs in either case.
                            dialog.dismiss();
                            L.e("提交反馈结果" + s);
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                Toast.makeText(ErrorfeedbackActivity.this, ToolAll.parseBaseAllJson(jsonObject
                                        .getString("msg")), Toast.LENGTH_SHORT).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            finish();
                        }

                        @Override
                        public void onFaild(String error) {
                            // On failure the screen stays open with its text and category, so the
                            // user can submit again.
                            Toast.makeText(ErrorfeedbackActivity.this, "提交反馈失败！", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }
                    });

                } catch (Exception e) {

                }
                break;
        }

    }

    private void initView() {


    }

    /**
     * Unchecks all six buttons, then checks the one at index id: 0 is err_rb01 and 5 is err_rb06.
     * This leaves exactly one button checked. An index outside 0–5 leaves all six unchecked.
     */
    private void check(int id) {
        err_rb01.setChecked(false);
        err_rb02.setChecked(false);
        err_rb03.setChecked(false);
        err_rb04.setChecked(false);
        err_rb05.setChecked(false);
        err_rb06.setChecked(false);
        switch (id) {
            case 0:
                err_rb01.setChecked(true);
                break;
            case 1:
                err_rb02.setChecked(true);
                break;
            case 2:
                err_rb03.setChecked(true);
                break;
            case 3:
                err_rb04.setChecked(true);
                break;
            case 4:
                err_rb05.setChecked(true);
                break;
            case 5:
                err_rb06.setChecked(true);
                break;
        }
    }
}
