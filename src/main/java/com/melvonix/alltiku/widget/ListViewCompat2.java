package com.melvonix.alltiku.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The list of sliding rows of ListViewCompat under another name (the wrong-question record).
 */
public class ListViewCompat2 extends ListViewCompat {

    public ListViewCompat2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
