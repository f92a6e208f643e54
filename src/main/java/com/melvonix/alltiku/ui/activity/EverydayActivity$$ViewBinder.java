/*
 * Looks up EverydayActivity's toolbar title and its list view by id and stores them in the
 * activity's fields. Both lookups fail with the quoted description if the id is missing. unbind
 * sets both fields back to null.
 */
package com.melvonix.alltiku.ui.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melvonix.alltiku.R;

public class EverydayActivity$$ViewBinder<T extends com.melvonix.alltiku.ui.activity
        .EverydayActivity> implements ButterKnife.ViewBinder<T>
{

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source)
    {
        target.toolbarTitle = finder.castView((View) finder.findRequiredView(source,
                R.id.toolbar_title, "field 'toolbarTitle'"), R.id.toolbar_title, "field 'toolbarTitle'");
        target.lvEveryday = finder.castView((View) finder.findRequiredView(source, R.id
                .lv_everyday, "field 'lvEveryday'"), R.id.lv_everyday, "field 'lvEveryday'");
    }

    @Override
    public void unbind(T target)
    {
        target.toolbarTitle = null;
        target.lvEveryday = null;
    }
}
