/*
 * Binds MyDownActivity's title, pager and tab indicator by id and sends taps on btv_back to
 * OnClick through a debounced listener. unbind clears only the three view fields.
 */
package com.melvonix.alltiku.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melvonix.alltiku.R;

public class MyDownActivity$$ViewBinder<T extends MyDownActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
    target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.tabFragmentIndicator, "field 'tabFragmentIndicator'");
    target.tabFragmentIndicator = finder.castView(view, R.id.tabFragmentIndicator, "field 'tabFragmentIndicator'");
    // Only the back button gets a listener here. If btv_back is missing, the thrown error names
    // the OnClick method.
    view = finder.findRequiredView(source, R.id.btv_back, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked
      ) {
        target.OnClick(clicked);
      }
    });
  }

  @Override public void unbind(T target) {
    target.toolbarTitle = null;
    target.mViewPager = null;
    target.tabFragmentIndicator = null;
  }
}
