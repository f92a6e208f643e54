/*
 * Reads every OfflineBean stored through DbUtils and shows one row each: "试卷 " plus its id, with a
 * question count from num. If the read fails, the list is empty. The click listener is added only
 * when No_Data.titleInfo returns true. A tap opens ExamMain2 with that row's id as "id" and
 * "lixian" true.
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

import com.lidroid.xutils.DbUtils;
import com.melvonix.alltiku.R;
import com.melvonix.alltiku.adapter.No_Data;
import com.melvonix.alltiku.bean.OfflineBean;
import com.melvonix.alltiku.ui.activity.ExamMain2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 已下载试卷: the OfflineBean rows of the local database. A tap opens the offline paper.
 */
public class DownloadFragment extends Fragment {

    ListView lvList;
    private List<OfflineBean> list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_simple_list, container, false);
        lvList = (ListView) view.findViewById(R.id.lv_list);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * Reads the rows the way ExamMain2 reads one: DbUtils.create(context). A row's json is the
     * paper's sections (Rules), so its line shows the number of questions.
     */
    private void initView() {
        try {
            // A DbUtils is created from the activity for this read, and any exception ends in an
            // empty list.
            list = DbUtils.create(getActivity()).findAll(OfflineBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            list = new ArrayList<>();
        }
        ArrayList<Map<String, String>> rows = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Map<String, String> map = new HashMap<>();
            // Rows follow list order, so a row's position is also its index in list.
            map.put("title", "试卷 " + list.get(i).getId());
            map.put("info", num(list.get(i).getJson()));
            rows.add(map);
        }
        // When titleInfo returns false, no click listener is set and taps do nothing.
        if (!No_Data.titleInfo(lvList, rows)) {
            return;
        }
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(getActivity(), ExamMain2.class).putExtra("id", list.get(position).getId()).putExtra("lixian", true));
            }
        });
    }

    /**
     * "共N题" over the examlist of every section, or "" when the json does not parse.
     */
    private String num(String json) {
        try {
            // The stored json must be a JSON array of sections, or this throws and the line is "".
            JSONArray rules = new JSONArray(json);
            int count = 0;
            for (int i = 0; i < rules.length(); i++) {
                // For example, two sections whose examlist arrays hold 3 and 4 entries give "共7题".
                // A section without examlist throws, and the line becomes "".
                count += rules.getJSONObject(i).getJSONArray("examlist").length();
            }
            return "共" + count + "题";
        } catch (Exception e) {
            return "";
        }
    }
}
