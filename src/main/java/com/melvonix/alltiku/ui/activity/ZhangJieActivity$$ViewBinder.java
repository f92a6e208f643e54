/*
 * Connects the ZhangJieActivity layout to the activity for ButterKnife: bind stores four found
 * views in the activity's fields and routes clicks on four more views to its zhangjie method, and
 * unbind clears those four fields.
 */
package com.melvonix.alltiku.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melvonix.alltiku.R;

public class ZhangJieActivity$$ViewBinder<T extends ZhangJieActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each findRequiredView fails when the id is absent from source, and the quoted text only
     * names the field or method in that failure. Fields are assigned directly on target, so they
     * must stay non-private in the activity.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
        target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
        view = finder.findRequiredView(source, R.id.fenlei_radioGroup, "field 'fenleiRadioGroup'");
        target.fenleiRadioGroup = finder.castView(view, R.id.fenlei_radioGroup, "field 'fenleiRadioGroup'");
        view = finder.findRequiredView(source, R.id.shuliang_radioGroup, "field 'shuliangRadioGroup'");
        target.shuliangRadioGroup = finder.castView(view, R.id.shuliang_radioGroup, "field 'shuliangRadioGroup'");
        view = finder.findRequiredView(source, R.id.rg_nav, "field 'rg_nav'");
        target.rg_nav = finder.castView(view, R.id.rg_nav, "field 'rg_nav'");
        // All four listeners call the same zhangjie method, which tells the views apart by id.
        // DebouncingOnClickListener ignores taps that arrive in quick succession, so a double tap
        // starts one action.
        view = finder.findRequiredView(source, R.id.btv_back, "method 'zhangjie'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.zhangjie(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_lianxi, "method 'zhangjie'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.zhangjie(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_kaoshi, "method 'zhangjie'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.zhangjie(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.deluserjilv, "method 'zhangjie'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.zhangjie(clicked);
            }
        });
    }

    /**
     * Only the bound fields are cleared; the click listeners set in bind stay on their views.
     */
    @Override public void unbind(T target) {
        target.toolbarTitle = null;
        target.fenleiRadioGroup = null;
        target.shuliangRadioGroup = null;
        target.rg_nav = null;
    }
}
