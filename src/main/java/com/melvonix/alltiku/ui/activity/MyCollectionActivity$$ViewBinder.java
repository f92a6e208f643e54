/*
 * Connects MyCollectionActivity's fields to views in its layout and sends back-button taps to
 * OnClick. bind looks up each required id in source, casts the view to the field's type and stores
 * it on target, then attaches a debounced listener. unbind clears the three view fields but leaves
 * the listener on the view.
 */
package com.melvonix.alltiku.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melvonix.alltiku.R;

public class MyCollectionActivity$$ViewBinder<T extends MyCollectionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted description names
    // the field in that error.
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
    target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.tabFragmentIndicator, "field 'tabFragmentIndicator'");
    target.tabFragmentIndicator = finder.castView(view, R.id.tabFragmentIndicator, "field 'tabFragmentIndicator'");
    view = finder.findRequiredView(source, R.id.btv_back, "method 'OnClick'");
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap on back reaches OnClick
    // once.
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
