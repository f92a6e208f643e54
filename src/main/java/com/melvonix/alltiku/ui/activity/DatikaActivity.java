/*
 * Shows an answer sheet of examCount numbered cells and asks the server for a user's answer
 * record. initResource reads the launching Intent: counts, credentials, the examIdList string and
 * a map from 0-based question index to answer state. initView then colours one cell per question
 * into ll_ti. Tapping a cell returns its 1-based number as result 1. Tapping the tip runs submit,
 * whose JSON reply fills a report screen, and the report's result is passed back as 3 or 4 through
 * the intent field.
 */
package com.melvonix.alltiku.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.melvonix.alltiku.BaseActivity;
import com.melvonix.alltiku.R;
import com.melvonix.alltiku.api.AllHttp;
import com.melvonix.alltiku.presenter.AllPresenter;
import com.melvonix.alltiku.util.DialogUtils;
import com.melvonix.alltiku.util.L;
import com.melvonix.alltiku.util.ToolAll;
import com.melvonix.alltiku.view.AllView;
import com.melvonix.alltiku.widget.WrapLayout;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import m.MessageDialog;
import m.OnItemClickListener;

import org.json.JSONObject;

public class DatikaActivity extends BaseActivity implements View.OnClickListener, AllView {
    @Bind(R.id.toolbar_title)
    TextView toolbarTitle;
    @Bind(R.id.tv_tip)
    TextView tvTip;

    private AllPresenter allPresenter;
    @Bind(R.id.ll_ti)
    WrapLayout ll_ti;
    /**
     * Answer state per 0-based question index from the "KEY" extra. Its size decides whether
     * submitting needs confirmation.
     */
    HashMap<Integer, Integer> map;
    int examCount;
    String UserToken;
    /**
     * Sent unchanged as the examIdList request parameter.
     */
    String examIdList;
    String UserID;
    int sblb;
    /**
     * onClick sets this to the launching Intent with the chosen page. onActivityResult returns it
     * with result 3 or 4, and it is null if no cell was tapped.
     */
    Intent intent;
    private Dialog dialog;
    /**
     * Running label that starts at 1, so cell i shows i+1.
     */
    int count = 1;

    @Override
    protected int getContentViewLayoutResources() {
        return R.layout.dialog_datika;
    }

    @Override
    protected void initResource(Bundle savedInstanceState) {
        toolbarTitle.setText("答题卡");

        Intent intentBefore = getIntent();
        examCount = intentBefore.getIntExtra("examCount", 0);
        UserID = intentBefore.getStringExtra("UserID");
        UserToken = intentBefore.getStringExtra("UserToken");
        examIdList = intentBefore.getStringExtra("examIdList");
        L.e("答题卡数据" + examIdList);

        sblb = intentBefore.getIntExtra("sblb", 0);
        // Any value above 0 hides the tip, so this screen offers no tap that leads to submit.
        if (sblb > 0) {
            tvTip.setVisibility(View.GONE);


        }

        map = (HashMap) intentBefore.getExtras().get("KEY");

        initView();

    }

    /**
     * Builds one flat grid. The current page gets the highlight background; otherwise kaoshi 0
     * styles each cell by its answer state, and any other kaoshi value marks only the questions
     * that have an entry.
     */
    private void initView() {
         LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ToolAll.dp2px(this, 50), ToolAll.dp2px(this, 36));
        for (int i = 0; i < examCount; i++) {
            TextView tv = new TextView(this);
            tv.setText(count++ + "");
            tv.setTag(tv.getText().toString());

            // The int "page" extra is 0-based. A page of 0 highlights the cell labelled "1" and
            // skips its answer state.
            if (i == getIntent().getIntExtra("page", 0)) {
                tv.setBackground(getResources().getDrawable(R.drawable.zhangjie_shuati_buy));
            } else {
                tv.setBackground(getResources().getDrawable(R.drawable.datika0));
                if (getIntent().getIntExtra("kaoshi",0)==0) {

                    Set<Map.Entry<Integer, Integer>> entrySet = map.entrySet();
                    for (Map.Entry<Integer, Integer> entry : entrySet) {
                        // A linear scan that compares i with each unboxed key. No match leaves the
                        // datika0 background.
                        if (i == entry.getKey()) {
                            switch (entry.getValue()) {
                                case 0:
                                    tv.setBackground(getResources().getDrawable(R.drawable.datika0));
                                    break;
                                case 1:
                                    // Values 1 and 2 turn the text white over the datika1 or
                                    // datika3 background. A value of 0 and any other value keep
                                    // datika0.
                                    tv.setTextColor(getResources().getColor(R.color.white));
                                    tv.setBackground(getResources().getDrawable(R.drawable.datika1));
                                    break;
                                case 2:
                                    tv.setTextColor(getResources().getColor(R.color.white));
                                    tv.setBackground(getResources().getDrawable(R.drawable.datika3));
                                    break;
                                default:
                                    tv.setBackground(getResources().getDrawable(R.drawable.datika0));
                            }
                        }
                    }
                }else {
                    // Exam mode: answered questions, keyed by 0-based page like practice mode
                    Set<Map.Entry<Integer, Integer>> entrySet = map.entrySet();
                    for (Map.Entry<Integer, Integer> entry : entrySet) {
                        if (i == entry.getKey()) {
                            tv.setBackground(getResources().getDrawable(R.drawable.datika2));
                        }
                    }
                }
            }
            tv.setGravity(Gravity.CENTER);
            tv.setLayoutParams(params);
            tv.setOnClickListener(this);
            ll_ti.addView(tv);
        }
    }

    @OnClick({R.id.btv_back, R.id.tv_tip})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.btv_back:
                finish();
                break;
            case R.id.tv_tip:
                // If fewer questions have entries than examCount, confirmation is needed first.
                // For example, 9 entries out of 10 show the dialog.
                if (map.size() != examCount) {
                    MessageDialog messageDialog=new MessageDialog(null,"\n"+"还有题目未完成,确定提交?",null,null, new String[]{
                            "取消","确定"}, this, MessageDialog.Type.Alert, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int id) {

                            // Only the second button, index 1, submits.
                            switch (id){
                                case 1:
                                    submit();
                                    break;
                            }}
                    });
                    messageDialog.show();
                }
                else
                {
                    submit();



                }

                break;
        }
    }

    public void submit() {
        // Assigned before the request so the progress callbacks have a dialog to act on.
        dialog = DialogUtils.createLoadingDialog(this, "加载中...");

        allPresenter = new AllPresenter(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("UserID", UserID);
        params.put("UserToken", UserToken);
        params.put("examIdList", examIdList);
        L.e("答题卡结果" + params.toString());
        // The reply arrives in showJson.
        allPresenter.getAllJson(AllHttp.GetUserRecordList, params);
    }

    @Override
    public void onClick(View view) {
        // Returns the tapped cell's tag, its 1-based label as a String such as "4", under "page"
        // with result code 1, in the same Intent that carried the int page.
        intent = getIntent();
        intent.putExtra("page", "" + view.getTag());
        setResult(1, intent);
        finish();
    }

    @Override
    public void showJson(String result) {

        L.e("答题卡结果" + result);
        try {
            // getString throws when any of the five fields is missing, and the catch below then
            // shows only a toast.
            JSONObject jsonObject=new JSONObject(result);
            String examCounts = examCount+"";
            String count = jsonObject.getString("examCount");
            String errornum = jsonObject.getString("errorNum");
            String correctlynum = jsonObject.getString("correctlyNum");
            String accuracy = jsonObject.getString("accuracy");
            String notnum = jsonObject.getString("notNum");
            // This local shadows the field, so the field keeps whatever onClick stored for
            // onActivityResult.
            Intent intent = new Intent(this, AnswerReportActivity.class);
            intent.putExtra("examCount", examCounts);
            // Each server value goes through ToolAll.parseBaseAllJson before it is put. examCount
            // is the exception: it comes from this screen.
            intent.putExtra("count", ToolAll.parseBaseAllJson(count));
            intent.putExtra("errornum", ToolAll.parseBaseAllJson(errornum));
            intent.putExtra("correctlynum", ToolAll.parseBaseAllJson(correctlynum));
            intent.putExtra("accuracy", ToolAll.parseBaseAllJson(accuracy));
            intent.putExtra("notnum", ToolAll.parseBaseAllJson(notnum));
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A report result of 1 becomes 3 and 2 becomes 4, and either one finishes this screen.
        // Other codes leave it open.
        Log.i("bbbbb", resultCode + "bbbb");
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    case 1:
                        setResult(3, intent);
                        finish();
                        break;
                    case 2:
                        setResult(4, intent);
                        finish();
                        break;

                }
                break;
            default:
                break;
        }
    }


    @Override
    public void showProgressDialog() {
        // Does nothing until submit has created the dialog.
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void hideProgressDialog() {
        // Dismisses only a dialog that exists and is showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void showError(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
