/*
 * Sets the 全部试题 toolbar title and makes back finish the screen; it loads no data itself. Its
 * static ViewHolder is package-visible, so other list adapters in this package can use it to cache
 * row views.
 */
package com.melvonix.alltiku.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melvonix.alltiku.BaseActivity;
import com.melvonix.alltiku.R;

/**
 * 全部试题. EverydayActivity's list reuses this screen's row holder with all_questions_item.
 */
public class AllQuestionsActivity extends BaseActivity {

    @Override
    protected int getContentViewLayoutResources() {
        return R.layout.activity_all_questions;
    }

    @Override
    protected void initResource(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.toolbar_title)).setText("全部试题");
        findViewById(R.id.btv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Views of one all_questions_item row.
     */
    static class ViewHolder {
        /**
         * Filled by whichever adapter inflates all_questions_item; this class never sets these
         * fields.
         */
        TextView questionsNewTitle;
        TextView isNew;
        TextView doneNumber;
    }
}
