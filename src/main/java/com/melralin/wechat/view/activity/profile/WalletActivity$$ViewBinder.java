/*
 * Connects WalletActivity to its layout. It stores the title, the balance text and the three
 * wallet rows in the activity's fields, and it sends clicks on the balance row, the back image and
 * the records row to the activity's onClick. bind runs the base binding first and then adds these
 * views. The returned InnerUnbinder remembers each clicked view, so that unbind can remove its
 * listener while clearing the fields after the base unbinding.
 */
package com.melralin.wechat.view.activity.profile;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.melralin.wechat.R;
import com.melralin.wechat.view.BaseActivity$$ViewBinder;

public class WalletActivity$$ViewBinder<T extends WalletActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The cast expects the unbinder to be the InnerUnbinder created by createUnbinder below.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.txt_title, "field 'txt_title'");
    target.txt_title = finder.castView(view, R.id.txt_title, "field 'txt_title'");
    // ll_balance is both a field and a click target, so it is stored on the activity and also kept
    // in the unbinder for removing the listener.
    view = finder.findRequiredView(source, R.id.ll_balance, "field 'll_balance' and method 'onClick'");
    target.ll_balance = finder.castView(view, R.id.ll_balance, "field 'll_balance'");
    unbinder.llBalanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // ll_fukuan and ll_shoukuan are bound as fields only; they get no click listener here.
    view = finder.findRequiredView(source, R.id.ll_fukuan, "field 'll_fukuan'");
    target.ll_fukuan = finder.castView(view, R.id.ll_fukuan, "field 'll_fukuan'");
    view = finder.findRequiredView(source, R.id.ll_shoukuan, "field 'll_shoukuan'");
    target.ll_shoukuan = finder.castView(view, R.id.ll_shoukuan, "field 'll_shoukuan'");
    view = finder.findRequiredView(source, R.id.tv_balance, "field 'tv_balance'");
    target.tv_balance = finder.castView(view, R.id.tv_balance, "field 'tv_balance'");
    // img_back and ll_wallet_jilu get click handlers only, so their references live in the
    // unbinder rather than on the activity.
    view = finder.findRequiredView(source, R.id.img_back, "method 'onClick'");
    unbinder.imgBackView = view;
    // Debouncing drops a second click that arrives before the first has been handled, so back
    // cannot be run twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_wallet_jilu, "method 'onClick'");
    unbinder.llWalletJiluView = view;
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

  protected static class InnerUnbinder<T extends WalletActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    View imgBackView;
    View llBalanceView;
    View llWalletJiluView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      super.unbind(target);
      target.txt_title = null;

      // Listeners are removed through the unbinder's stored views; this relies on bind having run,
      // since that is where these references are set.
      llBalanceView.setOnClickListener(null);
      target.ll_balance = null;
      target.ll_fukuan = null;
      target.ll_shoukuan = null;
      target.tv_balance = null;

      imgBackView.setOnClickListener(null);
      llWalletJiluView.setOnClickListener(null);
    }
  }
}
