/*
 * Binds the views of an ExamMain5 to its fields and sends their taps to onViewClicked(). bind()
 * takes each id in turn: it looks the view up in source, casts it and stores it on the target, and
 * gives clickable ids a debouncing listener. unbind() then clears the stored fields. Every view
 * uses the same shared handler, which tells the views apart by their id.
 */
package com.melvonix.alltiku.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melvonix.alltiku.R;

/**
 * Binds ExamMain5's views and routes their clicks to onViewClicked(). The fields it sets must not
 * be private, because they are assigned directly.
 */
public class ExamMain5$$ViewBinder<T extends ExamMain5> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the layout lacks the id, and the quoted text names the missing
    // field or method in that error.
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
    target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
    view = finder.findRequiredView(source, R.id.vp_zhangjie_fragments, "field 'vpZhangjieFragments'");
    target.vpZhangjieFragments = finder.castView(view, R.id.vp_zhangjie_fragments, "field 'vpZhangjieFragments'");
    view = finder.findRequiredView(source, R.id.ll_answer, "field 'llAnswer' and method 'onViewClicked'");
    target.llAnswer = finder.castView(view, R.id.ll_answer, "field 'llAnswer'");
    // A debouncing listener, so a quick double tap does not run onViewClicked() twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.vp_zhangjie_jiazai, "field 'vp_zhangjie_jiazai'");
    target.vp_zhangjie_jiazai = finder.castView(view, R.id.vp_zhangjie_jiazai, "field 'vp_zhangjie_jiazai'");
    view = finder.findRequiredView(source, R.id.ll_collection_shoucang, "field 'll_collection_shoucang'");
    target.ll_collection_shoucang = finder.castView(view, R.id.ll_collection_shoucang, "field 'll_collection_shoucang'");
    // left and right share one handler, so onViewClicked() has to switch on view.getId() to tell
    // them apart.
    view = finder.findRequiredView(source, R.id.left, "field 'left' and method 'onViewClicked'");
    target.left = finder.castView(view, R.id.left, "field 'left'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.right, "field 'right' and method 'onViewClicked'");
    target.right = finder.castView(view, R.id.right, "field 'right'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.toolbar_num, "field 'toolbar_num'");
    target.toolbar_num = finder.castView(view, R.id.toolbar_num, "field 'toolbar_num'");
    // btv_back, ll_answer_card and ll_collection only get a listener and no field, so unbind() has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.btv_back, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_answer_card, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_collection, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.toolbarTitle = null;
    target.vpZhangjieFragments = null;
    target.llAnswer = null;
    target.vp_zhangjie_jiazai = null;
    target.ll_collection_shoucang = null;
    target.left = null;
    target.right = null;
    target.toolbar_num = null;
  }
}
