/*
 * Looks up the two required views, the price list and the privilege caption, in the inflated
 * layout and casts them into SvipFragment's fields; unbind sets both back to null so no stale view
 * references remain.
 */
package com.melvonix.alltiku.ui.fragments;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melvonix.alltiku.R;

public class SvipFragment$$ViewBinder<T extends SvipFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_svip, "field 'lvSvip'");
    target.lvSvip = finder.castView(view, R.id.lv_svip, "field 'lvSvip'");
    view = finder.findRequiredView(source, R.id.vip_up_tv, "field 'vip_up_tv'");
    target.vip_up_tv = finder.castView(view, R.id.vip_up_tv, "field 'vip_up_tv'");
  }

  @Override
  public void unbind(T target) {
    target.lvSvip = null;
    target.vip_up_tv = null;
  }
}
