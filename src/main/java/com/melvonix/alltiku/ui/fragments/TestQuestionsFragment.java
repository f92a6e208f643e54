/*
 * Lists the user's saved questions page by page, requesting each page through an AllPresenter
 * built with this fragment as its AllView. newInstance stores the user in a static field that
 * initView and every scroll request read for UserID and UserToken, so it must run before the view
 * is created. initView requests page 1, each scroll stop at the last row requests the next page,
 * and showJson appends every page to favorites and list in the same order. The page-1 reply adds
 * an empty header row, which is why clicks read favorites at position - 1.
 */
package com.melvonix.alltiku.ui.fragments;

import android.app.Dialog;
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
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melvonix.alltiku.R;
import com.melvonix.alltiku.adapter.No_Data;
import com.melvonix.alltiku.adapter.TestAdapter;
import com.melvonix.alltiku.api.AllHttp;
import com.melvonix.alltiku.bean.GetKSTK;
import com.melvonix.alltiku.bean.beanlist.FavoriteList;
import com.melvonix.alltiku.bean.beanlist.UserList;
import com.melvonix.alltiku.presenter.AllPresenter;
import com.melvonix.alltiku.ui.activity.ExamMain5;
import com.melvonix.alltiku.util.DialogUtils;
import com.melvonix.alltiku.util.L;
import com.melvonix.alltiku.util.ToolAll;
import com.melvonix.alltiku.view.AllView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 试题
 */
public class TestQuestionsFragment extends Fragment implements AllView {


    @Bind(R.id.lv_test)
    ListView lvTest;
    /**
     * Page of the last request. It is raised before each scroll request and never lowered, and
     * showJson checks page == 1 to decide whether to build the header and adapter.
     */
    private int page = 1;
    TestAdapter adapter;
    private AllPresenter allPresenter;
    private Map<String, String> map = new HashMap<>();
    private ArrayList<Map<String, String>> list = new ArrayList<>();
    View footview;
    /**
     * Guards addFooterView so the end footer is added at most once.
     */
    int footerCount = 0;
    /**
     * Static, so the user from the latest newInstance call applies to every instance; it is null
     * until newInstance runs.
     */
    static UserList user;
    /**
     * Loading dialog created in initView. It is null before then, which both progress methods
     * check.
     */
    private Dialog dialog;
    /**
     * True until a reply with status "1" arrives; after that, a non-"1" reply adds the end footer
     * instead of showing No_Data.
     */
    boolean nodate = true;
    /**
     * Every listed question in row order, starting below the header row.
     */
    ArrayList<FavoriteList> favorites=new ArrayList<>();
    public static TestQuestionsFragment newInstance(UserList user) {
        TestQuestionsFragment testQuestionsFragment = new TestQuestionsFragment();
        TestQuestionsFragment.user = user;
        return testQuestionsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_test, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        lvTest.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Row 0 is the ViewStub header added with page 1, so row n is favorites entry
                    // n - 1. tmtype comes from the type string by replacing "sjtk" with "0",
                    // "kaoti" with "2" and "kstk" with "1"; for example, "kstk" gives "1". A click
                    // on the header asks for index -1 and one on the footer runs past the end, and
                    // both exceptions are dropped.
                    startActivity(new Intent(getActivity(),ExamMain5.class).putExtra("id",favorites.get(position-1).getStid()).putExtra("tmtype",favorites.get(position-1).getType().replace("sjtk","0").replace("kaoti","2").replace("kstk","1")));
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

                        // The header is counted as a row. With the header and 10 titles,
                        // getCount() is 11, so the last visible position must be 10.
                        if (lvTest.getLastVisiblePosition() == (lvTest.getCount() - 1)) {
                            page++;
                            // Builds new parameters carrying the raised page instead of editing
                            // the map that initView filled.
                            HashMap<String, String> map = new HashMap<>();
                            map.put("page", page + "");
                            map.put("UserID", user.getUserID());
                            map.put("UserToken", user.getUserToken());
                            // The presenter answers through showJson, which appends the new page
                            // to favorites and list.
                            allPresenter.getAllJson(AllHttp.GetUserSTFavorite, map);
                            L.e("我的收藏试题" + AllHttp.GetUserSTFavorite + map);
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private void initView() {
        dialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");
        allPresenter = new AllPresenter(this);
        // The field map carries page 1 for the first request; showJson later reassigns the field
        // to hold row maps.
        map.put("page", page + "");
        map.put("UserID", user.getUserID());
        map.put("UserToken", user.getUserToken());
        L.e("我的收藏" + AllHttp.GetUserSTFavorite + map);
        allPresenter.getAllJson(AllHttp.GetUserSTFavorite, map);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // lvTest is null after this, so no callback may touch it later: showJson and showError
        // drop a reply that comes after it.
        ButterKnife.unbind(this);
    }

    @Override
    public void showJson(String s) {
        if (lvTest == null) {
            return;
        }
        // Gson parses the whole reply into GetKSTK, and success needs S to equal "1" exactly after
        // parseBaseAllJson.
        GetKSTK allBean = ToolAll.parseJsonAllGson(s, GetKSTK.class);
        if ("1".equals(ToolAll.parseBaseAllJson(allBean.getS()))) {
            nodate = false;
            ArrayList<FavoriteList> favoriteList = (ArrayList<FavoriteList>) ToolAll.parseBaseAllJson(allBean.getFavoriteList());
            favorites.addAll(favoriteList);
            if (favoriteList.size() != 0) {
                for (int i = 0; i < favoriteList.size(); i++) {

                    map = new HashMap<>();
                    map.put("title", favoriteList.get(i).getTitle());
                    list.add(map);
                }
            }
            // Only the page-1 reply adds the header and creates the adapter. Later pages reuse
            // that adapter and hand it the grown list through setLists; for example, after pages
            // of 10 and 8 questions, list holds 18 titles and favorites holds 18 entries.
            if(page==1){
                ViewStub viewStub=new ViewStub(getActivity());
                lvTest.addHeaderView(viewStub);
                adapter = new TestAdapter(list, getActivity());
                lvTest.setAdapter(adapter);
            }
            adapter.setLists(list);
        } else {
            // If nodate is still true, no question has been listed, so No_Data replaces the
            // adapter.
            if (nodate) {
                No_Data no_data = new No_Data(getActivity());
                lvTest.setAdapter(no_data);
            } else {
                if (footerCount == 0) {
                    footview = LayoutInflater.from(getActivity()).inflate(R.layout.pull_footview, null);
                    lvTest.addFooterView(footview);
                    adapter.notifyDataSetChanged();
                    footerCount++;
                }
            }
        }
    }

    @Override
    public void showProgressDialog() {
        // Does nothing until initView has created the dialog.
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void hideProgressDialog() {
        // Dismisses only a showing dialog, so a hide without a matching show does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void showError(String msg) {
        if (lvTest == null) {
            return;
        }
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }
}
