/*
 * Reads every tixingBean stored through MyApp.dbUtils and shows one row each: "章节 " plus its id,
 * with a question count from num. If the read fails, the list is empty. The click listener is
 * added only when No_Data.titleInfo returns true. A tap opens ZhangJieActivity with that row's id
 * as "tid" and "lixian" true.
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
import com.melvonix.alltiku.app.MyApp;
import com.melvonix.alltiku.bean.GetKSTK;
import com.melvonix.alltiku.bean.beanlist.TmtypeNum;
import com.melvonix.alltiku.bean.tixingBean;
import com.melvonix.alltiku.ui.activity.ZhangJieActivity;
import com.melvonix.alltiku.util.ToolAll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已下载章节: the tixingBean rows of the local database. A tap opens the offline chapter filter.
 */
public class Download2Fragment extends Fragment {

    ListView lvList;
    private List<tixingBean> list;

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
     * Reads the rows the way ZhangJieActivity reads one: MyApp.dbUtils. A row's json is the
     * subject's GetKstkTypeNumByTid reply, so its line shows the number of questions.
     */
    private void initView() {
        try {
            // Any exception from the read ends in an empty list, not a crash.
            list = MyApp.dbUtils.findAll(tixingBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            list = new ArrayList<>();
        }
        ArrayList<Map<String, String>> rows = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Map<String, String> map = new HashMap<>();
            // Rows are built in list order, so a row's position is also its index in list.
            map.put("title", "章节 " + list.get(i).getId());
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
                // position indexes list directly, relying on the row order above.
                startActivity(new Intent(getActivity(), ZhangJieActivity.class).putExtra("tid", list.get(position).getId()).putExtra("lixian", true));
            }
        });
    }

    /**
     * "共N题" summed over the question types, or "" when the json does not parse.
     */
    private String num(String json) {
        try {
            GetKSTK getKSTK = ToolAll.parseJsonAllGson(json, GetKSTK.class);
            // The TmtypeNum entries of the stored reply, one per question type.
            List<TmtypeNum> tmtypeNums = ToolAll.parseBaseAllJson(getKSTK.getTmtypeNum());
            int count = 0;
            for (int i = 0; i < tmtypeNums.size(); i++) {
                // Each Num is parsed and added, so "10" and "5" give "共15题". A Num that isn't a
                // whole number makes parseInt throw, and the line becomes "".
                count += Integer.parseInt(tmtypeNums.get(i).getNum());
            }
            return "共" + count + "题";
        } catch (Exception e) {
            return "";
        }
    }
}
