package com.melvonix.alltiku.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.melvonix.alltiku.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The options of a multiple-choice question. Each map holds one entry, letter -> ". option text".
 * A row's CheckBox R.id.cb_duoxuan_check (toggled by the fragment on a row tap) keeps `state`:
 * row index -> true for every checked row, no key for an unchecked one. setState checks the rows
 * whose letters are in the given string; answer(1) locks the rows as answered.
 */
public class DuoXuanAdapter extends BaseAdapter {
    private List<Map<String, String>> lists;
    private Context context;
    private int answer;
    public HashMap<Integer, Boolean> state = new HashMap<>();

    public DuoXuanAdapter(List<Map<String, String>> lists, Context context) {
        this.lists = lists;
        this.context = context;
    }

    public void setState(String letters) {
        for (int i = 0; i < lists.size(); i++) {
            if (letters.contains(lists.get(i).keySet().iterator().next())) {
                state.put(i, true);
            }
        }
        notifyDataSetChanged();
    }

    public void answer(int answer) {
        this.answer = answer;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_duoxuan, parent, false);
        }
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cb_duoxuan_check);
        TextView option = (TextView) convertView.findViewById(R.id.tv_option);
        Map.Entry<String, String> entry = lists.get(position).entrySet().iterator().next();
        option.setText(Html.fromHtml(entry.getKey() + entry.getValue()));
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(state.get(position) != null);
        checkBox.setEnabled(answer != 1);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    state.put(position, true);
                } else {
                    state.remove(position);
                }
            }
        });
        return convertView;
    }
}
