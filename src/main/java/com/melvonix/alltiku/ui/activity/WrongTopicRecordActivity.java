/*
 * Shows a user's wrong-answer records as a paged list whose rows slide open to reveal a delete
 * area, and opens ExamMain on batches of up to 20 question IDs. initView requests the first page
 * through AllPresenter, and stopping a scroll at the last row asks for the next page; each reply
 * arrives in showJson, which appends to lis and mMessageItems. Those two lists must stay the same
 * length and order, because one row position indexes both for taps and deletions. When ExamMain
 * returns result 10001, onActivityResult fetches the next page itself, appends it the same way and
 * opens ExamMain on its first batch.
 */
package com.melvonix.alltiku.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.melvonix.alltiku.BaseActivity;
import com.melvonix.alltiku.R;
import com.melvonix.alltiku.adapter.No_Data;
import com.melvonix.alltiku.api.AllHttp;
import com.melvonix.alltiku.bean.GetKSTK;
import com.melvonix.alltiku.bean.beanlist.UserList;
import com.melvonix.alltiku.bean.beanlist.UserSTRecordList;
import com.melvonix.alltiku.presenter.AllPresenter;
import com.melvonix.alltiku.util.DialogUtils;
import com.melvonix.alltiku.util.HttpUtils;
import com.melvonix.alltiku.util.L;
import com.melvonix.alltiku.util.ToolAll;
import com.melvonix.alltiku.view.AllView;
import com.melvonix.alltiku.widget.ListViewCompat2;
import com.melvonix.alltiku.widget.SlideView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 错题记录
 */
public class WrongTopicRecordActivity extends BaseActivity implements View.OnClickListener, AllView, SlideView.OnSlideListener{
    @Bind(R.id.toolbar_title)
    TextView toolbarTitle;
    @Bind(R.id.lv_topic)
    ListViewCompat2 lvTopic;
    /**
     * First entry of the userLists extra; its UserID and UserToken go into every request this
     * screen sends.
     */
    UserList userList;
    View footview;
    /**
     * Page number sent with the next list request; it starts at 1 and is increased before each
     * later fetch, whether that fetch comes from scrolling or from an ExamMain result.
     */
    int page = 1;
    private Map<String, String> map = new HashMap<>();
    private ArrayList<Map<String, String>> list = new ArrayList<>();
    List<UserList> userLists;
    private AllPresenter allPresenter;
    private Dialog dialog;
    WrongTopicRecordAdapter adapter;
    /**
     * Counts added footer views, so the end-of-list footer is inflated and added at most once.
     */
    int footerCount = 0;
    /**
     * Stays true until any page brings records. A later failure then shows the footer instead of
     * replacing the list with the no-data view.
     */
    boolean nodate = true;
    /**
     * Records in list order; position i here is the same record as position i in mMessageItems and
     * the row at i.
     */
    List<UserSTRecordList> lis = new ArrayList<>();
    /**
     * The row last slid open, kept so onSlide can close it when another row changes state.
     */
    private SlideView mLastSlideViewWithStatusOn;
    /**
     * Adapter data, one wrapper per record in lis and in the same order.
     */
    private List<MessageItem> mMessageItems = new ArrayList<MessageItem>();
    /**
     * Pairs one record with the SlideView that last displayed it; getView reassigns slideView each
     * time the row is bound.
     */
    public class MessageItem {
        public UserSTRecordList msg;
        public String messageNumber;
        public SlideView slideView;
    }
    @Override
    protected int getContentViewLayoutResources() {
        return R.layout.activity_wrong_topic_record;
    }

    /**
     * The launching intent must carry a non-empty userLists extra, since get(0) runs straight
     * away, before the view is built and the first fetch starts.
     */
    @Override
    protected void initResource(Bundle savedInstanceState) {
        Intent intent = getIntent();
        userLists = (List<UserList>) intent.getSerializableExtra("userLists");
        userList = userLists.get(0);
        initView();
    }

    /**
     * Sets the title from the intent, creates the loading dialog and presenter, requests page 1
     * with UserID, UserToken and page as parameters, then installs the tap and scroll listeners.
     */
    private void initView() {
        Intent intent = getIntent();
        toolbarTitle.setText(intent.getStringExtra("title"));
        dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        allPresenter = new AllPresenter(this);
        map = new HashMap<>();
        map.put("UserID", userList.getUserID());
        map.put("UserToken", userList.getUserToken());
        map.put("page", page+"");
        allPresenter.getAllJson(AllHttp.GetUserErrorST, map);
        L.e("错题记录"+AllHttp.GetUserErrorST+"&UserID=" + userList.getUserID()+ "&page=" + page);
        //点击试题查看
        lvTopic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Builds a comma-separated ID string from the tapped record plus at most 19
                // following ones: with 30 records, tapping position 5 sends records 5 through 24,
                // while position 25 sends only 25 through 29.
                try{
                    StringBuffer ques = new StringBuffer(lis.get(position).getStid());
                    int count = 0;
                    for (int i = position + 1; i < lis.size(); i++) {
                        if (count < 19) {
                            ques.append("," + lis.get(i).getStid());
                            count++;
                        }
                    }
                    // Request code 10001 routes the exam's return to onActivityResult, where
                    // result 10001 loads and opens the next page.
                    startActivityForResult(new Intent(WrongTopicRecordActivity.this, ExamMain.class).putExtra("everyday", ques.toString()).putExtra("iserror",true),10001);
                }catch (Exception e){

                }
            }
        });
        //下拉刷新监听
        lvTopic.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState){
                    // When scrolling stops with the last row visible, page is increased before the
                    // call, so the first such scroll requests page 2; this request carries its
                    // parameters in the URL string instead of a map.
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        if(lvTopic.getLastVisiblePosition()==lvTopic.getCount()-1){
                            page++;
                            L.e("下拉"+AllHttp.GetUserErrorST + "&UserID=" + userList.getUserID()+ "&page=" + page);
                            allPresenter.getAllJson(AllHttp.GetUserErrorST + "&UserID=" + userList.getUserID()+ "&page=" + page+"&UserToken="+userList.getUserToken());
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * The generated view binder calls this for the back button; it finishes the activity.
     */
    @OnClick(R.id.btv_back)
    public void OnClick(View view) {
        switch (view.getId()){
            case R.id.btv_back:
                finish();
                break;
            default:
                break;
        }
    }
    /**
     * Handles presenter replies for the first and the scrolled pages. The reply's S field picks
     * the branch: "1" with records appends them to both lists, and "1" with an empty list changes
     * nothing. Any other value shows the no-data adapter while no page has brought records; after
     * that, it adds the footer.
     */
    @Override
    public void showJson(String jsonResult) {
        Log.i("qweqwe",jsonResult);
        GetKSTK allTopicType = ToolAll.parseJsonAllGson(jsonResult, GetKSTK.class);
        if("1".equals(ToolAll.parseBaseAllJson(allTopicType.getS()))){
            List<UserSTRecordList> list = ToolAll.parseBaseAllJson(allTopicType.getUserSTRecordList());
            L.e("错题:"+list.toString());
            if(list.size()!=0){
                nodate = false;
                lis.addAll(list);
                for(int i=0;i<list.size();i++){
                    MessageItem mMessageItem = new MessageItem();
                    mMessageItem.msg = list.get(i);
                    mMessageItems.add(mMessageItem);
                }
                // The adapter is created and attached once, with the first records. Later pages
                // only add to mMessageItems and refresh it.
                if(adapter == null){
                    adapter =new WrongTopicRecordAdapter(WrongTopicRecordActivity.this);
                    lvTopic.setAdapter(adapter);
                }
                adapter.notifyDataSetChanged();
            }
        }else{
            if(nodate){
                No_Data no_Data = new No_Data(this);
                lvTopic.setAdapter(no_Data);
                ToolAll.setListViewHeightBasedOnChildren(lvTopic);
            }else{
                if(footerCount==0){
                    footview = LayoutInflater.from(this).inflate(R.layout.pull_footview, null);
                    lvTopic.addFooterView(footview);
                    adapter.notifyDataSetChanged();
                    footerCount++;
                }
            }
        }
    }
    /**
     * Shows the dialog only once initView has created it.
     */
    @Override
    public void showProgressDialog() {
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Skips a dialog that is absent or already hidden, so a second hide call does nothing.
     */
    @Override
    public void hideProgressDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Presenter errors appear as a short toast with the message text as given.
     */
    @Override
    public void showError(String errorResult) {
        Toast.makeText(this, errorResult, Toast.LENGTH_SHORT).show();
    }

    /**
     * Serves mMessageItems to the list and wraps each inflated row in a SlideView so it can be
     * slid open; getItemId is just the position.
     */
    class WrongTopicRecordAdapter extends BaseAdapter {
        private LayoutInflater mInflater = null;

        private WrongTopicRecordAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The cast holds because this adapter returns only SlideViews, so any recycled view
            // handed back is one of them.
            SlideView slideView = (SlideView) convertView;
            ViewHolder holder;
            // A new row gets a ViewHolder stored as its tag and this activity as its slide
            // listener; a recycled row reuses the tag it already has.
            if (slideView == null) {
                View itemView = mInflater.inflate(R.layout.list_item, null);
                slideView = new SlideView(WrongTopicRecordActivity.this);
                slideView.setContentView(itemView);
                holder = new ViewHolder(slideView);
                slideView.setOnSlideListener(WrongTopicRecordActivity.this);
                slideView.setTag(holder);
            }else {
                holder = (ViewHolder) slideView.getTag();
            }
            MessageItem item = mMessageItems.get(position);
            // Reassigning slideView and calling shrink makes a recycled row start closed, even if
            // it had been slid open while showing another record.
            item.slideView = slideView;
            item.slideView.shrink();
            // Titles are rendered as HTML rather than plain text.
            holder.msg.setText(Html.fromHtml(item.msg.getTitle()));
            // Every delete area shares the activity as its listener; onClick works out the row
            // from the tapped view.
            holder.deleteHolder.setOnClickListener(WrongTopicRecordActivity.this);
            holder.messageNumber.setVisibility(View.INVISIBLE);
            return slideView;
        }

        /**
         * Caches the count, content and delete-area views found by id inside one row, so getView
         * does not search for them again.
         */
        private class ViewHolder {
            public TextView messageNumber;
            public TextView msg;
            public ViewGroup deleteHolder;

            ViewHolder(View view) {
                messageNumber = (TextView) view.findViewById(R.id.message_number);
                msg = (TextView) view.findViewById(R.id.message_content);
                deleteHolder = (ViewGroup) view.findViewById(R.id.holder);
            }
        }
    }


    /**
     * Deletes the record whose delete area was tapped, as long as its row can still be mapped to a
     * position.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.holder) {
            // The holder sits inside the row, so this maps the tapped button back to its row
            // position; INVALID_POSITION means the row is no longer attached.
            int position = lvTopic.getPositionForView(v);
            if(position!=AdapterView.INVALID_POSITION){
                L.e("删除结果"+AllHttp.DeleteUserErrorST+"&UserID=" + userList.getUserID() +"&ID="+lis.get(position).getId());
                // The delete request is sent without waiting for its reply. Both lists and the
                // adapter are updated straight after it. The reply is only logged, and a failure
                // callback does nothing.
                new HttpUtils().responseData(AllHttp.DeleteUserErrorST + "&UserID=" + userList.getUserID() +"&ID="+lis.get(position).getId()+"&UserToken="+userList.getUserToken(), new HttpUtils.HttpReturn() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccese(String strResult) {
                        L.e("删除结果" + strResult);
                    }

                    @Override
                    public void onFaild(String strResult) {

                    }
                });
                // Removing the same position from mMessageItems and lis keeps the two lists
                // aligned for later taps and deletes.
                mMessageItems.remove(position);
                lis.remove(position);
                adapter.notifyDataSetChanged();
            }
            Log.e("TGA", "onClick v=" + v);
        }
    }
    /**
     * Keeps at most one row open: when any row reports a state change, a different row that was
     * opened before is closed first.
     */
    @Override
    public void onSlide(View view, int status) {
        if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
            mLastSlideViewWithStatusOn.shrink();
        }

        // Only an opened row is remembered.
        if (status == SlideView.SLIDE_STATUS_ON) {
            mLastSlideViewWithStatusOn = (SlideView) view;
        }
    }

    /**
     * Acts only for request code 10001 with result 10001. It fetches the next page directly
     * through HttpUtils rather than the presenter, so the reply is handled here instead of in
     * showJson.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 10001:
                switch (resultCode){
                    case 10001:
                        page ++;
                        new HttpUtils().responseData(AllHttp.GetUserErrorST + "&UserID=" + userList.getUserID()+ "&page=" + page+"&UserToken="+userList.getUserToken(), new HttpUtils.HttpReturn() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccese(String strResult) {
                                GetKSTK allTopicType = ToolAll.parseJsonAllGson(strResult, GetKSTK.class);
                                // Unlike showJson, a "1" reply marks nodate false even when the
                                // page holds no records.
                                if("1".equals(ToolAll.parseBaseAllJson(allTopicType.getS()))) {
                                    nodate = false;
                                    List<UserSTRecordList> list = ToolAll.parseBaseAllJson(allTopicType.getUserSTRecordList());
                                    L.e("错题:"+list.toString());
                                    // batchStart is the index the new records will occupy, read
                                    // before they are appended.
                                    int batchStart = lis.size();
                                    if(list.size()!=0){
                                        lis.addAll(list);
                                        for (int i = 0; i < list.size(); i++) {
                                            map = new HashMap<String, String>();
                                            map.put("title", list.get(i).getTitle());
                                            WrongTopicRecordActivity.this.list.add(map);
                                            MessageItem mMessageItem = new MessageItem();
                                            mMessageItem.msg = list.get(i);
                                            mMessageItems.add(mMessageItem);
                                        }
                                        if (page == 1) {
                                            adapter = new WrongTopicRecordAdapter(WrongTopicRecordActivity.this);
                                            lvTopic.setAdapter(adapter);
                                        }
                                        adapter.notifyDataSetChanged();
                                        // Selecting and then smoothly scrolling to the last record
                                        // brings the newly loaded rows into view.
                                        lvTopic.setSelection(lis.size() - 1);
                                        lvTopic.smoothScrollToPosition(lis.size() - 1);
                                        try{
                                            // Same batch rule as a tap: the first new record plus
                                            // up to 19 more. With batchStart = 40 and 20 new records, that
                                            // is IDs 40 through 59.
                                            StringBuffer ques = new StringBuffer(lis.get(batchStart).getStid());
                                            int count = 0;
                                            for (int i = batchStart + 1; i < lis.size(); i++) {
                                                if (count < 19) {
                                                    ques.append("," + lis.get(i).getStid());
                                                    count++;
                                                }
                                            }
                                            // Reopens ExamMain with the same request code, so
                                            // finishing that exam with 10001 repeats this
                                            // next-page load.
                                            startActivityForResult(new Intent(WrongTopicRecordActivity.this, ExamMain.class).putExtra("everyday", ques.toString()).putExtra("iserror",true),10001);
                                        }catch (Exception e){
                                        }
                                    }
                                }else{
                                    // A reply other than "1" is handled the same way as in
                                    // showJson: the no-data view while nothing has loaded,
                                    // otherwise a single footer.
                                    if(nodate){
                                        No_Data no_Data = new No_Data(WrongTopicRecordActivity.this);
                                        lvTopic.setAdapter(no_Data);
                                        ToolAll.setListViewHeightBasedOnChildren(lvTopic);
                                    }else{
                                        if(footerCount==0){
                                            footview = LayoutInflater.from(WrongTopicRecordActivity.this).inflate(R.layout.pull_footview, null);
                                            lvTopic.addFooterView(footview);
                                            adapter.notifyDataSetChanged();
                                            footerCount++;
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFaild(String strResult) {

                            }
                        });
                        break;
                }
                break;
        }
    }
}
