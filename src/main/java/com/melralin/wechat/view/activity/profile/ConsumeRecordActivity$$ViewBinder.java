/*
 * Binds the consume-record screen's refresh layout and list view into the activity's fields, and
 * routes taps on the back image to the activity's onClick. bind runs the base binder first and
 * then looks up each view by id. InnerUnbinder keeps the back view so that unbind can clear its
 * listener after nulling the fields.
 */
package com.melralin.wechat.view.activity.profile;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.melralin.wechat.R;
import com.melralin.wechat.view.BaseActivity$$ViewBinder;

public class ConsumeRecordActivity$$ViewBinder<T extends ConsumeRecordActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The base binder runs first to bind the inherited views, and the cast expects it to return
    // the InnerUnbinder made by createUnbinder below.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);
    View view;
    // findRequiredView fails with the quoted description if the layout lacks this id, so a layout
    // change shows up when binding.
    view = finder.findRequiredView(source, R.id.rl_modulename_refresh, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.rl_modulename_refresh, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.img_back, "method 'onClick'");
    unbinder.imgBackView = view;
    // The debouncing wrapper drops rapid repeat taps before forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  @Override protected ConsumeRecordActivity$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ConsumeRecordActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    View imgBackView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override protected void unbind(T target) {
      super.unbind(target);
      target.mRefreshLayout = null;
      target.listView = null;

      imgBackView.setOnClickListener(null);
    }
  }
}
