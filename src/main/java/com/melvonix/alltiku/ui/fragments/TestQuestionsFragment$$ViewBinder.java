/*
 * Looks up the required R.id.lv_test view in source, casts it to ListView and stores it in the
 * fragment's lvTest field; unbind sets that field back to null.
 */
package com.melvonix.alltiku.ui.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.melvonix.alltiku.R;

public class TestQuestionsFragment$$ViewBinder<T extends TestQuestionsFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.lv_test, "field 'lvTest'");
        target.lvTest = (ListView) finder.castView(view, R.id.lv_test, "field 'lvTest'");
    }

    @Override
    public void unbind(T target) {
        target.lvTest = null;
    }
}
