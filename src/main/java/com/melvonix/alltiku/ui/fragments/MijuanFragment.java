package com.melvonix.alltiku.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.melvonix.alltiku.R;
import com.melvonix.alltiku.adapter.No_Data;
import com.melvonix.alltiku.bean.beanlist.UserList;
import com.melvonix.alltiku.bean.beanlist.UserSubjectList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * MyQuestionsActivity's second tab: every subject of the user, paid or not, with its TName and
 * EndDate.
 */
public class MijuanFragment extends Fragment {

    ListView lvList;
    /**
     * Static, as in TestQuestionsFragment: MyQuestionsActivity hands the tab only this class, so
     * newInstance must run before the view is created.
     */
    static ArrayList<UserSubjectList> list;

    public static MijuanFragment newInstance(ArrayList<UserSubjectList> subjects, UserList user) {
        MijuanFragment fragment = new MijuanFragment();
        list = subjects;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_simple_list, container, false);
        lvList = (ListView) view.findViewById(R.id.lv_list);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ArrayList<Map<String, String>> rows = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Map<String, String> map = new HashMap<>();
            map.put("title", list.get(i).getTName());
            map.put("info", "到期时间: " + list.get(i).getEndDate());
            rows.add(map);
        }
        No_Data.titleInfo(lvList, rows);
    }
}
