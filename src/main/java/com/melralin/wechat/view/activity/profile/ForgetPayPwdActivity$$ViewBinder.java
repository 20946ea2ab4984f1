/*
 * Binds the grid password input and the title text into the activity and routes taps on the
 * ll_no_content view to its onClick, which closes the screen. InnerUnbinder keeps that view so
 * unbind can clear its listener after the base unbind and after nulling both fields.
 */
package com.melralin.wechat.view.activity.profile;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.melralin.wechat.R;
import com.melralin.wechat.view.BaseActivity$$ViewBinder;

public class ForgetPayPwdActivity$$ViewBinder<T extends ForgetPayPwdActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The base binding runs first, and the cast expects the InnerUnbinder that createUnbinder
    // below creates.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);
    View view;
    // Required lookups: a layout without pswView or tv_title fails here, and the error names the
    // field.
    view = finder.findRequiredView(source, R.id.pswView, "field 'pswView'");
    target.pswView = finder.castView(view, R.id.pswView, "field 'pswView'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.ll_no_content, "method 'onClick'");
    unbinder.llNoContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  @Override protected ForgetPayPwdActivity$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ForgetPayPwdActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    View llNoContentView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override protected void unbind(T target) {
      super.unbind(target);
      target.pswView = null;
      target.tv_title = null;

      llNoContentView.setOnClickListener(null);
    }
  }
}
