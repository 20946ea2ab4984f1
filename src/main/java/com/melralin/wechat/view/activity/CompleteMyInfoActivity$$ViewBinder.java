/*
 * Runs after the base binder's bind and assigns CompleteMyInfoActivity's six view fields by
 * looking each id up in source. It also routes clicks on the confirm and back views to
 * target.onClick. The unbinder it returns keeps those two clickable views, so unbind can clear
 * their listeners and null the fields again.
 */
package com.melralin.wechat.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.melralin.wechat.R;
import com.melralin.wechat.view.BaseActivity$$ViewBinder;

public class CompleteMyInfoActivity$$ViewBinder<T extends CompleteMyInfoActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // super.bind builds its unbinder through the createUnbinder override below, which is why the
    // cast to InnerUnbinder holds.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

    View view;
    // The description string names the field, so a missing or wrong-typed view can be reported by
    // field name.
    view = finder.findRequiredView(source, R.id.rg_sex, "field 'rg_sex'");
    target.rg_sex = finder.castView(view, R.id.rg_sex, "field 'rg_sex'");
    view = finder.findRequiredView(source, R.id.rb_man, "field 'rb_man'");
    target.rb_man = finder.castView(view, R.id.rb_man, "field 'rb_man'");
    view = finder.findRequiredView(source, R.id.rb_woman, "field 'rb_woman'");
    target.rb_woman = finder.castView(view, R.id.rb_woman, "field 'rb_woman'");
    view = finder.findRequiredView(source, R.id.et_nick_name, "field 'et_nick_name'");
    target.et_nick_name = finder.castView(view, R.id.et_nick_name, "field 'et_nick_name'");
    view = finder.findRequiredView(source, R.id.et_pay_pwd, "field 'et_pay_pwd'");
    target.et_pay_pwd = finder.castView(view, R.id.et_pay_pwd, "field 'et_pay_pwd'");
    view = finder.findRequiredView(source, R.id.et_confirm_pwd, "field 'et_confirm_pwd'");
    target.et_confirm_pwd = finder.castView(view, R.id.et_confirm_pwd, "field 'et_confirm_pwd'");
    view = finder.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
    unbinder.btnConfirmView = view;
    // Both listeners forward to the same target.onClick, which tells the two views apart by id.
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

  @Override protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the two views whose listeners were set in bind, since unbind can no longer look them up.
   */
  protected static class InnerUnbinder<T extends CompleteMyInfoActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    View btnConfirmView;
    View imgBackView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    /**
     * The base fields are cleared first, then these six fields are nulled and both click listeners
     * removed, so the views no longer hold a reference to the activity.
     */
    @Override protected void unbind(T target) {
      super.unbind(target);

      target.rg_sex = null;
      target.rb_man = null;
      target.rb_woman = null;
      target.et_nick_name = null;
      target.et_pay_pwd = null;
      target.et_confirm_pwd = null;

      btnConfirmView.setOnClickListener(null);
      imgBackView.setOnClickListener(null);
    }
  }
}
