package com.melvonix.alltiku.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tab strip of TabFragment under another name (the Q&A screen's tabs).
 */
public class WebTabFragment2 extends TabFragment {

    public WebTabFragment2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
