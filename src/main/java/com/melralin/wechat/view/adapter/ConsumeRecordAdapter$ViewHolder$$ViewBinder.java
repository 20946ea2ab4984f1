/*
 * Binds the five text fields of ConsumeRecordAdapter.ViewHolder to views in a record row by id,
 * and returns an unbinder that clears them again. There is no base binding to call here, so it
 * creates its InnerUnbinder directly before doing the lookups.
 */
package com.melralin.wechat.view.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.melralin.wechat.R;

public class ConsumeRecordAdapter$ViewHolder$$ViewBinder<T extends ConsumeRecordAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);

    View view;
    // Each lookup fails with the quoted description if the row layout lacks the id.
    view = finder.findRequiredView(source, R.id.tv_order_id, "field 'tv_order_id'");
    target.tv_order_id = finder.castView(view, R.id.tv_order_id, "field 'tv_order_id'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tv_money'");
    target.tv_money = finder.castView(view, R.id.tv_money, "field 'tv_money'");
    view = finder.findRequiredView(source, R.id.tv_result, "field 'tv_result'");
    target.tv_result = finder.castView(view, R.id.tv_result, "field 'tv_result'");
    view = finder.findRequiredView(source, R.id.tv_order_time, "field 'tv_order_time'");
    target.tv_order_time = finder.castView(view, R.id.tv_order_time, "field 'tv_order_time'");
    view = finder.findRequiredView(source, R.id.tv_charge_channel, "field 'tv_charge_channel'");
    target.tv_charge_channel = finder.castView(view, R.id.tv_charge_channel, "field 'tv_charge_channel'");

    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the view holder until unbind; afterwards the target is set to null, which marks the
   * bindings as cleared.
   */
  protected static class InnerUnbinder<T extends ConsumeRecordAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws instead of clearing a holder that has already been cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tv_order_id = null;
      target.tv_money = null;
      target.tv_result = null;
      target.tv_order_time = null;
      target.tv_charge_channel = null;
    }
  }
}
