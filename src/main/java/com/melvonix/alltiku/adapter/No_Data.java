package com.melvonix.alltiku.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.melvonix.alltiku.R;

import java.util.List;
import java.util.Map;

/**
 * A list of one row that says there is no data.
 */
public class No_Data extends BaseAdapter {
    private Context context;

    public No_Data(Context context) {
        this.context = context;
    }

    /**
     * Shows the rows (each a "title" and an "info") as item_title_info rows, or this adapter's one
     * row when there are none; true when the rows are shown.
     */
    public static boolean titleInfo(ListView list, List<? extends Map<String, ?>> rows) {
        if (rows.isEmpty()) {
            list.setAdapter(new No_Data(list.getContext()));
            return false;
        }
        list.setAdapter(new SimpleAdapter(list.getContext(), rows, R.layout.item_title_info,
                new String[]{"title", "info"}, new int[]{R.id.tv_item_title, R.id.tv_item_info}));
        return true;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_no_data, parent, false);
        }
        return convertView;
    }
}
