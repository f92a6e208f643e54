/*
 * Shows the user's saved test papers as a list of titles, loaded page by page from the
 * GetUserSJFavorite request. onViewCreated requests page 1, and it requests the next page whenever
 * scrolling stops with the last row visible; every successful reply goes through setjson. setjson
 * appends the parsed papers to papers and their titles to maplist, so both grow in the same order
 * and a row position picks the matching paper on click. A failed first request, an unparsable
 * reply, or a non-"1" status before any title is listed puts a No_Data adapter in the list. A
 * non-"1" reply after titles are shown adds an end-of-list footer once.
 */
package com.melvonix.alltiku.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.utils.L;
import com.melvonix.alltiku.R;
import com.melvonix.alltiku.adapter.No_Data;
import com.melvonix.alltiku.adapter.TestAdapter;
import com.melvonix.alltiku.api.AllHttp;
import com.melvonix.alltiku.bean.FavoriteList2;
import com.melvonix.alltiku.ui.activity.ExamMain2;
import com.melvonix.alltiku.util.HttpUtils;
import com.melvonix.alltiku.util.ToolAll;
import com.melvonix.alltiku.util.UserUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏   试卷fragment
 */
public class TestPaperFragment extends Fragment {


    /**
     * Set by TestPaperFragment$$ViewBinder when ButterKnife.bind runs in onCreateView, and null
     * before that.
     */
    @Bind(R.id.lv_test)
    ListView lvTest;
    /**
     * Number of the page last requested. It is raised before each scroll request and lowered again
     * when that request fails, so the next try asks for the same page.
     */
    private int page = 1;
    TestAdapter adapter;
    /**
     * Scratch reference that setjson reassigns to a fresh HashMap for each title, so every row in
     * maplist has its own map.
     */
    private Map<String, String> map = new HashMap<>();
    /**
     * One map per listed paper, under the key "title", accumulated across pages. Each new
     * TestAdapter is given this whole list.
     */
    private ArrayList<Map<String, String>> maplist = new ArrayList<>();
    /**
     * Stays true until a response with S equal to "1" arrives. With adapter (made once a page
     * lists papers) it decides whether a later non-"1" reply means nothing is saved (No_Data) or
     * the end of the list (footer).
     */
    boolean nodate=true;
    View footview;
    /**
     * Guards addFooterView so the footer is added at most once, however many end-of-list replies
     * arrive.
     */
    int footerCount=0;
    /**
     * Null until the first "1" reply. It is kept in the same order as maplist, so a row position
     * is also an index here.
     */
    List<FavoriteList2> papers;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_test, container, false);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // UserID, UserToken and Page are appended as query parameters to GetUserSJFavorite, with
        // page still 1 here.
        new HttpUtils().responseData(AllHttp.GetUserSJFavorite + "&UserID=" + UserUtil.getUser(getActivity()).getUserID() + "&UserToken=" + UserUtil.getUser(getActivity()).getUserToken()+"&Page="+page, new HttpUtils.HttpReturn() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccese(String s) {
                setjson(s);
            }

            @Override
            public void onFaild(String s) {
                // A failed first request shows No_Data with an empty ViewStub header, and the list
                // height is then adjusted through ToolAll.
                No_Data no_data=new No_Data(getActivity());
                ViewStub viewStub=new ViewStub(getActivity());
                lvTest.addHeaderView(viewStub);
                lvTest.setAdapter(no_data);
                ToolAll.setListViewHeightBasedOnChildren(lvTest);
            }
        });
        lvTest.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes papers directly because the success path adds no header before
                // the titles. A click on the footer or a No_Data row falls outside papers, and the
                // exception is dropped.
                try {
                    Intent i=new Intent(getActivity(), ExamMain2.class);
                    i.putExtra("id",papers.get(position).getSjid());
                    startActivity(i);
                }catch (Exception e){

                }
            }
        });
        lvTest.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

                        // Fires only when the last adapter row is visible after scrolling stops,
                        // with the footer counted once it is added. With 10 titles, getCount() is
                        // 10, so the last visible position must be 9; every such stop sends a
                        // request.
                        if (lvTest.getLastVisiblePosition() == (lvTest.getCount() - 1)) {
                            page++;
                            new HttpUtils().responseData(AllHttp.GetUserSJFavorite + "&UserID=" + UserUtil.getUser(getActivity()).getUserID() + "&UserToken=" + UserUtil.getUser(getActivity()).getUserToken()+"&Page="+page, new HttpUtils.HttpReturn() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccese(String s) {
                                    setjson(s);
                                }

                                @Override
                                public void onFaild(String s) {
                                    // Papers already shown stay; the next scroll asks for this page again.
                                    page--;
                                    // adapter is null only while no reply has listed a paper, so
                                    // No_Data replaces an empty list and never hides titles.
                                    if(adapter==null){
                                        No_Data no_data=new No_Data(getActivity());
                                        ViewStub viewStub=new ViewStub(getActivity());
                                        lvTest.addHeaderView(viewStub);
                                        lvTest.setAdapter(no_data);
                                        ToolAll.setListViewHeightBasedOnChildren(lvTest);
                                    }
                                }
                            });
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
     * Handles one page reply. The status in S, read through ToolAll.parseBaseAllJson, counts as
     * success only when it is exactly "1"; FavoriteList is then parsed into FavoriteList2 objects
     * with Gson. getString throws JSONException when S or FavoriteList is missing, which lands in
     * the catch below.
     */
    private void setjson(String s) {
        try {
            JSONObject jsonObject=new JSONObject(s);
            if(ToolAll.parseBaseAllJson(jsonObject.getString("S")).equals("1")){
                nodate=false;
                List<FavoriteList2> pageList = ToolAll.parseBaseAllJson(ToolAll.parseJsonArrayGson(jsonObject.getString("FavoriteList"),FavoriteList2.class));
                // keep every loaded page so click positions match the accumulated titles
                if(papers==null){
                    papers=new ArrayList<>();
                }
                papers.addAll(pageList);
                L.e("试卷收藏"+pageList.toString());
                // An empty page with status "1" changes nothing visible and creates no adapter,
                // leaving nodate false while adapter stays null.
                if(pageList.size()!=0){
                    for (int i=0;i<pageList.size();i++){

                        map=new HashMap<>();
                        map.put("title",pageList.get(i).getTitle());
                        maplist.add(map);
                    }
                    // Each page replaces the adapter with a new one over the whole maplist. For
                    // example, after pages of 10 and 5 titles it has 15 rows, matching the 15
                    // entries in papers.
                    adapter=new TestAdapter(maplist,getActivity());
                    lvTest.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }else {
                // Before any paper is listed, a non-"1" status means no favorites. After that it
                // means there are no more pages.
                if(nodate||adapter==null){
                    No_Data no_data=new No_Data(getActivity());
                    lvTest.setAdapter(no_data);
                }else {
                    if(footerCount==0){
                        footview =  LayoutInflater.from(getActivity()).inflate(R.layout.pull_footview, null);
                        lvTest.addFooterView(footview);
                        adapter.notifyDataSetChanged();
                        footerCount++;
                    }
                }
            }
        } catch (JSONException e) {
            // A malformed reply shows No_Data with the same stub header and height adjustment as a
            // failed first request. This happens even if titles were listed, because setAdapter
            // replaces the TestAdapter.
            e.printStackTrace();
            No_Data no_data=new No_Data(getActivity());
            ViewStub viewStub=new ViewStub(getActivity());
            lvTest.addHeaderView(viewStub);
            lvTest.setAdapter(no_data);
            ToolAll.setListViewHeightBasedOnChildren(lvTest);
        }
    }
}
