package com.melvonix.alltiku.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melvonix.alltiku.BaseActivity;
import com.melvonix.alltiku.R;

/**
 * 答题报告. Shows the String figures the answer card passes ("examCount", "count", "errornum",
 * "correctlynum", "accuracy", "notnum"). "查看解析" returns result 1, so the card has the session
 * show every answer; "退出练习" returns result 2, so the card closes the session. Back returns
 * nothing and leaves the card open.
 */
public class AnswerReportActivity extends BaseActivity implements View.OnClickListener {
    TextView toolbarTitle;

    @Override
    protected int getContentViewLayoutResources() {
        return R.layout.activity_answer_report;
    }

    @Override
    protected void initResource(Bundle savedInstanceState) {
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText("答题报告");

        Intent intent = getIntent();
        ((TextView) findViewById(R.id.report_accuracy)).setText(intent.getStringExtra("accuracy") + "%");
        ((TextView) findViewById(R.id.report_exam_count)).setText("共 " + intent.getStringExtra("examCount") + " 题");
        ((TextView) findViewById(R.id.report_count)).setText("已答: " + intent.getStringExtra("count") + " 题");
        ((TextView) findViewById(R.id.report_correctly)).setText("答对: " + intent.getStringExtra("correctlynum") + " 题");
        ((TextView) findViewById(R.id.report_error)).setText("答错: " + intent.getStringExtra("errornum") + " 题");
        ((TextView) findViewById(R.id.report_not)).setText("未答: " + intent.getStringExtra("notnum") + " 题");

        findViewById(R.id.btv_back).setOnClickListener(this);
        findViewById(R.id.report_review).setOnClickListener(this);
        findViewById(R.id.report_leave).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btv_back:
                finish();
                break;
            case R.id.report_review:
                //查看解析
                setResult(1);
                finish();
                break;
            case R.id.report_leave:
                //退出
                setResult(2);
                finish();
                break;
        }
    }
}
