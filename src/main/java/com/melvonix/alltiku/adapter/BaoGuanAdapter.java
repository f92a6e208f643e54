package com.melvonix.alltiku.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvonix.alltiku.R;

import java.util.HashMap;

/**
 * The answer of a customs-code question: the sum of the code's digits, picked as two digits. Row
 * i (0-9) has two cells showing i: the left one picks i as the tens digit (tens), the right one as
 * the units digit (units). tens / units hold at most one entry, row index -> digit; a tap on the picked
 * cell drops it (a one-digit sum leaves the tens empty). answer(1) locks the cells.
 */
public class BaoGuanAdapter extends BaseAdapter {
    private Context context;
    private int answer;
    public HashMap<Integer, Integer> tens = new HashMap<>();
    public HashMap<Integer, Integer> units = new HashMap<>();

    public BaoGuanAdapter(Context context) {
        this.context = context;
    }

    public void answer(int answer) {
        this.answer = answer;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return 10;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_baoguan, parent, false);
        }
        TextView tensCell = (TextView) convertView.findViewById(R.id.tv_baoguan_r0);
        TextView unitsCell = (TextView) convertView.findViewById(R.id.tv_baoguan_r1);
        showCell(tensCell, position, tens);
        showCell(unitsCell, position, units);
        return convertView;
    }

    private void showCell(TextView cell, final int position, final HashMap<Integer, Integer> column) {
        cell.setText("" + position);
        if (column.get(position) != null) {
            cell.setBackgroundColor(context.getResources().getColor(R.color.all_title_blue));
            cell.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            cell.setBackgroundColor(context.getResources().getColor(R.color.widget_cell_bg));
            cell.setTextColor(context.getResources().getColor(R.color.widget_text));
        }
        if (answer == 1) {
            cell.setOnClickListener(null);
            cell.setClickable(false);
        } else {
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean picked = column.get(position) != null;
                    column.clear();
                    if (!picked) {
                        column.put(position, position);
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }
}
