/*
 * Binds ChangePayPwdActivity's layout views to its fields with ButterKnife and routes taps on four
 * views to the activity's single onClick method. bind first lets the base binder do its part.
 * Then, for each id, it looks up the view and casts it into the matching field, and for clickable
 * ids it installs a debouncing listener that passes the tapped view on. The clickable views are
 * kept in InnerUnbinder so that unbind can later null the fields and detach every listener,
 * dropping the references to the activity.
 */
package com.melralin.wechat.view.activity.profile;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.melralin.wechat.R;
import com.melralin.wechat.view.BaseActivity$$ViewBinder;

public class ChangePayPwdActivity$$ViewBinder<T extends ChangePayPwdActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The cast relies on super.bind returning the object built by createUnbinder below, which is
    // an InnerUnbinder.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

    View view;
    // findRequiredView fails with an error naming the quoted description when the layout lacks the
    // id, so every id looked up here must exist in the layout.
    view = finder.findRequiredView(source, R.id.pswView, "field 'pswView'");
    target.pswView = finder.castView(view, R.id.pswView, "field 'pswView'");

    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");

    view = finder.findRequiredView(source, R.id.rl_root, "field 'rl_root'");
    target.rl_root = finder.castView(view, R.id.rl_root, "field 'rl_root'");

    view = finder.findRequiredView(source, R.id.btn_reset, "field 'btn_reset' and method 'onClick'");
    target.btn_reset = finder.castView(view, R.id.btn_reset, "field 'btn_reset'");
    unbinder.btnResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view = finder.findRequiredView(source, R.id.btn_forget, "field 'btn_forget' and method 'onClick'");
    target.btn_forget = finder.castView(view, R.id.btn_forget, "field 'btn_forget'");
    unbinder.btnForgetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view = finder.findRequiredView(source, R.id.sv_content, "field 'sv_content' and method 'onClick'");
    target.sv_content = finder.castView(view, R.id.sv_content, "field 'sv_content'");
    unbinder.svContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    // ll_no_content has no field on the activity; only its view is saved, so that unbind can
    // remove its listener.
    view = finder.findRequiredView(source, R.id.ll_no_content, "method 'onClick'");
    unbinder.llNoContentView = view;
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

  protected static class InnerUnbinder<T extends ChangePayPwdActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    View btnResetView;
    View btnForgetView;
    View svContentView;
    View llNoContentView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override protected void unbind(T target) {
      super.unbind(target);

      target.pswView = null;
      target.tv_title = null;
      target.rl_root = null;
      target.btn_reset = null;
      target.btn_forget = null;
      target.sv_content = null;

      // Clearing the listeners releases the anonymous listeners, each of which holds the target
      // activity.
      btnResetView.setOnClickListener(null);
      btnForgetView.setOnClickListener(null);
      svContentView.setOnClickListener(null);
      llNoContentView.setOnClickListener(null);
    }
  }
}
