/*
 * Shows an answer sheet of numbered question cells and submits the saved answers for one exam
 * paper. initResource reads the launching Intent: question count, credentials, paper id and a map
 * from 0-based question index to answer state. It then calls initView, which builds either one
 * flat grid or one titled grid per section and colours each cell from that map. Tapping a cell
 * returns its number to the caller as result 1. Tapping the tip runs submit, whose response opens
 * a report screen, and the report's result is passed back as 3 or 4 through the intent field.
 */
package com.melvonix.alltiku.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.melvonix.alltiku.BaseActivity;
import com.melvonix.alltiku.R;
import com.melvonix.alltiku.api.AllHttp;
import com.melvonix.alltiku.bean.DatikaList;
import com.melvonix.alltiku.presenter.AllPresenter;
import com.melvonix.alltiku.util.DialogUtils;
import com.melvonix.alltiku.util.L;
import com.melvonix.alltiku.util.Storageutil;
import com.melvonix.alltiku.util.SystemUtil;
import com.melvonix.alltiku.util.ToolAll;
import com.melvonix.alltiku.view.AllView;
import com.melvonix.alltiku.widget.WrapLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import m.MessageDialog;
import m.OnItemClickListener;

public class Datika2Activity extends BaseActivity implements View.OnClickListener, AllView {
    @Bind(R.id.toolbar_title)
    TextView toolbarTitle;
    @Bind(R.id.tv_tip)
    TextView tvTip;

    private AllPresenter allPresenter;
    @Bind(R.id.ll_ti)
    WrapLayout ll_ti;
    @Bind(R.id.datika_ll)
    LinearLayout datika_ll;

    /**
     * Answer state per 0-based question index, taken from the "KEY" extra. Its size is compared
     * with examCount to decide whether to warn before submitting.
     */
    HashMap<Integer, Integer> map;
    int examCount;
    String UserToken;
    String tid;
    String UserID;
    /**
     * Any value above 0 hides tvTip, so this screen offers no tap that leads to submit.
     */
    int sblb;
    /**
     * onClick sets this to the launching Intent carrying the chosen page, and onActivityResult
     * passes it on with result 3 or 4; if no cell was tapped first it is still null there.
     */
    Intent intent;
    /**
     * Created in submit, so it is null before the first submit, and the progress callbacks do
     * nothing until then.
     */
    private Dialog dialog;
    /**
     * Running cell label that is never reset, so labels run 1, 2, 3 across every section in the
     * order the cells are built.
     */
    int count = 1;

    private Intent reportIntent;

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
        tid = intentBefore.getStringExtra("tid");
        sblb = intentBefore.getIntExtra("sblb", 0);
        if (sblb > 0 ) {
            tvTip.setVisibility(View.GONE);
        }

        // The extra is cast without a check. In practice mode the values 0, 1 and 2 pick the cell
        // backgrounds.
        map = (HashMap) intentBefore.getExtras().get("KEY");

        // Runs last because every cell is coloured from map, examCount and the page extra read
        // above.
        initView();

    }

    /**
     * With an empty datikaLists extra, examCount cells go into ll_ti. Otherwise ll_ti is hidden
     * and each section adds a title TextView plus its own WrapLayout to datika_ll. Every cell
     * shares the 50 by 36 dp params and uses this activity as its click listener.
     */
    private void initView() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ToolAll.dp2px(this, 50), ToolAll.dp2px(this, 36));
        List<DatikaList> datikaLists = (List<DatikaList>) getIntent()
                .getSerializableExtra("datikaLists");
        if (datikaLists.size() == 0) {

            for (int i = 0; i < examCount; i++) {
                TextView tv = new TextView(this);
                tv.setText(count++ + "");
                // The tag holds the visible 1-based label as a String; onClick sends it back, for
                // example "3" for the third cell.
                tv.setTag(tv.getText().toString());

                // The current question (the int "page" extra, 0-based) gets the highlight
                // background and skips the map. For example, page 2 highlights the cell labelled
                // "3", and that cell never shows its answer state.
                if (i == getIntent().getIntExtra("page", 0)) {
                    tv.setBackground(getResources().getDrawable(R.drawable.zhangjie_shuati_buy));
                } else {
                    tv.setBackground(getResources().getDrawable(R.drawable.datika0));
                    // A "kaoshi" value of 0 gives each answer state its own look. Any other value
                    // only marks which questions have an entry.
                    if (getIntent().getIntExtra("kaoshi", 0) == 0) {

                        Set<Map.Entry<Integer, Integer>> entrySet = map.entrySet();
                        for (Map.Entry<Integer, Integer> entry : entrySet) {
                            // Compares i with every key after unboxing, in a linear scan; only the
                            // matching entry restyles the cell, and no match leaves datika0.
                            if (i == entry.getKey()) {
                                switch (entry.getValue()) {
                                    case 0:
                                        tv.setBackground(getResources().getDrawable(R.drawable.datika0));
                                        break;
                                    case 1:
                                        // Values 1 and 2 also turn the text white over the datika1
                                        // or datika3 background. A value of 0 and any other value
                                        // keep datika0.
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
                    } else {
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
        } else {
            // Section mode: the flat grid stays hidden and all cells go into datika_ll.
            ll_ti.setVisibility(View.GONE);
            LinearLayout.LayoutParams fatherParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each section adds a full-width title line, then a wrapping grid of its getNum()
            // cells.
            for (int a = 0; a < datikaLists.size(); a++) {
                TextView tv_ty = new TextView(this);
                tv_ty.setLayoutParams(fatherParams);
                tv_ty.setText(datikaLists.get(a).getTitle());
                tv_ty.setPadding(ToolAll.dp2px(this, 15), ToolAll.dp2px(this, 5), ToolAll.dp2px(this, 15), ToolAll.dp2px(this, 5));
                tv_ty.setTextSize(12);
                datika_ll.addView(tv_ty);

                WrapLayout wrapLayout = new WrapLayout(this);
                wrapLayout.setLayoutParams(fatherParams);
                wrapLayout.setPadding(ToolAll.dp2px(this, 15), ToolAll.dp2px(this, 15), ToolAll.dp2px(this, 15), ToolAll.dp2px(this, 15));
                wrapLayout.setVerticalSpacing(ToolAll.dp2px(this, 10));
                wrapLayout.setHorizontalSpacing(ToolAll.dp2px(this, 16));

                // count keeps increasing across sections, so the labels continue from the previous
                // section instead of restarting at 1.
                for (int i = 0; i < datikaLists.get(a).getNum(); i++) {
                    TextView tv = new TextView(this);
                    tv.setText(count++ + "");
                    tv.setTag(tv.getText().toString());

                    // getStart()+i-1 is the 0-based index checked against "page" and the keys of
                    // both modes. With start 4 and i 0 this is 3. The label comes from count, so
                    // it matches getStart()+i only when sections are listed in order starting at 1.
                    if (datikaLists.get(a).getStart() + i - 1 == getIntent().getIntExtra("page", 0)) {
                        tv.setBackground(getResources().getDrawable(R.drawable.zhangjie_shuati_buy));
                    } else {
                        tv.setBackground(getResources().getDrawable(R.drawable.datika0));
                        // Same colouring rules as the flat grid, with getStart()+i-1 in place of
                        // i.
                        if (getIntent().getIntExtra("kaoshi", 0) == 0) {

                            Set<Map.Entry<Integer, Integer>> entrySet = map.entrySet();
                            for (Map.Entry<Integer, Integer> entry : entrySet) {
                                if (datikaLists.get(a).getStart() + i - 1 == entry.getKey()) {
                                    switch (entry.getValue()) {
                                        case 0:
                                            tv.setBackground(getResources().getDrawable(R.drawable.datika0));
                                            break;
                                        case 1:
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
                        } else {
                            Set<Map.Entry<Integer, Integer>> entrySet = map.entrySet();
                            for (Map.Entry<Integer, Integer> entry : entrySet) {
                                if (datikaLists.get(a).getStart() + i - 1 == entry.getKey()) {
                                    tv.setBackground(getResources().getDrawable(R.drawable.datika2));
                                }
                            }
                        }
                    }
                    tv.setGravity(Gravity.CENTER);
                    tv.setLayoutParams(params);
                    tv.setOnClickListener(this);
                    wrapLayout.addView(tv);
                }
                // Added after its title so each title sits directly above its cells.
                datika_ll.addView(wrapLayout);
            }
        }
    }

    @OnClick({R.id.btv_back, R.id.tv_tip})
    public void onclick(View view) {
        // The view binder routes both the back and tip clicks here, and the view id tells them
        // apart.
        switch (view.getId()) {
            case R.id.btv_back:
                finish();
                break;
            case R.id.tv_tip:
                // If fewer questions have entries than exist, the user must confirm first. For
                // example, 18 entries out of 20 show the dialog, while 20 submit at once.
                if (map.size() != examCount) {
                    MessageDialog messageDialog = new MessageDialog(null, "\n" + "还有题目未完成,确定提交?", null, null, new String[]{
                            "取消", "确定"}, this, MessageDialog.Type.Alert, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int id) {

                            // Only button index 1, the second button, submits; index 0 does
                            // nothing here.
                            switch (id) {
                                case 1:
                                    submit();
                                    break;
                            }
                        }
                    });
                    messageDialog.show();
                } else {
                    submit();


                }

                break;
        }
    }

    public void submit() {
        // The dialog is assigned before the request so showProgressDialog has something to show.
        dialog = DialogUtils.createLoadingDialog(this, "加载中...");

        allPresenter = new AllPresenter(this);
        Map<String, String> params = new HashMap<>();
        params.put("UserID", UserID);
        params.put("UserToken", UserToken);
        params.put("paperId", tid);//考卷ID
        // Saved answers are joined with "[|]", so ["A","B","C"] becomes "A[|]B[|]C", and none
        // gives "".
        List<String> savedatas=new Storageutil(Datika2Activity.this).getDaan();
        // Starts the buffer with the first answer, then appends "[|]" before each later one.
        StringBuffer buffer = new StringBuffer(savedatas.isEmpty() ? "" : savedatas.get(0));
        for (int i = 1; i < savedatas.size(); i ++) {
            buffer = buffer.append("[|]" + savedatas.get(i));
        }
        params.put("postStr", buffer.toString());

        L.e("保存答案"+ AllHttp.sj_saveAnswer+params.toString());
    // The reply arrives in showJson, which only logs its content.
    allPresenter.getAllJson(AllHttp.sj_saveAnswer, params);
}

@Override
public void onClick(View view) {
    // Reuses the launching Intent and puts the tapped cell's tag under "page" as a String with
    // result code 1. For example, the fifth cell returns "5", which replaces the int "page" this
    // screen read.
    intent = getIntent();
    intent.putExtra("page", "" + view.getTag());
    setResult(1, intent);
    finish();
}

@Override
public void showJson(String result) {

    // The response is only logged. The report figures come from ExamMain2's static counters and
    // this screen's examCount.
    L.e("答题卡结果" + result);
    try {
            String examCounts = "" + examCount;
            String count = "" + ExamMain2.dtkcount;
            String errornum = "" + ExamMain2.errornum;
            String correctlynum = "" + ExamMain2.correctlynum;
            // Integer percent, truncated. For example, 3 correct of 4 answered gives 0.75*100, so
            // "75", and 1 of 3 gives "33". With 0 answered and 0 correct, 0.0/0 is NaN and casts
            // to 0.
            String accuracy = "" + (int) (((double) ExamMain2.correctlynum / ExamMain2.dtkcount) * 100);
            // Unanswered count, for example 20 questions with 15 answered gives "5".
            String notnum = "" + (examCount - ExamMain2.dtkcount);

            // With a network connection the report opens in AnswerReportActivity2; without one it
            // opens in AnswerReportActivity.
            if (SystemUtil.isNetworkAvailable(this)) {
                reportIntent = new Intent(this, AnswerReportActivity2.class);
            } else {
                reportIntent = new Intent(this, AnswerReportActivity.class);

            }

            // Every figure is sent as a String extra.
            reportIntent.putExtra("tid", tid);
            reportIntent.putExtra("examCount", examCounts);
            reportIntent.putExtra("count", count);
            reportIntent.putExtra("errornum", errornum);
            reportIntent.putExtra("correctlynum", correctlynum);
            reportIntent.putExtra("accuracy", accuracy);
            reportIntent.putExtra("notnum", notnum);
            // Request code 1 is the case that onActivityResult handles.
            startActivityForResult(reportIntent, 1);
        } catch (Exception e) {
            // Any exception while building or launching the report only shows a toast.
            Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A report result of 1 becomes 3 and 2 becomes 4, and either one finishes this screen with
        // the intent field as data. Any other result or request code leaves it open.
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
        // Does nothing before submit has created the dialog.
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void hideProgressDialog() {
        // Dismisses only a dialog that exists and is showing, so repeated calls do no harm.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void showError(String msg) {
        // Shows the message as a short toast and leaves the screen open.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
