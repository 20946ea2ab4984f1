/*
 * Connects VerifyPayPwdActivity to its layout. It looks up the password grid and the title by id
 * and stores them in the activity's fields, and it sends clicks on the empty area and on the
 * content view to the activity's onClick. bind runs the base binding first and then adds these
 * views. The returned InnerUnbinder keeps the two clickable views so that unbind can remove their
 * listeners after the base unbinding and the field clearing.
 */
package com.melralin.wechat.view.activity.profile;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.melralin.wechat.R;
import com.melralin.wechat.view.BaseActivity$$ViewBinder;
import com.jungly.gridpasswordview.GridPasswordView;

public class VerifyPayPwdActivity$$ViewBinder<T extends VerifyPayPwdActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The cast expects the unbinder to be the InnerUnbinder built by createUnbinder below.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted description when the id is missing from the layout,
    // so each id here must exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.pswView, "field 'pswView'");
    target.pswView = finder.castView(view, R.id.pswView, "field 'pswView'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    // The activity has no field for this view, so its reference is kept in the unbinder for
    // removing the listener later.
    view = finder.findRequiredView(source, R.id.ll_no_content, "method 'onClick'");
    unbinder.llNoContentView = view;
    // DebouncingOnClickListener drops a further click that arrives before the current one has been
    // handled, so a double tap cannot call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.sv_content, "method 'onClick'");
    unbinder.svContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });

    return unbinder;
  }

  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends VerifyPayPwdActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    View llNoContentView;
    View svContentView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      super.unbind(target);
      target.pswView = null;
      target.tv_title = null;

      // These references are set only in bind, so unbind must follow a bind on the same unbinder.
      llNoContentView.setOnClickListener(null);
      svContentView.setOnClickListener(null);
    }
  }
}
