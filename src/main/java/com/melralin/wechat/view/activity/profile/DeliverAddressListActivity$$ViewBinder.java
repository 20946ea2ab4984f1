/*
 * Binds the address list view into the activity and routes taps on the add-address row and the
 * back image to the activity's onClick, which tells them apart by view id. bind runs the base
 * binder first and records both clickable views in InnerUnbinder. Its unbind runs the base unbind,
 * nulls the list field and clears both listeners.
 */
package com.melralin.wechat.view.activity.profile;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.melralin.wechat.R;
import com.melralin.wechat.view.BaseActivity$$ViewBinder;

public class DeliverAddressListActivity$$ViewBinder<T extends DeliverAddressListActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The cast expects the base bind to return the InnerUnbinder created by createUnbinder below.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.ll_add_address, "method 'onClick'");
    // Kept so that unbind can remove this listener, which otherwise holds the activity through
    // target.
    unbinder.llAddAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_back, "method 'onClick'");
    unbinder.imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  @Override protected DeliverAddressListActivity$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends DeliverAddressListActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    View llAddAddressView;
    View imgBackView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override protected void unbind(T target) {
      super.unbind(target);
      target.listView = null;

      llAddAddressView.setOnClickListener(null);
      imgBackView.setOnClickListener(null);
    }
  }
}
