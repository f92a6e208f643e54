/*
 * Shows single-choice options as list rows and highlights at most one of them. getView reads each
 * row's text through text and colours the row at selectIndex as chosen. setSelectIndex stores the
 * chosen position and redraws the rows.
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
 * The options of a single-choice question. Each map holds one entry, letter -> ". option text",
 * shown as "A. option text". setSelectIndex marks the chosen row.
 */
public class DanXuanAdapter extends BaseAdapter {
    private List<Map<String, String>> lists;
    private Context context;
    /**
     * -1 matches no position, so no row is highlighted until setSelectIndex is called.
     */
    private int selectIndex = -1;

    public DanXuanAdapter(List<Map<String, String>> lists, Context context) {
        this.lists = lists;
        this.context = context;
    }

    /**
     * Any index outside the rows, such as -1, clears the highlight.
     */
    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_option, parent, false);
        }
        TextView option = (TextView) convertView.findViewById(R.id.tv_option);
        option.setText(text(lists.get(position)));
        // Both branches set the colours because convertView may be a recycled row that was
        // highlighted before.
        if (position == selectIndex) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.widget_chosen_bg));
            option.setTextColor(context.getResources().getColor(R.color.all_title_blue));
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.widget_option_bg));
            option.setTextColor(context.getResources().getColor(R.color.widget_text));
        }
        return convertView;
    }

    /** The row's text: "A. option text". */
    protected CharSequence text(Map<String, String> row) {
        // Only the first entry counts: {"A": ". text"} gives "A. text", and an empty map throws
        // NoSuchElementException.
        Map.Entry<String, String> entry = row.entrySet().iterator().next();
        return Html.fromHtml(entry.getKey() + entry.getValue());
    }
}
