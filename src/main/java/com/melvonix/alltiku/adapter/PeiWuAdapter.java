/*
 * Draws each stem as a numbered HTML line, then a row of letter cells that is rebuilt on every
 * getView, then an answer line that starts out hidden. A tap on a cell rewrites that row's entry
 * in mData and redraws the list, so mData is the only record of the picks, and callers read it
 * directly. After setSelectIndex(1), the cells get no tap listeners and each row shows its right
 * letter, coloured by whether the pick matches it.
 */
package com.melvonix.alltiku.adapter;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvonix.alltiku.R;
import com.melvonix.alltiku.util.ToolAll;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stems of a matching / comparison question. Each map holds one entry, stem -> right letter.
 * Each row offers the option letters A.. (optionCount of them); `mData` holds the letter picked
 * for every row, "" when none (a tap on the picked letter drops it). setSelectIndex(1) shows
 * each row's right letter and locks the rows.
 */
public class PeiWuAdapter extends BaseAdapter {
    private int optionCount;
    private List<Map<String, String>> lists;
    private Context context;
    /**
     * Only the value 1 changes anything; the default 0 leaves the rows open for picking.
     */
    private int selectIndex;
    public HashMap<Integer, String> mData = new HashMap<>();

    public PeiWuAdapter(int optionCount, List<Map<String, String>> lists, Context context) {
        this.optionCount = optionCount;
        this.lists = lists;
        this.context = context;
        // Seeds every row with "" so that each position has an entry before the first tap.
        for (int i = 0; i < lists.size(); i++) {
            mData.put(i, "");
        }
    }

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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_peiwu, parent, false);
        }
        TextView wenti = (TextView) convertView.findViewById(R.id.tv_peiwu_wenti);
        LinearLayout letters = (LinearLayout) convertView.findViewById(R.id.ll_peiwu_letters);
        TextView right = (TextView) convertView.findViewById(R.id.tv_peiwu_answer);
        // Reads the map's first entry; an empty map would make next() throw.
        Map.Entry<String, String> entry = lists.get(position).entrySet().iterator().next();
        wenti.setText(Html.fromHtml((position + 1) + ". " + entry.getKey()));
        // A recycled row still holds the previous row's cells, so they are cleared before the new
        // ones are added.
        letters.removeAllViews();
        int size = ToolAll.dp2px(context, 32);
        // optionCount must not exceed the length of ToolAll.letters, or letters[i] throws.
        for (int i = 0; i < optionCount; i++) {
            final String letter = ToolAll.letters[i];
            TextView cell = new TextView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = ToolAll.dp2px(context, 8);
            cell.setLayoutParams(params);
            cell.setGravity(Gravity.CENTER);
            cell.setText(letter);
            if (letter.equals(mData.get(position))) {
                cell.setBackgroundColor(context.getResources().getColor(R.color.all_title_blue));
                cell.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                cell.setBackgroundColor(context.getResources().getColor(R.color.widget_cell_bg));
                cell.setTextColor(context.getResources().getColor(R.color.widget_text));
            }
            // Locked rows get no listener, so taps on them do nothing.
            if (selectIndex != 1) {
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Works as a toggle: with row 2 on "B", tapping B stores "" and tapping C
                        // stores "C".
                        mData.put(position, letter.equals(mData.get(position)) ? "" : letter);
                        notifyDataSetChanged();
                    }
                });
            }
            letters.addView(cell);
        }
        if (selectIndex == 1) {
            right.setText("答案: " + entry.getValue());
            // With answer "C" and pick "C", the line takes the correct colour; a pick of "" or "B"
            // takes the error colour.
            right.setTextColor(context.getResources().getColor(
                    entry.getValue().equals(mData.get(position)) ? R.color.correct : R.color.error));
            right.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE, unlike GONE, keeps the line's space, so a row's height does not change
            // when the answers appear.
            right.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
}
