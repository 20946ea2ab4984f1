/*
 * Hooks LoginActivity's send-code text view, license text view and login button to its onClick,
 * after the BaseActivity binder has bound its own part. bind looks up each view, assigns
 * tv_sendCode, and records every view in an InnerUnbinder. That object later removes the click
 * listeners and clears the field.
 */
package com.melralin.wechat.view.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.melralin.wechat.R;
import com.melralin.wechat.view.BaseActivity$$ViewBinder;

public class LoginActivity$$ViewBinder<T extends LoginActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // The cast relies on the parent's bind returning this class's InnerUnbinder, the type that
    // createUnbinder builds.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder,  target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_sendCode, "field 'tv_sendCode' and method 'onClick'");
    target.tv_sendCode = finder.castView(view, R.id.tv_sendCode, "field 'tv_sendCode'");
    unbinder.tvSendCodeView = view;
    // A debouncing listener ignores a rapid repeat tap, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_license and btn_login are bound only for clicks, so no activity field is set for them.
    view = finder.findRequiredView(source, R.id.tv_license, "method 'onClick'");
    unbinder.tvLicenseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_login, "method 'onClick'");
    unbinder.btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  @Override protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends LoginActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    View tvSendCodeView;
    View tvLicenseView;
    View btnLoginView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    /**
     * Only tv_sendCode is nulled because it is the only field that bind assigns.
     */
    @Override protected void unbind(T target) {
      super.unbind(target);

      tvSendCodeView.setOnClickListener(null);
      target.tv_sendCode = null;

      tvLicenseView.setOnClickListener(null);
      btnLoginView.setOnClickListener(null);
    }
  }
}
