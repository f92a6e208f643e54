/*
 * Connects the views of ExamMain's layout to its fields and click handlers. bind looks up each
 * view by id in source, casts it to the field's type and stores it on target, then gives each
 * clickable view a debouncing listener that forwards the tap to onViewClicked or onClick. unbind
 * clears the same thirteen fields it assigned; the click listeners stay on the views.
 */
package com.melvonix.alltiku.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melvonix.alltiku.R;

/**
 * T is bounded by ExamMain so that bind and unbind can read and write its package-private view
 * fields directly.
 */
public class ExamMain$$ViewBinder<T extends com.melvonix.alltiku.ui.activity.ExamMain> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, so binding fails if the layout lacks any of these
   * ids. The quoted text names the field or method for that failure's message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for each lookup in turn, so each cast and listener must follow its
    // own lookup before view is overwritten.
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
    // castView casts the found view to the declared type of the field it is assigned to, here the
    // TextView of toolbarTitle.
    target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
    view = finder.findRequiredView(source, R.id.vp_zhangjie_fragments, "field 'vpZhangjieFragments'");
    target.vpZhangjieFragments = finder.castView(view, R.id.vp_zhangjie_fragments, "field 'vpZhangjieFragments'");
    // ll_answer, left, right, btv_back, ll_answer_card and ll_collection all go to onViewClicked,
    // which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.ll_answer, "field 'llAnswer' and method 'onViewClicked'");
    target.llAnswer = finder.castView(view, R.id.ll_answer, "field 'llAnswer'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        // DebouncingOnClickListener drops taps that arrive in quick succession after one it has
        // passed on, so a double tap reaches the handler once.
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.toolbar_num, "field 'toolbar_num'");
    target.toolbar_num = finder.castView(view, R.id.toolbar_num, "field 'toolbar_num'");
    view = finder.findRequiredView(source, R.id.vp_zhangjie_jiazai, "field 'vp_zhangjie_jiazai'");
    target.vp_zhangjie_jiazai = finder.castView(view, R.id.vp_zhangjie_jiazai, "field 'vp_zhangjie_jiazai'");
    view = finder.findRequiredView(source, R.id.ll_collection_shoucang, "field 'll_collection_shoucang'");
    target.ll_collection_shoucang = finder.castView(view, R.id.ll_collection_shoucang, "field 'll_collection_shoucang'");
    view = finder.findRequiredView(source, R.id.left, "field 'left' and method 'onViewClicked'");
    target.left = finder.castView(view, R.id.left, "field 'left'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.right, "field 'right' and method 'onViewClicked'");
    target.right = finder.castView(view, R.id.right, "field 'right'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    // Only the play button is routed to onClick rather than onViewClicked; onClick toggles the
    // audio player.
    view = finder.findRequiredView(source, R.id.main_mp3player, "field 'main_mp3player' and method 'onClick'");
    target.main_mp3player = finder.castView(view, R.id.main_mp3player, "field 'main_mp3player'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.main_ll_mp3, "field 'main_ll_mp3'");
    // main_ll_mp3 is declared as a plain View, so it is stored without a cast.
    target.main_ll_mp3 = view;
    view = finder.findRequiredView(source, R.id.main_music_progress, "field 'main_music_progress'");
    target.main_music_progress = finder.castView(view, R.id.main_music_progress, "field 'main_music_progress'");
    view = finder.findRequiredView(source, R.id.main_music_tv01, "field 'main_music_tv01'");
    target.main_music_tv01 = finder.castView(view, R.id.main_music_tv01, "field 'main_music_tv01'");
    view = finder.findRequiredView(source, R.id.main_music_tv02, "field 'main_music_tv02'");
    target.main_music_tv02 = finder.castView(view, R.id.main_music_tv02, "field 'main_music_tv02'");
    // btv_back, ll_answer_card and ll_collection have no field on the activity. They are looked up
    // only to attach a listener, which is why unbind does not touch them.
    view = finder.findRequiredView(source, R.id.btv_back, "method 'onViewClicked'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_answer_card, "method 'onViewClicked'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_collection, "method 'onViewClicked'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Nulls every field that bind assigned. The listeners set in bind remain on the views and still
   * hold target.
   */
  @Override public void unbind(T target) {
    target.toolbarTitle = null;
    target.vpZhangjieFragments = null;
    target.llAnswer = null;
    target.toolbar_num = null;
    target.vp_zhangjie_jiazai = null;
    target.ll_collection_shoucang = null;
    target.left = null;
    target.right = null;
    target.main_mp3player = null;
    target.main_ll_mp3 = null;
    target.main_music_progress = null;
    target.main_music_tv01 = null;
    target.main_music_tv02 = null;
  }
}
