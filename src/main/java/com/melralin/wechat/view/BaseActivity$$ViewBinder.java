/*
 * ButterKnife binder for the title bar fields of BaseActivity. Both views are looked up as
 * optional. The unbinder keeps the back view so that unbind can clear its click listener along
 * with the fields.
 */
package com.melralin.wechat.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.melralin.wechat.R;

/**
 * Binds the title bar, where the layout has one: txt_title, and img_back with its click to onClick.
 * Subclass binders call this first and cast the unbinder that their createUnbinder makes.
 */
public class BaseActivity$$ViewBinder<T extends BaseActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // An optional lookup does not fail when a layout lacks these ids; the fields are then left
    // null.
    view = finder.findOptionalView(source, R.id.txt_title, null);
    target.txt_title = finder.castView(view, R.id.txt_title, "field 'txt_title'");
    view = finder.findOptionalView(source, R.id.img_back, null);
    target.img_back = finder.castView(view, R.id.img_back, "field 'img_back'");
    if (view != null) {
      unbinder.imgBackView = view;
      // DebouncingOnClickListener ignores repeated clicks that arrive in quick succession, then
      // forwards the click to the activity's onClick.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends BaseActivity> implements Unbinder {
    private T target;

    View imgBackView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind throws, because target is cleared after the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.txt_title = null;
      target.img_back = null;
      if (imgBackView != null) {
        imgBackView.setOnClickListener(null);
      }
    }
  }
}
