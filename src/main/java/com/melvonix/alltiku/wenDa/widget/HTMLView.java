package com.melvonix.alltiku.wenDa.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that shows an HTML string as styled text.
 */
public class HTMLView extends TextView {

    public HTMLView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(String html) {
        super.setText(Html.fromHtml(html));
    }
}
