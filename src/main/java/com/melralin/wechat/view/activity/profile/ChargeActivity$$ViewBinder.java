/*
 * Binds the charge screen's fields to their views in the inflated layout and routes clicks on
 * three views to the activity's single onClick handler, each through a debouncing listener. The
 * base binder runs first so inherited fields are bound too. The views that receive listeners are
 * kept on the InnerUnbinder, so unbinding can both clear the activity's fields and detach those
 * listeners.
 */
package com.melralin.wechat.view.activity.profile;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.melralin.wechat.R;
import com.melralin.wechat.view.BaseActivity$$ViewBinder;

public class ChargeActivity$$ViewBinder<T extends ChargeActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The cast holds only if the base bind builds its unbinder through createUnbinder, which is
    // overridden below to return an InnerUnbinder.
    ChargeActivity$$ViewBinder.InnerUnbinder unbinder = (ChargeActivity$$ViewBinder.InnerUnbinder) super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.et_money, "field 'et_money'");
    target.et_money = finder.castView(view, R.id.et_money, "field 'et_money'");
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'iv_icon'");
    target.iv_icon = finder.castView(view, R.id.iv_icon, "field 'iv_icon'");
    view = finder.findRequiredView(source, R.id.tv_charge_name, "field 'tv_charge_name'");
    target.tv_charge_name = finder.castView(view, R.id.tv_charge_name, "field 'tv_charge_name'");
    view = finder.findRequiredView(source, R.id.tv_charge_desc, "field 'tv_charge_desc'");
    target.tv_charge_desc = finder.castView(view, R.id.tv_charge_desc, "field 'tv_charge_desc'");
    // This view is both a bound field and a click target, so the required-view description names
    // both uses.
    view = finder.findRequiredView(source, R.id.rl_selected_channel, "field 'rl_selected_channel' and method 'onClick'");
    target.rl_selected_channel = finder.castView(view, R.id.rl_selected_channel, "field 'rl_selected_channel'");
    unbinder.rlSelectedChannelView = view;
    // The debouncing listener ignores a further click that arrives before the one being handled
    // has finished, so a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back image has no field on the activity. It is looked up only to attach the listener,
    // and it is kept on the unbinder so that listener can be removed later.
    view = finder.findRequiredView(source, R.id.img_back, "method 'onClick'");
    unbinder.imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    unbinder.btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  @Override protected ChargeActivity$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
    return new ChargeActivity$$ViewBinder.InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ChargeActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    View rlSelectedChannelView;
    View imgBackView;
    View btnNextView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    /**
     * The base unbind runs first. Then every field set in bind is nulled and every listener it
     * attached is removed, so the views no longer reach the activity.
     */
    @Override protected void unbind(T target) {
      super.unbind(target);

      target.et_money = null;
      target.iv_icon = null;
      target.tv_charge_name = null;
      target.tv_charge_desc = null;
      rlSelectedChannelView.setOnClickListener(null);
      target.rl_selected_channel = null;
      imgBackView.setOnClickListener(null);
      btnNextView.setOnClickListener(null);
    }
  }
}
