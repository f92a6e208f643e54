/*
 * Connects the views of an ExamMain2 layout to the activity's fields and click handlers, and
 * clears those fields again. bind looks up each id through the finder, casts the view to the
 * field's declared type unless the field is a plain View, and attaches a DebouncingOnClickListener
 * that forwards taps to onViewClicked or, for the audio button, to onClick. unbind nulls every
 * field that bind assigned but leaves the listeners on the views.
 */
package com.melvonix.alltiku.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melvonix.alltiku.R;

/**
 * Assigns every bound view field of ExamMain2 and routes clicks to onViewClicked or onClick. Field
 * types and method names must match the activity.
 */
public class ExamMain2$$ViewBinder<T extends ExamMain2> implements ButterKnife.ViewBinder<T> {
  /**
   * The text passed with each lookup names the field and method that need the view. The finder
   * puts it into the error it raises when a required id is missing or a cast fails, so every id
   * used here must exist in the inflated layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
    target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
    view = finder.findRequiredView(source, R.id.vp_zhangjie_fragments, "field 'vpZhangjieFragments'");
    target.vpZhangjieFragments = finder.castView(view, R.id.vp_zhangjie_fragments, "field 'vpZhangjieFragments'");
    view = finder.findRequiredView(source, R.id.ll_collection_shoucang, "field 'll_collection_shoucang'");
    target.ll_collection_shoucang = finder.castView(view, R.id.ll_collection_shoucang, "field 'll_collection_shoucang'");
    view = finder.findRequiredView(source, R.id.ll_answer, "field 'llAnswer' and method 'onViewClicked'");
    target.llAnswer = finder.castView(view, R.id.ll_answer, "field 'llAnswer'");
    // DebouncingOnClickListener ignores further clicks that arrive before the first one has been
    // dispatched, so a quick double tap reaches onViewClicked once. The view passed on lets
    // onViewClicked branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.exam_stop, "field 'exam_stop'");
    target.exam_stop = finder.castView(view, R.id.exam_stop, "field 'exam_stop'");
    view = finder.findRequiredView(source, R.id.ll_stop, "field 'll_stop' and method 'onViewClicked'");
    // ll_stop and main_ll_mp3 are declared as plain View in the activity, so the looked-up view is
    // assigned as it is, without castView.
    target.ll_stop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.left, "field 'left' and method 'onViewClicked'");
    target.left = finder.castView(view, R.id.left, "field 'left'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.right, "field 'right' and method 'onViewClicked'");
    target.right = finder.castView(view, R.id.right, "field 'right'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_num, "field 'toolbar_num'");
    target.toolbar_num = finder.castView(view, R.id.toolbar_num, "field 'toolbar_num'");
    view = finder.findRequiredView(source, R.id.anlitext, "field 'anlitext'");
    target.anlitext = finder.castView(view, R.id.anlitext, "field 'anlitext'");
    // The audio button is the only binding routed to onClick; every other listener in bind goes to
    // onViewClicked.
    view = finder.findRequiredView(source, R.id.main_mp3player, "field 'main_mp3player' and method 'onClick'");
    target.main_mp3player = finder.castView(view, R.id.main_mp3player, "field 'main_mp3player'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.main_ll_mp3, "field 'main_ll_mp3'");
    target.main_ll_mp3 = view;
    view = finder.findRequiredView(source, R.id.main_music_progress, "field 'main_music_progress'");
    target.main_music_progress = finder.castView(view, R.id.main_music_progress, "field 'main_music_progress'");
    view = finder.findRequiredView(source, R.id.main_music_tv01, "field 'main_music_tv01'");
    target.main_music_tv01 = finder.castView(view, R.id.main_music_tv01, "field 'main_music_tv01'");
    view = finder.findRequiredView(source, R.id.main_music_tv02, "field 'main_music_tv02'");
    target.main_music_tv02 = finder.castView(view, R.id.main_music_tv02, "field 'main_music_tv02'");
    // btv_back, ll_answer_card and ll_collection get a listener but no field, so the activity
    // reaches them only through the id switch in onViewClicked.
    view = finder.findRequiredView(source, R.id.btv_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_answer_card, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_collection, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Sets the fifteen fields back to null so the activity no longer holds the views. The click
   * listeners attached in bind stay on the views and still point at target.
   */
  @Override public void unbind(T target) {
    target.toolbarTitle = null;
    target.vpZhangjieFragments = null;
    target.ll_collection_shoucang = null;
    target.llAnswer = null;
    target.exam_stop = null;
    target.ll_stop = null;
    target.left = null;
    target.right = null;
    target.toolbar_num = null;
    target.anlitext = null;
    target.main_mp3player = null;
    target.main_ll_mp3 = null;
    target.main_music_progress = null;
    target.main_music_tv01 = null;
    target.main_music_tv02 = null;
  }
}
