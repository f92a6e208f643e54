/*
 * Wires LoginActivity's layout to its fields and its click handler. bind looks up each required
 * view by id and stores four of them in the activity's fields. It attaches a debouncing click
 * listener to six views, and each listener forwards to reg, which tells them apart by view id.
 * unbind clears the four stored references but leaves the listeners on the views.
 */
package com.melvonix.alltiku.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melvonix.alltiku.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source, and the quoted description is
    // what the failure names, so renaming a field or method means updating these strings too.
    view = finder.findRequiredView(source, R.id.et_accounts, "field 'etAccounts'");
    target.etAccounts = finder.castView(view, R.id.et_accounts, "field 'etAccounts'");
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'etPwd'");
    target.etPwd = finder.castView(view, R.id.et_pwd, "field 'etPwd'");
    view = finder.findRequiredView(source, R.id.grp_tishi, "field 'grp_tishi'");
    target.grp_tishi = view;
    // The weixin view is both stored and given a listener, because initResource toggles its
    // visibility through the field and reg handles its click.
    view = finder.findRequiredView(source, R.id.weixin, "field 'weixin' and method 'reg'");
    target.weixin = view;
    // DebouncingOnClickListener ignores a second click that arrives in quick succession, so a
    // double tap reaches reg once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.reg(p0);
      }
    });
    // The remaining five views bind only the method, so no field holds them and unbind has nothing
    // to clear for them.
    view = finder.findRequiredView(source, R.id.btv_back, "method 'reg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.reg(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fast_reg, "method 'reg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.reg(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login, "method 'reg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.reg(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.forget_pwd, "method 'reg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.reg(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.qqlogin, "method 'reg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.reg(p0);
      }
    });
  }

  /**
   * Only the four field references are nulled; the listeners set in bind stay attached.
   */
  @Override public void unbind(T target) {
    target.etAccounts = null;
    target.etPwd = null;
    target.grp_tishi = null;
    target.weixin = null;
  }
}
