/*
 * A list row whose content slides left by up to the width of its holder view, using the
 * LinearLayout's own scrollX. The hosting list feeds touch events to onRequireTouchEvent, which
 * tracks the finger across events in the mDown/mLast fields and mSliding. A DOWN must come first
 * to reset that state. On release the row snaps open or shut through the Scroller, which
 * computeScroll steps forward frame by frame. The listener hears when a slide starts and which
 * state it settles into.
 */
package com.melvonix.alltiku.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.melvonix.alltiku.R;

/**
 * A list row that slides to the left to show its delete area (R.id.holder, from
 * R.layout.slide_view_merge) beside the content given to setContentView. The hosting
 * ListViewCompat passes the row's touches on to onRequireTouchEvent. The OnSlideListener hears
 * SLIDE_STATUS_START_SCROLL (1) when a slide starts and SLIDE_STATUS_ON (2) / SLIDE_STATUS_OFF (0)
 * when the row settles open / shut. shrink() shuts it.
 */
public class SlideView extends LinearLayout {
    public static final int SLIDE_STATUS_OFF = 0;
    public static final int SLIDE_STATUS_START_SCROLL = 1;
    public static final int SLIDE_STATUS_ON = 2;

    /**
     * Both views come from the layout that init inflates into this row, so init must run before
     * setContentView uses mViewContent.
     */
    private ViewGroup mViewContent;
    private View mHolder;
    private Scroller mScroller;
    private OnSlideListener mOnSlideListener;
    /**
     * The distance in pixels a finger must travel sideways before a slide begins.
     */
    private int mTouchSlop;
    /**
     * True from the start of a slide until UP or CANCEL; while it is set the list gets its touches
     * cancelled.
     */
    private boolean mSliding;
    /**
     * The DOWN position, used to tell a sideways move from a vertical one.
     */
    private int mDownX;
    private int mDownY;
    /**
     * The x of the previous event; each move scrolls by the difference from it rather than from
     * DOWN.
     */
    private int mLastX;

    public interface OnSlideListener {
        void onSlide(View view, int status);
    }

    public SlideView(Context context) {
        super(context);
        init();
    }

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        mScroller = new Scroller(getContext());
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        View.inflate(getContext(), R.layout.slide_view_merge, this);
        mViewContent = (ViewGroup) findViewById(R.id.view_content);
        mHolder = findViewById(R.id.holder);
    }

    public void setContentView(View view) {
        mViewContent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setOnSlideListener(OnSlideListener onSlideListener) {
        mOnSlideListener = onSlideListener;
    }

    public void shrink() {
        // A row that is already shut starts no animation.
        if (getScrollX() != 0) {
            smoothScrollTo(0);
        }
    }

    /**
     * Takes a touch event of this row from the list; returns true while the row is being slid
     * sideways (the list then neither scrolls nor clicks).
     */
    public boolean onRequireTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Read on every event; it is 0 before layout, so an unlaid row cannot open.
        int holderWidth = mHolder.getWidth();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch during a snap stops the animation where it is, so the finger takes
                // over from that point.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mSliding = false;
                mDownX = x;
                mDownY = y;
                mLastX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                // Sideways travel must beat both the slop and the vertical travel. For example,
                // with a slop of 8, dx 12 and dy 5 starts a slide, while dx 12 and dy 20 leaves
                // the list to scroll.
                if (!mSliding && Math.abs(x - mDownX) > mTouchSlop
                        && Math.abs(x - mDownX) > Math.abs(y - mDownY)) {
                    mSliding = true;
                    if (mOnSlideListener != null) {
                        mOnSlideListener.onSlide(this, SLIDE_STATUS_START_SCROLL);
                    }
                }
                if (mSliding) {
                    // Moving the finger left raises scrollX. For example, scrollX 40 with mLastX
                    // 200 and x 180 gives 60, which is then clamped to the range 0 to holderWidth.
                    int newScrollX = getScrollX() + mLastX - x;
                    newScrollX = Math.max(0, Math.min(holderWidth, newScrollX));
                    scrollTo(newScrollX, 0);
                }
                // Updated even before the slide starts, so the first slide step covers only the
                // last move and not the whole distance from DOWN.
                mLastX = x;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSliding) {
                    mSliding = false;
                    // The row snaps open past half the holder width. With a holder of 200, a
                    // scrollX of 120 goes to 200 and one of 100 goes to 0.
                    int newScrollX = getScrollX() > holderWidth / 2 ? holderWidth : 0;
                    smoothScrollTo(newScrollX);
                    if (mOnSlideListener != null) {
                        // The listener hears the final state at release, before the animation has
                        // finished.
                        mOnSlideListener.onSlide(this, newScrollX == 0 ? SLIDE_STATUS_OFF : SLIDE_STATUS_ON);
                    }
                    return true;
                }
                break;
        }
        return mSliding;
    }

    private void smoothScrollTo(int destX) {
        int scrollX = getScrollX();
        // The duration is 3 ms per pixel, so closing from 200 takes 600 ms.
        mScroller.startScroll(scrollX, 0, destX - scrollX, 0, Math.abs(destX - scrollX) * 3);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Called while drawing; each step scrolls and asks for another frame until the Scroller is
        // done.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }
}
