/*
 * Binds MessageActivity's views for ButterKnife: bind fills the toolbar title field and routes
 * debounced back-button clicks to onClickB, while unbind clears the field again.
 */
package com.melvonix.alltiku.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melvonix.alltiku.R;

public class MessageActivity$$ViewBinder<T extends MessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
    target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
    // The quoted description names the member in the error raised when the view is missing from
    // the layout.
    view = finder.findRequiredView(source, R.id.btv_back, "method 'onClickB'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickB(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    // Only the field is cleared; the click listener stays attached to the back button.
    target.toolbarTitle = null;
  }
}
