/*
 * Shows a daily-practice screen: a horizontally scrolling strip of 15 date tabs, from 14 days ago
 * through today, above a list of that day's items for the "tid" intent extra. initResource builds
 * the tab labels into titleList, and initGroup turns them into RadioButtons. Checking a tab
 * scrolls the strip and asks AllPresenter for that date's items. Replies are handled in showJson,
 * which fills the list through EverydayAdapter or No_Data. Tapping a row opens ExamMain with that
 * row's ids.
 */
package com.melvonix.alltiku.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.melvonix.alltiku.BaseActivity;
import com.melvonix.alltiku.R;
import com.melvonix.alltiku.adapter.No_Data;
import com.melvonix.alltiku.api.AllHttp;
import com.melvonix.alltiku.bean.GetKSTK;
import com.melvonix.alltiku.bean.beanlist.KSTKDayList;
import com.melvonix.alltiku.presenter.AllPresenter;
import com.melvonix.alltiku.util.DialogUtils;
import com.melvonix.alltiku.util.L;
import com.melvonix.alltiku.util.StringUtil;
import com.melvonix.alltiku.util.ToolAll;
import com.melvonix.alltiku.view.AllView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EverydayActivity extends BaseActivity implements AllView {
    @Bind(R.id.toolbar_title)
    TextView toolbarTitle;
    @Bind(R.id.lv_everyday)
    ListView lvEveryday;
    EverydayAdapter adapter;
    private AllPresenter allPresenter;
    private Dialog dialog;
    /**
     * Replaced on each reply with status "1". The row click listener reads it at click time.
     */
    private List<KSTKDayList> dayList;
    private String channel;
    private RadioGroup myRadioGroup;
    private List<String> titleList;
    private LinearLayout ll_activity_tabbar_content;
    private HorizontalScrollView hs_activity_tabbar;
    /**
     * Left edge in pixels of the most recently checked tab, used to work out the scroll offset.
     */
    private float mCurrentCheckedRadioLeft;

    @Override
    protected int getContentViewLayoutResources() {
        return R.layout.activity_everyday;
    }

    @Override
    protected void initResource(Bundle savedInstanceState) {
        // The dialog is created before the presenter, so showProgressDialog has one to show.
        dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        allPresenter = new AllPresenter(this);
        toolbarTitle.setText("每日一练");
        titleList = new ArrayList<>();

        Date date = new Date();
        // Two weeks back is 1000·60·60·24·7·2 = 1,209,600,000 ms, which still fits in an int. Over
        // 15 one-day steps, i = 0 is 14 days ago and i = 14 is today.
        date.setTime(date.getTime() - 1000 * 60 * 60 * 24 * 7 * 2);
        for (int i = 0; i < 15; i++) {

            // getYear counts from 1900, so 2024 gives "124". Dropping the first digit and
            // prefixing "20" gives "2024", which holds for years 2000–2899. These scratch values
            // go into the fields declared below; this.date is that String field, and date is the
            // local Date.
            year = date.getYear() + "";
            year = "20" + year.substring(1);

            // getMonth is zero-based. The +1 below and the zero padding turn May (4) into "05".
            month = date.getMonth() + "";

            this.date = date.getDate() + "";

            // getDay gives 0 for Sunday through 6 for Saturday, which is the index into show_day.
            day = date.getDay() + "";

            Integer n = Integer.parseInt(this.month) + 1;

            month = n.toString();

            if (Integer.parseInt(month) < 10) {
                month = "0" + month;
            }


            if (Integer.parseInt(this.date) < 10) {
                this.date = "0" + this.date;


            }

            // The last label reads 今日 instead of a weekday. Every label has the form
            // "weekday\nyyyy-MM-dd".
            if (i == 14) {
                titleList.add("今日\n" + year + "-" + month + "-" + this.date);
            } else {
                titleList.add(show_day[Integer.parseInt(day)] + "\n" + year + "-" + month + "-" + this.date);
            }

            // Advances the Date by exactly 86,400,000 ms for the next label.
            date.setTime(date.getTime() + 1000 * 60 * 60 * 24);

        }

        findViewById(R.id.btv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initGroup();
    }

    private void initGroup() {

        // 水平滚动view
        hs_activity_tabbar = (HorizontalScrollView) findViewById(R.id.hs_activity_tabbar);
        // 水平滚动view里面的布局
        ll_activity_tabbar_content = (LinearLayout) findViewById(R.id.ll_activity_tabbar_content);

        // 定义RadioGroup，作为标题父容器
        myRadioGroup = new RadioGroup(this);
        myRadioGroup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        myRadioGroup.setOrientation(LinearLayout.HORIZONTAL);
        // RadioGroup加入到ll_activity_tabbar中
        ll_activity_tabbar_content.addView(myRadioGroup);

        for (int i = 0; i < titleList.size(); i++) {
            // RadioButton的文字
            final String textTitle = titleList.get(i);


            // 新建RadioButton
            RadioButton radioBtn = new RadioButton(this);
            radioBtn.setButtonDrawable(android.R.color.transparent);
            radioBtn.setBackgroundResource(R.drawable.everyday_selector);
            radioBtn.setTextColor(getResources().getColorStateList(R.color.radiobtn_text_color));
            // Each tab is 80dp wide, with the given layout weight, and fills the strip's height.
            radioBtn.setLayoutParams(new LinearLayout.LayoutParams(ToolAll.dp2px(this, 80), ViewGroup.LayoutParams.MATCH_PARENT,
                    17.0f));
            radioBtn.setTextSize(12);
            radioBtn.setGravity(Gravity.CENTER);
            radioBtn.setText(textTitle);

            // The label is kept as the tag, so the change listener can recover the date from it.
            radioBtn.setTag(textTitle);
            // 将RadioButton加入到RadioGroup中
            myRadioGroup.addView(radioBtn);
        }

        // The listener is attached before the check call below, so checking today's tab at startup
        // fires it and loads today's items.
        myRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // RadioGroup gives a child without an id a generated id when it is added. That
                // lets the checked id be looked up here and lets getChildAt(...).getId() work
                // below.
                RadioButton radioButton = (RadioButton) EverydayActivity.this.findViewById(group
                        .getCheckedRadioButtonId());

                // 计算滚动条应该偏移的位置
                mCurrentCheckedRadioLeft = radioButton.getLeft();

                int width = ToolAll.dp2px(EverydayActivity.this, 140);
                // Scrolls so the checked tab sits 140dp from the strip's left edge. For example, a
                // tab at 800px with 140dp = 420px (density 3) scrolls to 380; offsets below zero
                // just scroll to the start.
                hs_activity_tabbar.smoothScrollTo((int) mCurrentCheckedRadioLeft - (width), 0);

                Log.d("-----", getIntent().getStringExtra("tid") + "--...");
                Map<String, String> params = new HashMap<>();
                params.put("tid", getIntent().getStringExtra("tid"));
                // The date is cut from the first '2' in the tag, so "星期一\n2024-05-06" gives
                // "2024-05-06". This works because the 今日 and weekday prefixes contain no digit 2.
                params.put("date", radioButton.getTag().toString().substring(radioButton.getTag().toString().indexOf("2")));
                allPresenter.getAllJson(AllHttp.GetKstkDayByTid, params);
            }
        });

        // 设置最后一个RadioButton（今日）被选中
        if (!titleList.isEmpty()) {
            myRadioGroup.check(myRadioGroup.getChildAt(titleList.size() - 1).getId());
        }

        // post defers fullScroll to a later turn of the UI thread, after layout has given the
        // strip its width, so the strip opens showing today's tab.
        hs_activity_tabbar.post(new Runnable() {
            @Override
            public void run() {
                hs_activity_tabbar.fullScroll(View.FOCUS_RIGHT);
            }
        });

    }


    /**
     * Indexed by Date.getDay, with Sunday first.
     */
    String[] show_day = new String[]{"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    String year;
    String month;
    String date;
    String day;

    private ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    private Map<String, Object> map = new HashMap<>();

    /**
     * Clears the adapter and its click listener first, so a failed or empty reply never shows or
     * opens the previous day's rows. When the status is "1" but the list is empty, the view is
     * left with no adapter; No_Data is used only for other statuses.
     */
    @Override
    public void showJson(String s) {
        list.clear();
        lvEveryday.setOnItemClickListener(null);
        No_Data noDataAdapter;
        lvEveryday.setAdapter(null);

        GetKSTK kstk = ToolAll.parseJsonAllGson(s, GetKSTK.class);
        // Only a status of "1" is treated as a usable reply. Any other status shows the No_Data
        // adapter.
        if ("1".equals(ToolAll.parseBaseAllJson(kstk.getS()))) {
            dayList = ToolAll.parseBaseAllJson(kstk.getKSTKDayList());
            L.e("每日一练" + dayList.toString());
            if (dayList.size() != 0) {
                adapter = new EverydayAdapter(this, dayList);
                lvEveryday.setAdapter(adapter);
                adapter.notifyDataSetChanged();

                // The listener reads dayList at click time, so it always opens the item from the
                // latest reply.
                lvEveryday.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // position indexes dayList, the same list the adapter was built on, so
                        // each row opens its own item's ids.
                        startActivity(new Intent(EverydayActivity.this, ExamMain.class).putExtra
                                ("everyday", dayList.get(position).getIds()));
                    }
                });
            }

        } else {
            noDataAdapter = new No_Data(this);
            lvEveryday.setAdapter(noDataAdapter);
            noDataAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showProgressDialog() {
        // Guarded because the dialog is created inside initResource.
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void hideProgressDialog() {
        // Dismisses only while the dialog is showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void showError(String s) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

    static class ViewHolder {
        TextView questionsNewTitle;
        TextView isNew;
        TextView doneNumber;
    }

    /********************************************************************************************************************************
     LV适配器 ↓
     */
     class EverydayAdapter extends BaseAdapter {

        private LayoutInflater mInflater = null;
        private List<KSTKDayList> adapterlist;

        /**
         * Keeps the list reference it is given. getCount and getView read that list directly.
         */
        private EverydayAdapter(Context context, List<KSTKDayList> list) {
            //根据context上下文加载布局，这里的是EverydayActivity本身，即this
            this.mInflater = LayoutInflater.from(context);
            this.adapterlist = list;
        }

        @Override
        public int getCount() {
            //How many items are in the data set represented by this Adapter.
            //在此适配器中所代表的数据集中的条目数
            return adapterlist.size();
        }

        /**
         * Returns the position index, not the KSTKDayList row.
         */
        @Override
        public Object getItem(int position) {
            // Get the data item associated with the specified position in the data set.
            //获取数据集中与指定索引对应的数据项
            return position;
        }

        @Override
        public long getItemId(int position) {
            //Get the row id associated with the specified position in the list.
            //获取在列表中与指定索引对应的行id
            return position;
        }

        /**
         * Inflates a row only when there is no recycled convertView. A recycled row brings its
         * holder from the tag, so each row's three findViewById lookups happen once.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            //Get a View that displays the data at the specified position in the data set.
            //获取一个在数据集中指定索引的视图来显示数据

            //如果缓存convertView为空，则需要创建View
            final AllQuestionsActivity.ViewHolder holder;
            if (convertView == null) {
                holder = new AllQuestionsActivity.ViewHolder();
                //根据自定义的Item布局加载布局
                convertView = mInflater.inflate(R.layout.all_questions_item, null);
                holder.isNew = (TextView) convertView.findViewById(R.id.tv_isNew);
                holder.questionsNewTitle = (TextView) convertView.findViewById(R.id.questions_new_title);
                holder.doneNumber = (TextView) convertView.findViewById(R.id.done_number);
                // 将设置好的布局保存到缓存中，并将其设置在Tag里，以便后面方便取出Tag
                convertView.setTag(holder);
            } else {
                holder = (AllQuestionsActivity.ViewHolder) convertView.getTag();
            }

            // The title text goes through StringUtil.ToDBC before it is shown.
            holder.questionsNewTitle.setText(StringUtil.ToDBC(adapterlist.get(position).getTname()));


            return convertView;
        }

    }
}
