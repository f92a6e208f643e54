/*
 * Shows each map's "title" as HTML in a row inflated from adapter_test and reused by the list.
 * setLists swaps the whole backing list and asks the list to redraw, so both the count and the
 * rows come from the new list.
 */
package com.melvonix.alltiku.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvonix.alltiku.R;

import java.util.List;
import java.util.Map;

/**
 * Title rows: each row shows the "title" of its map (HTML).
 */
public class TestAdapter extends BaseAdapter {
    private List<Map<String, String>> lists;
    private Context context;

    public TestAdapter(List<Map<String, String>> lists, Context context) {
        this.lists = lists;
        this.context = context;
    }

    /**
     * Stores the list itself, not a copy; without notifyDataSetChanged the list would keep the old
     * count.
     */
    public void setLists(List<Map<String, String>> lists) {
        this.lists = lists;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_test, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(R.id.tv_test_title);
        // Set on every call, because a reused row still shows another position's title.
        title.setText(Html.fromHtml(lists.get(position).get("title")));
        return convertView;
    }
}
