/*
 * Binds the five fields of PayChannelAdapter.ViewHolder to views in a payment-channel row by id:
 * the row container, name, description, icon and default checkbox. It returns an unbinder that
 * clears them again. There is no base binding, so it creates the InnerUnbinder itself before the
 * lookups.
 */
package com.melralin.wechat.view.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.melralin.wechat.R;

public class PayChannelAdapter$ViewHolder$$ViewBinder<T extends PayChannelAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is made first and returned after all five fields are set.
    InnerUnbinder unbinder = createUnbinder(target);

    View view;
    view = finder.findRequiredView(source, R.id.rl_item, "field 'rl_item'");
    target.rl_item = finder.castView(view, R.id.rl_item, "field 'rl_item'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'tv_desc'");
    target.tv_desc = finder.castView(view, R.id.tv_desc, "field 'tv_desc'");
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'iv_icon'");
    target.iv_icon = finder.castView(view, R.id.iv_icon, "field 'iv_icon'");
    // cb_default must be a CheckBox in the layout; castView fails with the description otherwise.
    view = finder.findRequiredView(source, R.id.cb_default, "field 'cb_default'");
    target.cb_default = finder.castView(view, R.id.cb_default, "field 'cb_default'");

    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends PayChannelAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws rather than clearing an already cleared holder.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.rl_item = null;
      target.tv_name = null;
      target.tv_desc = null;
      target.iv_icon = null;
      target.cb_default = null;
    }
  }
}
