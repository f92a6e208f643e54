/*
 * Fills recycled adapter_vip_up rows from the maps in list order. A holder kept in each view's tag
 * means the two TextViews are looked up once per inflated view, not on every scroll.
 */
package com.melvonix.alltiku.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvonix.alltiku.R;

import java.util.List;
import java.util.Map;

/**
 * Price rows: each map's "descript" (what the price buys) and "money" (the price in yuan).
 */
public class VipUpAdapter extends BaseAdapter {
    private List<Map<String, String>> lists;
    private Context context;

    public VipUpAdapter(List<Map<String, String>> lists, Context context) {
        this.lists = lists;
        this.context = context;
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_vip_up, parent, false);
            holder = new ViewHolder();
            holder.descript = (TextView) convertView.findViewById(R.id.tv_vip_descript);
            holder.money = (TextView) convertView.findViewById(R.id.tv_vip_money);
            // Stored in the tag so that a reused view can skip findViewById; the else branch reads
            // it back.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.descript.setText(lists.get(position).get("descript"));
        // Puts the yuan sign in front; a map without "money" shows "¥null", since Java
        // concatenates null as text.
        holder.money.setText("¥" + lists.get(position).get("money"));
        return convertView;
    }

    /**
     * Static, so a holder keeps no reference to the adapter.
     */
    private static class ViewHolder {
        TextView descript;
        TextView money;
    }
}
