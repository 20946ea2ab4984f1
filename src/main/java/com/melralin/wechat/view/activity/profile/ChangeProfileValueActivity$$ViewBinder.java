/*
 * Connects ChangeProfileValueActivity's tip text, save button and text field to its fields through
 * ButterKnife, and sends taps on the save button and the back image to the activity's onClick. The
 * two clickable views are remembered in InnerUnbinder so that unbind can null the fields and
 * remove both listeners.
 */
package com.melralin.wechat.view.activity.profile;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.melralin.wechat.R;
import com.melralin.wechat.view.BaseActivity$$ViewBinder;

public class ChangeProfileValueActivity$$ViewBinder<T extends ChangeProfileValueActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The cast relies on super.bind returning the InnerUnbinder made by createUnbinder below.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_tips, "field 'tv_tips'");
    target.tv_tips = finder.castView(view, R.id.tv_tips, "field 'tv_tips'");

    view = finder.findRequiredView(source, R.id.btn_save, "field 'btn_save' and method 'onClick'");
    target.btn_save = finder.castView(view, R.id.btn_save, "field 'btn_save'");
    unbinder.btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    // Like every lookup here, this fails with the quoted description if the layout has no such id.
    view = finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
    target.et_content = finder.castView(view, R.id.et_content, "field 'et_content'");

    // img_back is wired only for clicks; no field on the activity is set from it here.
    view = finder.findRequiredView(source, R.id.img_back, "method 'onClick'");
    unbinder.imgBackView = view;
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

  protected static class InnerUnbinder<T extends ChangeProfileValueActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    View btnSaveView;
    View imgBackView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override protected void unbind(T target) {
      super.unbind(target);

      target.tv_tips = null;
      target.btn_save = null;
      target.et_content = null;

      // Removing both listeners drops the anonymous listeners, which each keep a reference to the
      // activity.
      btnSaveView.setOnClickListener(null);
      imgBackView.setOnClickListener(null);
    }
  }
}
