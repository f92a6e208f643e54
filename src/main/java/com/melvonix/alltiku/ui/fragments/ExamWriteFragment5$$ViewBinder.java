/*
 * Connects each view field of ExamWriteFragment5 to the view with the matching resource id and
 * attaches the click listeners its handlers need. bind looks each id up in source through the
 * finder with findRequiredView and converts it to the field's declared type with castView. unbind
 * sets the same fields back to null. bind has to run before the fragment reads any of these
 * fields, and unbind afterwards releases the views the fragment was holding. Clicks on the two
 * player buttons go to the fragment's onClick, and the two feedback ids go to its separate OnClick
 * method.
 */
package com.melvonix.alltiku.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melvonix.alltiku.R;

/**
 * Generic over T so the same binder serves ExamWriteFragment5 and any subclass of it; ButterKnife
 * finds this binder by appending $$ViewBinder to the target's class name.
 */
public class ExamWriteFragment5$$ViewBinder<T extends ExamWriteFragment5> implements ButterKnife.ViewBinder<T> {
  /**
   * source is whatever was passed to ButterKnife.bind, here the fragment's inflated root view, and
   * finder knows how to search it. Every lookup is required: if an id is missing from the layout,
   * findRequiredView throws, and the quoted description names the field or method in the message.
   * A layout edit that removes one of these ids therefore fails at bind time rather than later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup; each view is read from it before the next
    // lookup replaces it.
    View view;
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    // castView casts to the field's declared type, so changing a field's class without changing
    // the layout element makes this throw, with the same field name in the message.
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.tv_exam_type, "field 'tv_exam_type'");
    target.tv_exam_type = finder.castView(view, R.id.tv_exam_type, "field 'tv_exam_type'");
    view = finder.findRequiredView(source, R.id.tv_exam_title, "field 'tv_exam_title'");
    target.tv_exam_title = finder.castView(view, R.id.tv_exam_title, "field 'tv_exam_title'");
    view = finder.findRequiredView(source, R.id.lv_write, "field 'lv_write'");
    target.lv_write = finder.castView(view, R.id.lv_write, "field 'lv_write'");
    view = finder.findRequiredView(source, R.id.ll_write, "field 'll_write'");
    target.ll_write = finder.castView(view, R.id.ll_write, "field 'll_write'");
    view = finder.findRequiredView(source, R.id.tv_answer, "field 'tvAnswer'");
    target.tvAnswer = finder.castView(view, R.id.tv_answer, "field 'tvAnswer'");
    view = finder.findRequiredView(source, R.id.tv_cankao_answer, "field 'tvCankaoAnswer'");
    target.tvCankaoAnswer = finder.castView(view, R.id.tv_cankao_answer, "field 'tvCankaoAnswer'");
    view = finder.findRequiredView(source, R.id.tv_my_answer, "field 'tvMyAnswer'");
    target.tvMyAnswer = finder.castView(view, R.id.tv_my_answer, "field 'tvMyAnswer'");
    view = finder.findRequiredView(source, R.id.tv_answer_copy, "field 'tvAnswerCopy'");
    target.tvAnswerCopy = finder.castView(view, R.id.tv_answer_copy, "field 'tvAnswerCopy'");
    view = finder.findRequiredView(source, R.id.ll_sb, "field 'llSb'");
    target.llSb = finder.castView(view, R.id.ll_sb, "field 'llSb'");
    view = finder.findRequiredView(source, R.id.tv_my_answer_copy, "field 'tvMyAnswerCopy'");
    target.tvMyAnswerCopy = finder.castView(view, R.id.tv_my_answer_copy, "field 'tvMyAnswerCopy'");
    view = finder.findRequiredView(source, R.id.tv_cankao_copy, "field 'tvCankaoCopy'");
    target.tvCankaoCopy = finder.castView(view, R.id.tv_cankao_copy, "field 'tvCankaoCopy'");
    view = finder.findRequiredView(source, R.id.tv_analysis, "field 'tvAnalysis'");
    target.tvAnalysis = finder.castView(view, R.id.tv_analysis, "field 'tvAnalysis'");
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm'");
    target.btnConfirm = finder.castView(view, R.id.btn_confirm, "field 'btnConfirm'");
    view = finder.findRequiredView(source, R.id.ll_write_copy, "field 'll_write_copy'");
    target.ll_write_copy = finder.castView(view, R.id.ll_write_copy, "field 'll_write_copy'");
    view = finder.findRequiredView(source, R.id.webview, "field 'webview'");
    target.webview = finder.castView(view, R.id.webview, "field 'webview'");
    view = finder.findRequiredView(source, R.id.webv_cankao_copy, "field 'webv_cankao_copy'");
    target.webv_cankao_copy = finder.castView(view, R.id.webv_cankao_copy, "field 'webv_cankao_copy'");
    view = finder.findRequiredView(source, R.id.tv_copy_analysis, "field 'tv_copy_analysis'");
    target.tv_copy_analysis = finder.castView(view, R.id.tv_copy_analysis, "field 'tv_copy_analysis'");
    view = finder.findRequiredView(source, R.id.webv_cankao_answer, "field 'webv_cankao_answer'");
    target.webv_cankao_answer = finder.castView(view, R.id.webv_cankao_answer, "field 'webv_cankao_answer'");
    view = finder.findRequiredView(source, R.id.ll_title, "field 'llTitle'");
    target.llTitle = finder.castView(view, R.id.ll_title, "field 'llTitle'");
    view = finder.findRequiredView(source, R.id.ll_anli_title, "field 'llAnliTitle'");
    target.llAnliTitle = finder.castView(view, R.id.ll_anli_title, "field 'llAnliTitle'");
    view = finder.findRequiredView(source, R.id.tv_anli_title, "field 'tvAnliTitle'");
    target.tvAnliTitle = finder.castView(view, R.id.tv_anli_title, "field 'tvAnliTitle'");
    view = finder.findRequiredView(source, R.id.tv_anli_type, "field 'tvAnliType'");
    target.tvAnliType = finder.castView(view, R.id.tv_anli_type, "field 'tvAnliType'");
    view = finder.findRequiredView(source, R.id.btv_btv, "field 'btvBtv'");
    target.btvBtv = finder.castView(view, R.id.btv_btv, "field 'btvBtv'");
    // This view both fills a field and gets a click listener, so the description lists both uses
    // and a missing id reports both.
    view = finder.findRequiredView(source, R.id.mp3player, "field 'mp3player' and method 'onClick'");
    target.mp3player = finder.castView(view, R.id.mp3player, "field 'mp3player'");
    // DebouncingOnClickListener ignores further clicks until the current one has been dispatched
    // and its reset has run on the next frame. The clicks it lets through go to doClick, which
    // calls the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_exam_title_mp3, "field 'tv_exam_title_mp3'");
    target.tv_exam_title_mp3 = finder.castView(view, R.id.tv_exam_title_mp3, "field 'tv_exam_title_mp3'");
    view = finder.findRequiredView(source, R.id.write_ll_mp3, "field 'write_ll_mp3'");
    // The field is typed as plain View, so the found view is stored directly with no cast.
    target.write_ll_mp3 = view;
    view = finder.findRequiredView(source, R.id.music_progress, "field 'music_progress'");
    target.music_progress = finder.castView(view, R.id.music_progress, "field 'music_progress'");
    view = finder.findRequiredView(source, R.id.music_tv01, "field 'music_tv01'");
    target.music_tv01 = finder.castView(view, R.id.music_tv01, "field 'music_tv01'");
    view = finder.findRequiredView(source, R.id.music_tv02, "field 'music_tv02'");
    target.music_tv02 = finder.castView(view, R.id.music_tv02, "field 'music_tv02'");
    view = finder.findRequiredView(source, R.id.mp3player_anli, "field 'mp3player_anli' and method 'onClick'");
    target.mp3player_anli = finder.castView(view, R.id.mp3player_anli, "field 'mp3player_anli'");
    // Same debounced forwarding as the first player button; both buttons end in one onClick, which
    // tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_exam_title_mp3_anli, "field 'tv_exam_title_mp3_anli'");
    target.tv_exam_title_mp3_anli = finder.castView(view, R.id.tv_exam_title_mp3_anli, "field 'tv_exam_title_mp3_anli'");
    view = finder.findRequiredView(source, R.id.write_ll_mp3_anli, "field 'write_ll_mp3_anli'");
    target.write_ll_mp3_anli = view;
    view = finder.findRequiredView(source, R.id.music_progress_anli, "field 'music_progress_anli'");
    target.music_progress_anli = finder.castView(view, R.id.music_progress_anli, "field 'music_progress_anli'");
    view = finder.findRequiredView(source, R.id.music_tv01_anli, "field 'music_tv01_anli'");
    target.music_tv01_anli = finder.castView(view, R.id.music_tv01_anli, "field 'music_tv01_anli'");
    view = finder.findRequiredView(source, R.id.music_tv02_anli, "field 'music_tv02_anli'");
    target.music_tv02_anli = finder.castView(view, R.id.music_tv02_anli, "field 'music_tv02_anli'");
    // These two ids have no field, only a listener, so the views are not kept and unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.error_fb, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Goes to OnClick with a capital O, a different method from the onClick used by the player
        // buttons.
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.error_fb2, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  /**
   * Clears every field that bind set, but the click listeners stay on the views themselves. After
   * this call, reading any of these fields from the fragment yields null.
   */
  @Override public void unbind(T target) {
    target.scrollView = null;
    target.tv_exam_type = null;
    target.tv_exam_title = null;
    target.lv_write = null;
    target.ll_write = null;
    target.tvAnswer = null;
    target.tvCankaoAnswer = null;
    target.tvMyAnswer = null;
    target.tvAnswerCopy = null;
    target.llSb = null;
    target.tvMyAnswerCopy = null;
    target.tvCankaoCopy = null;
    target.tvAnalysis = null;
    target.btnConfirm = null;
    target.ll_write_copy = null;
    target.webview = null;
    target.webv_cankao_copy = null;
    target.tv_copy_analysis = null;
    target.webv_cankao_answer = null;
    target.llTitle = null;
    target.llAnliTitle = null;
    target.tvAnliTitle = null;
    target.tvAnliType = null;
    target.btvBtv = null;
    target.mp3player = null;
    target.tv_exam_title_mp3 = null;
    target.write_ll_mp3 = null;
    target.music_progress = null;
    target.music_tv01 = null;
    target.music_tv02 = null;
    target.mp3player_anli = null;
    target.tv_exam_title_mp3_anli = null;
    target.write_ll_mp3_anli = null;
    target.music_progress_anli = null;
    target.music_tv01_anli = null;
    target.music_tv02_anli = null;
  }
}
