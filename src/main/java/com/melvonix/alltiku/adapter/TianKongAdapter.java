/*
 * Shows a single row with an editable box. The user types into it until answer(1, text) fills it
 * with the given text and disables it. Any other value of answer leaves the box just as the user
 * left it.
 */
package com.melvonix.alltiku.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.melvonix.alltiku.R;

/**
 * The answer box of a fill-in / short-answer question: one row holding the EditText R.id.et.
 * answer(1, text) shows the text as the given answer and locks the box.
 */
public class TianKongAdapter extends BaseAdapter {
    private Context context;
    private int answer;
    /**
     * Starts as "" so that getItem returns an empty string before answer() is called.
     */
    private String text = "";

    public TianKongAdapter(Context context) {
        this.context = context;
    }

    public void answer(int answer, String text) {
        this.answer = answer;
        this.text = text;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return text;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_tiankong, parent, false);
        }
        EditText et = (EditText) convertView.findViewById(R.id.et);
        if (answer == 1) {
            // Skips setText when the box already holds the text, so a redraw does not replace
            // identical content.
            if (!text.equals(et.getText().toString())) {
                et.setText(text);
            }
            et.setEnabled(false);
        }
        return convertView;
    }
}
