package com.melvonix.alltiku.adapter;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * The two rows of a true/false question; each map holds one entry, index -> "对" / "错", and the
 * row shows the value. setSelectIndex marks the chosen row, as in DanXuanAdapter.
 */
public class PanDuanAdapter extends DanXuanAdapter {

    public PanDuanAdapter(List<Map<String, String>> lists, Context context) {
        super(lists, context);
    }

    @Override
    protected CharSequence text(Map<String, String> row) {
        return row.values().iterator().next();
    }
}
