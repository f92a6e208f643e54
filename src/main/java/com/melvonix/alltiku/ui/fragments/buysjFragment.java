/*
 * Fetches the user's bought papers by adding the stored UserID and UserToken to the GetUserBuySJ
 * address and calling HttpUtils. A successful reply goes to setjson, which builds one row per
 * paper with its title and time limit. A failure puts the No_Data adapter on the list. A tap opens
 * ExamMain2 with the paper's sjid as "id" and its minutes as the "kaoshi" number.
 */
package com.melvonix.alltiku.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melvonix.alltiku.R;
import com.melvonix.alltiku.adapter.No_Data;
import com.melvonix.alltiku.api.AllHttp;
import com.melvonix.alltiku.bean.beanlist.UserList;
import com.melvonix.alltiku.ui.activity.ExamMain2;
import com.melvonix.alltiku.util.HttpUtils;
import com.melvonix.alltiku.util.ToolAll;
import com.melvonix.alltiku.util.UserUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 已购试卷: MyQuestionsActivity's third tab. The papers of the user's paid subjects
 * (GetUserBuySJ &UserID&UserToken) with their time limits; a tap opens one as a timed paper
 * (ExamMain2 with "kaoshi" minutes).
 */
public class buysjFragment extends Fragment {

    ListView lvList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_simple_list, container, false);
        lvList = (ListView) view.findViewById(R.id.lv_list);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The stored user provides the id and token for the query.
        UserList user = UserUtil.getUser(getActivity());
        new HttpUtils().responseData(AllHttp.GetUserBuySJ + "&UserID=" + user.getUserID() + "&UserToken=" + user.getUserToken(), new HttpUtils.HttpReturn() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccese(String json) {
                setjson(json);
            }

            @Override
            public void onFaild(String msg) {
                // On failure the list gets the No_Data adapter directly, without going through
                // titleInfo.
                lvList.setAdapter(new No_Data(lvList.getContext()));
            }
        });
    }

    /**
     * One row a paper (title, minutes), or the no-data row when the reply has none.
     */
    private void setjson(String json) {
        // final so the click listener can read a row by its position. Each row carries sjid and
        // minutes for that listener, besides title and info for display.
        final ArrayList<Map<String, String>> rows = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Any S other than "1" leaves rows empty.
            if ("1".equals(ToolAll.parseBaseAllJson(jsonObject.getString("S")))) {
                JSONArray papers = jsonObject.getJSONArray("PaperList");
                for (int i = 0; i < papers.length(); i++) {
                    Map<String, String> map = new HashMap<>();
                    map.put("sjid", ToolAll.parseBaseAllJson(papers.getJSONObject(i).getString("sjid")));
                    map.put("title", ToolAll.parseBaseAllJson(papers.getJSONObject(i).getString("title")));
                    map.put("minutes", ToolAll.parseBaseAllJson(papers.getJSONObject(i).getString("minutes")));
                    // For example, minutes "90" gives "考试时间: 90分钟".
                    map.put("info", "考试时间: " + map.get("minutes") + "分钟");
                    rows.add(map);
                }
            }
        } catch (Exception e) {
            // A parse error partway through keeps the rows added before it.
            e.printStackTrace();
        }
        // When titleInfo returns false, no click listener is set.
        if (!No_Data.titleInfo(lvList, rows)) {
            return;
        }
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // minutes is parsed to a number for "kaoshi", so "90" gives 90.
                startActivity(new Intent(getActivity(), ExamMain2.class).putExtra("id", rows.get(position).get("sjid"))
                        .putExtra("kaoshi", Integer.parseInt(rows.get(position).get("minutes"))));
            }
        });
    }
}
