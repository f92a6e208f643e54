/*
 * Wires Datika2Activity's views once its layout is inflated. bind finds each view by id through
 * the finder, casts it into the matching field of the target and attaches click listeners, and
 * unbind later clears those four fields. The tip view and the back view both forward clicks to the
 * one target.onclick method, which tells them apart by view id.
 */
package com.melvonix.alltiku.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melvonix.alltiku.R;
import com.melvonix.alltiku.widget.WrapLayout;

public class Datika2Activity$$ViewBinder<T extends Datika2Activity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
    target.toolbarTitle = (TextView) finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
    // A single lookup fills the tvTip field and also gets the click listener, so this id must
    // resolve to a TextView.
    view = finder.findRequiredView(source, R.id.tv_tip, "field 'tvTip' and method 'onclick'");
    target.tvTip = (TextView) finder.castView(view, R.id.tv_tip, "field 'tvTip'");
    // ButterKnife's debouncing listener ignores clicks that arrive before it re-enables itself, so
    // a quick double tap reaches onclick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.ll_ti = (WrapLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_ti, "field 'll_ti'"), R.id.ll_ti, "field 'll_ti'");
    target.datika_ll = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.datika_ll, "field 'datika_ll'"), R.id.datika_ll, "field 'datika_ll'");
    // The back view gets no field, only a listener, so unbind has nothing of it to clear.
    view = finder.findRequiredView(source, R.id.btv_back, "method 'onclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  /**
   * Only the fields are nulled; the listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.toolbarTitle = null;
    target.tvTip = null;
    target.ll_ti = null;
    target.datika_ll = null;
  }
}
