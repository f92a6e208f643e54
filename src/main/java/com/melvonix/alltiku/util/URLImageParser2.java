package com.melvonix.alltiku.util;

import android.content.Context;
import android.widget.TextView;

/**
 * The analysis texts' Html.ImageGetter: loads each <img> and lays the text out again, as
 * URLImageParser does.
 */
public class URLImageParser2 extends URLImageParser {

    public URLImageParser2(TextView textView, Context context) {
        super(textView, context);
    }
}
