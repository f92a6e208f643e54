/*
 * Shows a list whose rows can be slid sideways to expose a delete area. initView fills twenty
 * in-memory MessageItem entries and attaches SlideAdapter to the ListViewCompat. The adapter wraps
 * each inflated row in a SlideView and reports slides to onSlide, which closes the previously
 * opened row when another one slides. Clicks on a row's delete area reach onClick, which removes
 * the item at that row's position and refreshes the list. The toolbar title comes from the "title"
 * intent extra.
 */
package com.melvonix.alltiku.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.melvonix.alltiku.BaseActivity;
import com.melvonix.alltiku.R;
import com.melvonix.alltiku.widget.ListViewCompat;
import com.melvonix.alltiku.widget.SlideView;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SlideView.OnSlideListener {
    @Bind(R.id.toolbar_title)
    TextView toolbarTitle;

    private SlideAdapter mSlideAdapter;

    /**
     * The only data source: getCount and getItem read it, and onClick removes from it.
     */
    private List<MessageItem> mMessageItems = new ArrayList<>();
    private List<String> mDatas;
    private ArrayAdapter<String> mAdapter;
    private ListViewCompat mListView;
    /**
     * The row last reported as opened; onSlide closes it when a different row slides.
     */
    private SlideView mLastSlideViewWithStatusOn;


    @Override
    protected int getContentViewLayoutResources() {
        return R.layout.activity_message;
    }

    @Override
    protected void initResource(Bundle savedInstanceState) {
        toolbarTitle.setText(getIntent().getStringExtra("title"));
        mListView = (ListViewCompat) findViewById(R.id.list);
        initView();
    }

    private void initView() {
        // Every third index starting at 0 gets "S" and the rest get "B": of indices 0 to 19, seven
        // are "S" (0, 3, …, 18) and thirteen are "B".
        for (int i = 0; i < 20; i++) {
            MessageItem item = new MessageItem();
            if (i % 3 == 0) {
                item.msg = 'S' + "";
            } else {
                item.msg = 'B' + "";
            }
            mMessageItems.add(item);
        }
        mSlideAdapter = new SlideAdapter();
        mListView.setAdapter(mSlideAdapter);
        mListView.setOnItemClickListener(this);
    }

    @OnClick({R.id.btv_back})
    public void onClickB(View view) {
        switch (view.getId()) {
            case R.id.btv_back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.e("TGA", "onItemClick position=" + position);
    }


    /**
     * Caches the three lookups for a row so a recycled row does not search its views again.
     */
    private static class ViewHolder {
        public TextView messageNumber;
        public TextView msg;
        public ViewGroup deleteHolder;

        ViewHolder(View view) {
            messageNumber = (TextView) view.findViewById(R.id.message_number);
            msg = (TextView) view.findViewById(R.id.message_content);
            deleteHolder = (ViewGroup) view.findViewById(R.id.holder);
        }
    }

    public class MessageItem {
        public String messageNumber;
        public String msg;
        public SlideView slideView;
    }

    @Override
    public void onSlide(View view, int status) {
        // A slide on any row other than the remembered one first closes the remembered row,
        // whatever the new status is.
        if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
            mLastSlideViewWithStatusOn.shrink();
        }

        // 滑动菜单已展开
        if (status == SlideView.SLIDE_STATUS_ON) {
            // The field changes only when a row reports it is open; a row that closes keeps its
            // place here.
            mLastSlideViewWithStatusOn = (SlideView) view;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.holder) {
            // getPositionForView maps the clicked delete area back to its row's position;
            // INVALID_POSITION means the view is no longer in the list, so nothing is removed.
            int position = mListView.getPositionForView(v);
            if (position != AdapterView.INVALID_POSITION) {
                mMessageItems.remove(position);
                // Refreshing after removal shifts every later row up by one, so positions stay in
                // step with mMessageItems.
                mSlideAdapter.notifyDataSetChanged();
            }
            Log.e("TGA", "onClick v=" + v);
        }
    }

    private class SlideAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        SlideAdapter() {
            super();
            mInflater = MessageActivity.this.getLayoutInflater();
        }

        @Override
        public int getCount() {
            return mMessageItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mMessageItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids shift when an earlier item is deleted.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Recycled rows come from this method, so a non-null convertView is a SlideView built
            // below.
            SlideView slideView = (SlideView) convertView;
            ViewHolder holder;
            if (slideView == null) {
                View itemView = mInflater.inflate(R.layout.list_item, null);
                slideView = new SlideView(MessageActivity.this);
                slideView.setContentView(itemView);
                // The holder is built on the SlideView after setContentView, so its lookups can
                // reach the inflated row's children.
                holder = new ViewHolder(slideView);

                slideView.setOnSlideListener(MessageActivity.this);
                slideView.setTag(holder);
            } else {
                holder = (ViewHolder) slideView.getTag();
            }
            MessageItem item = mMessageItems.get(position);
            item.slideView = slideView;
            // Each bind closes the row, so a recycled view that was left open does not show
            // another item's delete area; item.slideView now points at the view showing it.
            item.slideView.shrink();

            holder.msg.setText(item.msg);

            // Set on every bind so the delete area of a recycled row also reaches onClick.
            holder.deleteHolder.setOnClickListener(MessageActivity.this);
            return slideView;
        }
    }
}
