package com.melvonix.alltiku.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvonix.alltiku.R;

/**
 * 已购试卷: MyQuestionsActivity's third tab, which gets no data.
 */
public class buysjFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_simple_text, container, false);
        ((TextView) view.findViewById(R.id.tv_simple)).setText("暂无已购试卷");
        return view;
    }
}
