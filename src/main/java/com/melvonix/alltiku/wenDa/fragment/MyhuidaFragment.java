/*
 * Lists the logged-in user's answers. onViewCreated reads the user and falls back to the No_Data
 * adapter when nobody is logged in; otherwise it builds the Select_AspPosts URL with UserID and
 * UserToken for loadPosts. loadPosts takes its URL, list, mode and TopicID as arguments and holds
 * no fragment state. It fetches through HttpUtils, whose callbacks arrive on the main thread, and
 * swaps the list's adapter there.
 */
package com.melvonix.alltiku.wenDa.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.melvonix.alltiku.R;
import com.melvonix.alltiku.adapter.No_Data;
import com.melvonix.alltiku.api.AllHttp;
import com.melvonix.alltiku.bean.beanlist.UserList;
import com.melvonix.alltiku.util.HttpUtils;
import com.melvonix.alltiku.util.L;
import com.melvonix.alltiku.util.ToolAll;
import com.melvonix.alltiku.util.UserUtil;
import com.melvonix.alltiku.wenDa.adapter.HuidaAdapter;
import com.melvonix.alltiku.wenDa.bean.AspPostsInfoList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的回答: the user's answers (Select_AspPosts &UserID&UserToken) in HuidaAdapter with like and
 * dislike (isZan true).
 */
public class MyhuidaFragment extends Fragment {

    ListView lvList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_simple_list, container, false);
        // lvList is set here, before onViewCreated uses it.
        lvList = (ListView) view.findViewById(R.id.lv_list);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UserList user = UserUtil.getUser(getActivity());
        if (user == null) {
            lvList.setAdapter(new No_Data(getActivity()));
            return;
        }
        // The log line leaves out the token.
        L.e("我的回答" + AllHttp.Select_AspPosts + "&UserID=" + user.getUserID());
        loadPosts(AllHttp.Select_AspPosts + "&UserID=" + user.getUserID() + "&UserToken=" + user.getUserToken(),
                lvList, true, "");
    }

    /**
     * Loads the answers at this Select_AspPosts URL into the list with HuidaAdapter in that mode
     * (like/dislike when isZan, else the adopt button for TopicID), or the no-data row.
     */
    static void loadPosts(String url, final ListView list, final boolean isZan, final String TopicID) {
        // onStart is left empty, so no progress is shown while loading.
        new HttpUtils().responseData(url, new HttpUtils.HttpReturn() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccese(String json) {
                List<AspPostsInfoList> posts = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // The status S is itself Base64, so it is decoded before the compare with "1";
                    // any other status leaves posts empty.
                    if ("1".equals(ToolAll.parseBaseAllJson(jsonObject.getString("S")))) {
                        List<AspPostsInfoList> lists = ToolAll.parseJsonArrayGson(jsonObject.getString("AspPostsInfoList"), AspPostsInfoList.class);
                        // Gson yields the raw Base64 values; parseBaseAllJson returns decoded
                        // copies of them for the adapter.
                        posts = ToolAll.parseBaseAllJson(lists);
                    }
                } catch (Exception e) {
                    // Any parse or decode error, including a missing key, is printed and ends in
                    // the no-data row.
                    e.printStackTrace();
                }
                if (posts.size() == 0) {
                    list.setAdapter(new No_Data(list.getContext()));
                } else {
                    list.setAdapter(new HuidaAdapter(posts, list.getContext(), isZan, TopicID));
                }
            }

            @Override
            public void onFaild(String msg) {
                // A network failure shows the same no-data row as an empty reply, and the message
                // is dropped.
                list.setAdapter(new No_Data(list.getContext()));
            }
        });
    }
}
