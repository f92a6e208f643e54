/*
 * Binds RegActivity's views to its fields and sends the clicks of three views to its reg method,
 * in ButterKnife's ViewBinder form. Every lookup in bind is required, so a layout missing any of
 * these ids fails at bind time. reg gets the tapped view as its argument. unbind clears the five
 * fields but leaves the click listeners on the views.
 */
package com.melvonix.alltiku.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melvonix.alltiku.R;

public class RegActivity$$ViewBinder<T extends RegActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
    target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.et_verify, "field 'etVerify'");
    target.etVerify = finder.castView(view, R.id.et_verify, "field 'etVerify'");
    view = finder.findRequiredView(source, R.id.get_verify, "field 'getVerify' and method 'reg'");
    target.getVerify = finder.castView(view, R.id.get_verify, "field 'getVerify'");
    // DebouncingOnClickListener drops clicks that come in quick succession, so a fast double tap
    // calls reg once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reg(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'etPwd'");
    target.etPwd = finder.castView(view, R.id.et_pwd, "field 'etPwd'");
    // Back has no field; it is looked up only to attach the click listener, and is never stored.
    view = finder.findRequiredView(source, R.id.btv_back, "method 'reg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reg(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_next, "method 'reg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reg(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the listeners set in bind still refer to target as long as
    // their views exist.
    target.toolbarTitle = null;
    target.etPhone = null;
    target.etVerify = null;
    target.getVerify = null;
    target.etPwd = null;
  }
}
