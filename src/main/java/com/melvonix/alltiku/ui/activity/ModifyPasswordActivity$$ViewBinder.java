/*
 * Wires ModifyPasswordActivity's layout: bind stores the three password EditTexts in the
 * activity's fields. It gives the back button and the old_pwd view debouncing listeners that both
 * call OnClick, which tells them apart by id. unbind nulls the three fields and leaves the
 * listeners attached.
 */
package com.melvonix.alltiku.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melvonix.alltiku.R;

public class ModifyPasswordActivity$$ViewBinder<T extends ModifyPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the source, and the quoted description is
    // what that failure names.
    view = finder.findRequiredView(source, R.id.et_old_pwd, "field 'etOldPwd'");
    target.etOldPwd = finder.castView(view, R.id.et_old_pwd, "field 'etOldPwd'");
    view = finder.findRequiredView(source, R.id.et_new_pwd0, "field 'etNewPwd0'");
    target.etNewPwd0 = finder.castView(view, R.id.et_new_pwd0, "field 'etNewPwd0'");
    view = finder.findRequiredView(source, R.id.et_new_pwd1, "field 'etNewPwd1'");
    target.etNewPwd1 = finder.castView(view, R.id.et_new_pwd1, "field 'etNewPwd1'");
    // btv_back and old_pwd are bound for the method only, so no field keeps them and unbind skips
    // them.
    view = finder.findRequiredView(source, R.id.btv_back, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.old_pwd, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.etOldPwd = null;
    target.etNewPwd0 = null;
    target.etNewPwd1 = null;
  }
}
