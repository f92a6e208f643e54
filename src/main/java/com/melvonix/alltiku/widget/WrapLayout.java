/*
 * Lays children out left to right, wrapping to a new line when the next one would pass the right
 * padding edge. onMeasure and onLayout apply the same break rule, so the height measured matches
 * what is placed. The gaps are added between children and between lines but not at the edges. The
 * layout-params overrides make every child carry MarginLayoutParams, which both passes cast to.
 */
package com.melvonix.alltiku.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A flow layout: children are placed left to right and wrap to a new line when the next one no
 * longer fits. setHorizontalSpacing/setVerticalSpacing give the gaps between children and lines.
 */
public class WrapLayout extends ViewGroup {
    /**
     * Gaps in pixels, 0 until set; each setter requests a new layout.
     */
    private int mHorizontalSpacing;
    private int mVerticalSpacing;

    public WrapLayout(Context context) {
        super(context);
    }

    public WrapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        mHorizontalSpacing = horizontalSpacing;
        requestLayout();
    }

    public void setVerticalSpacing(int verticalSpacing) {
        mVerticalSpacing = verticalSpacing;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an unspecified width nothing wraps, and all children go on one line.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child is measured against the parent's full spec, so one child may be as wide
            // as the whole line.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A break happens only on a non-empty line, so a child wider than the line sits alone.
            // With a max of 300 and spacing of 10, a line at 200 plus a child of 100 gives 310,
            // which starts a new line.
            if (lineWidth > 0 && lineWidth + mHorizontalSpacing + childWidth > maxLineWidth) {
                usedHeight += lineHeight + mVerticalSpacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            // Spacing goes only between children on a line, never before the first.
            lineWidth += (lineWidth > 0 ? mHorizontalSpacing : 0) + childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
            widest = Math.max(widest, lineWidth);
        }
        // The last line is added without a vertical gap after it.
        usedHeight += lineHeight;
        // resolveSize keeps the wanted size within what the parent's spec allows.
        int width = resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(usedHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Coordinates are relative to this view, so the right limit is its width minus the right
        // padding.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // x already includes the gap after the previous child, so this is measure's test of
            // lineWidth plus spacing plus childWidth against the same edge.
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + mVerticalSpacing;
                lineHeight = 0;
            }
            child.layout(x + lp.leftMargin, y + lp.topMargin,
                    x + lp.leftMargin + child.getMeasuredWidth(), y + lp.topMargin + child.getMeasuredHeight());
            // The gap is added after every child; a wrap resets x, so a trailing gap never
            // matters.
            x += childWidth + mHorizontalSpacing;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Anything other than MarginLayoutParams is replaced, since onMeasure and onLayout cast to
        // it.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }
}
