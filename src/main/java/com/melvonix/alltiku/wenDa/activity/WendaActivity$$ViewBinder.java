/*
 * Connects a WendaActivity to its views: bind finds each required view by id in the source, casts
 * it to the field's type and stores it on the target. It then gives the back, ask and answer
 * buttons a listener that forwards to target.OnClick. unbind clears the stored fields, so it
 * belongs after bind.
 */
package com.melvonix.alltiku.wenDa.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melvonix.alltiku.R;

public class WendaActivity$$ViewBinder<T extends WendaActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, quoting the description, when the id is absent from the source, so
    // each of these views must exist in the layout. user_bg is kept as a plain View and needs no
    // cast.
    view = finder.findRequiredView(source, R.id.user_bg, "field 'user_bg'");
    target.user_bg = view;
    view = finder.findRequiredView(source, R.id.user_phote, "field 'user_phote'");
    // castView checks the found view against the field's declared type, here CircleImageView, and
    // reports the same description on a mismatch.
    target.user_phote = finder.castView(view, R.id.user_phote, "field 'user_phote'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'user_name'");
    target.user_name = finder.castView(view, R.id.user_name, "field 'user_name'");
    view = finder.findRequiredView(source, R.id.tabFragmentIndicator, "field 'tabFragmentIndicator'");
    target.tabFragmentIndicator = finder.castView(view, R.id.tabFragmentIndicator, "field 'tabFragmentIndicator'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.userpostsisbestsum, "field 'UserPostsIsBestsum'");
    target.UserPostsIsBestsum = finder.castView(view, R.id.userpostsisbestsum, "field 'UserPostsIsBestsum'");
    view = finder.findRequiredView(source, R.id.usertopicsum, "field 'UserTopicsum'");
    target.UserTopicsum = finder.castView(view, R.id.usertopicsum, "field 'UserTopicsum'");
    view = finder.findRequiredView(source, R.id.userpostssum, "field 'UserPostssum'");
    target.UserPostssum = finder.castView(view, R.id.userpostssum, "field 'UserPostssum'");
    view = finder.findRequiredView(source, R.id.score, "field 'Score'");
    target.Score = finder.castView(view, R.id.score, "field 'Score'");
    view = finder.findRequiredView(source, R.id.btv_back, "method 'OnClick'");
    // DebouncingOnClickListener drops a click that follows another too closely. All three buttons
    // share OnClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tiwen, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.huida, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        
        target.OnClick(p0);
      }
    });
  }

  /**
   * Only the fields are nulled. The three buttons are never stored on the target, so they have
   * nothing to clear, and their listeners stay set.
   */
  @Override public void unbind(T target) {
    target.user_bg = null;
    target.user_phote = null;
    target.user_name = null;
    target.tabFragmentIndicator = null;
    target.viewpager = null;
    target.UserPostsIsBestsum = null;
    target.UserTopicsum = null;
    target.UserPostssum = null;
    target.Score = null;
  }
}
