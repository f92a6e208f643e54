package com.melvonix.alltiku.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A ListView whose rows may be SlideViews: the touches on such a row go to the row as well, and a
 * sideways slide of the row keeps the list from scrolling or clicking.
 */
public class ListViewCompat extends ListView {
    private SlideView mFocusedItemView;

    public ListViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mFocusedItemView = null;
            int position = pointToPosition((int) event.getX(), (int) event.getY());
            if (position != INVALID_POSITION) {
                View child = getChildAt(position - getFirstVisiblePosition());
                if (child instanceof SlideView) {
                    mFocusedItemView = (SlideView) child;
                }
            }
        }
        if (mFocusedItemView != null && mFocusedItemView.onRequireTouchEvent(event)) {
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
