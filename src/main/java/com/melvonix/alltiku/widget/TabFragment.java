/*
 * A vertical strip that holds a row of tabs, an optional slider bar and the wiring to a ViewPager.
 * addFragment fills a position-to-class map, which the pager adapter reads for its count and
 * pages. setTabContainerView and setTabSliderView add their views in call order. setViewPager
 * installs the adapter and a page listener that moves the slider and marks the selected tab. Tab
 * clicks go through mViewPager, so setViewPager must be called before a tab is tapped.
 */
package com.melvonix.alltiku.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A tab strip over a ViewPager. addFragment gives the Fragment class of each page; the tab
 * container layout's children are the tabs (tagged with their Integer index); the slider view
 * runs under the tab of the current page. setViewPager fills the pager with new instances of the
 * given classes. A tab click selects its page and is passed on to the OnTabClickListener.
 */
public class TabFragment extends LinearLayout {
    /**
     * Keys are page positions. getCount is the map's size and getItem looks up by position, so the
     * indices must run from 0 with no gaps.
     */
    private SparseArray<Class<? extends Fragment>> mFragmentClasses = new SparseArray<>();
    private ViewGroup mTabContainer;
    private View mTabSlider;
    private ViewPager mViewPager;
    private OnTabClickListener mOnTabClickListener;

    public interface OnTabClickListener {
        void onTabClick(View v);
    }

    public TabFragment(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addFragment(int index, Class<? extends Fragment> fragmentClass) {
        mFragmentClasses.put(index, fragmentClass);
    }

    public void setTabContainerView(int layoutRes) {
        // Inflated against this for its layout params and then attached by addView. Each direct
        // child is one tab, and a tab's index is its child order.
        mTabContainer = (ViewGroup) LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        addView(mTabContainer);
        for (int i = 0; i < mTabContainer.getChildCount(); i++) {
            View tab = mTabContainer.getChildAt(i);
            // The boxed index is read back in the click handler to pick the page.
            tab.setTag(i);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Changing the page fires onPageSelected, which marks the tab; the outside
                    // listener is told after that.
                    mViewPager.setCurrentItem((Integer) v.getTag());
                    if (mOnTabClickListener != null) {
                        mOnTabClickListener.onTabClick(v);
                    }
                }
            });
        }
    }

    public void setTabSliderView(int layoutRes) {
        mTabSlider = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        addView(mTabSlider);
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        mOnTabClickListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // The view must be created with a FragmentActivity as its context, or this cast fails.
        FragmentActivity activity = (FragmentActivity) getContext();
        viewPager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // A fresh instance of the registered class is made by name; FragmentPagerAdapter
                // asks only for positions its manager does not already hold.
                return Fragment.instantiate(getContext(), mFragmentClasses.get(position).getName());
            }

            @Override
            public int getCount() {
                return mFragmentClasses.size();
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mTabSlider != null) {
                    // For example, position 1 with an offset of 0.5 and a 120 px slider gives 180
                    // px, halfway between tabs 1 and 2.
                    mTabSlider.setTranslationX((position + positionOffset) * mTabSlider.getWidth());
                }
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Marks the pager's current page once at hookup, before any scroll.
        selectTab(viewPager.getCurrentItem());
    }

    private void selectTab(int position) {
        if (mTabContainer != null) {
            // Exactly one child gets the selected state, which the tabs' selector drawables can
            // show.
            for (int i = 0; i < mTabContainer.getChildCount(); i++) {
                mTabContainer.getChildAt(i).setSelected(i == position);
            }
        }
        if (mTabSlider != null) {
            // The slider has no width before layout, so this can put it at 0; onLayout sets it
            // again.
            mTabSlider.setTranslationX(position * mTabSlider.getWidth());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The slider is one tab wide.
        if (mTabSlider != null && mTabContainer != null && mTabContainer.getChildCount() > 0) {
            // For example, a width of 720 with 3 tabs gives a 240 px slider. The params are set
            // before super measures, so the slider is measured at that width.
            mTabSlider.getLayoutParams().width = MeasureSpec.getSize(widthMeasureSpec) / mTabContainer.getChildCount();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mViewPager != null && mTabSlider != null) {
            // Runs once the slider has its real width, so it sits under the current tab again
            // after every layout.
            mTabSlider.setTranslationX(mViewPager.getCurrentItem() * mTabSlider.getWidth());
        }
    }
}
