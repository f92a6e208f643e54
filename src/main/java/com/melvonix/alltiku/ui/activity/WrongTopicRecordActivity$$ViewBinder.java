/*
 * Wires the activity's title text and topic list fields to the views with those ids in the given
 * source, and routes taps on the back button to the activity's OnClick through a debouncing
 * listener. unbind clears the two fields again; the click listener stays on the view.
 */
package com.melvonix.alltiku.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melvonix.alltiku.R;
import com.melvonix.alltiku.widget.ListViewCompat2;

public class WrongTopicRecordActivity$$ViewBinder<T extends WrongTopicRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
    target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
    view = finder.findRequiredView(source, R.id.lv_topic, "field 'lvTopic'");
    target.lvTopic = finder.castView(view, R.id.lv_topic, "field 'lvTopic'");
    // The back button is looked up only to attach the listener, and no field keeps it.
    view = finder.findRequiredView(source, R.id.btv_back, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.toolbarTitle = null;
    target.lvTopic = null;
  }
}
