package com.melvonix.alltiku.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tab strip of TabFragment under another name (three tabs on the subjects screen); its
 * OnTabClickListener is TabFragment's.
 */
public class Tab_3_Fragment extends TabFragment {

    public Tab_3_Fragment(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
