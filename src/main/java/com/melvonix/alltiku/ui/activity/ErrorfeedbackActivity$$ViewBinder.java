/*
 * Connects ErrorfeedbackActivity's fields and click handling to its inflated views. bind looks up
 * nine views by id and stores them in the activity's fields: the toolbar title, the feedback text
 * box, its character counter and six category radio buttons. It also routes clicks on the six
 * radio buttons, the back button and the submit button to the activity's single OnClick method,
 * which branches on the view id. unbind clears only the nine fields, so bind has to run first.
 */
package com.melvonix.alltiku.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melvonix.alltiku.R;

public class ErrorfeedbackActivity$$ViewBinder<T extends com.melvonix.alltiku.ui.activity
        .ErrorfeedbackActivity> implements ButterKnife.ViewBinder<T>
{

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source)
    {
        View view;
        // findRequiredView fails with an error built from the quoted description if the id is not
        // in the layout. castView then casts the found view to the field's declared type, here
        // TextView.
        target.toolbarTitle = finder.castView((View) finder.findRequiredView(source,
                R.id.toolbar_title, "field 'toolbarTitle'"), R.id.toolbar_title, "field 'toolbarTitle'");
        target.error_ed = finder.castView((View) finder.findRequiredView(source, R.id
                .error_ed, "field 'error_ed'"), R.id.error_ed, "field 'error_ed'");
        target.error_et_tv = finder.castView((View) finder.findRequiredView(source, R.id
                .error_et_tv, "field 'error_et_tv'"), R.id.error_et_tv, "field 'error_et_tv'");
        // The same view serves both a field and a click handler, so it is looked up once into view
        // and then used for the cast and the listener.
        view = (View) finder.findRequiredView(source, R.id.err_rb01, "field 'err_rb01' and method " +
                "'OnClick'");
        target.err_rb01 = finder.castView(view, R.id.err_rb01, "field 'err_rb01'");
        // DebouncingOnClickListener drops rapid repeat taps. It forwards the rest to
        // target.OnClick with the clicked view, so the activity can tell the buttons apart by
        // v.getId().
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.OnClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.err_rb02, "field 'err_rb02' and method " +
                "'OnClick'");
        target.err_rb02 = finder.castView(view, R.id.err_rb02, "field 'err_rb02'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.OnClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.err_rb03, "field 'err_rb03' and method " +
                "'OnClick'");
        target.err_rb03 = finder.castView(view, R.id.err_rb03, "field 'err_rb03'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.OnClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.err_rb04, "field 'err_rb04' and method " +
                "'OnClick'");
        target.err_rb04 = finder.castView(view, R.id.err_rb04, "field 'err_rb04'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.OnClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.err_rb05, "field 'err_rb05' and method " +
                "'OnClick'");
        target.err_rb05 = finder.castView(view, R.id.err_rb05, "field 'err_rb05'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.OnClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.err_rb06, "field 'err_rb06' and method " +
                "'OnClick'");
        target.err_rb06 = finder.castView(view, R.id.err_rb06, "field 'err_rb06'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.OnClick(v);
            }
        });
        // Back and submit only need a click handler, so no field is assigned for them.
        view = (View) finder.findRequiredView(source, R.id.btv_back, "method 'OnClick'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.OnClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.error_sub, "method 'OnClick'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.OnClick(v);
            }
        });
    }

    @Override
    public void unbind(T target)
    {
        // Only the fields are cleared here; the click listeners stay attached to their views.
        target.toolbarTitle = null;
        target.error_ed = null;
        target.error_et_tv = null;
        target.err_rb01 = null;
        target.err_rb02 = null;
        target.err_rb03 = null;
        target.err_rb04 = null;
        target.err_rb05 = null;
        target.err_rb06 = null;
    }
}
