/*
 * Shows the fixed text 暂无等待回答的问题 in the shared fragment_simple_text layout; it loads nothing and
 * keeps no state.
 */
package com.melvonix.alltiku.wenDa.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvonix.alltiku.R;

/**
 * 等待回答: WendaActivity's third tab.
 */
public class MyWaitFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_simple_text, container, false);
        ((TextView) view.findViewById(R.id.tv_simple)).setText("暂无等待回答的问题");
        return view;
    }
}
