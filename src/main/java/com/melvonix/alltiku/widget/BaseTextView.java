package com.melvonix.alltiku.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView for the icon glyphs (star, arrows, back): the glyphs are plain characters of the
 * strings it is given, so nothing beyond a TextView is needed.
 */
public class BaseTextView extends TextView {

    public BaseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
