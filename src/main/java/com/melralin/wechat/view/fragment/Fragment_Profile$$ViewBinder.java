/*
 * Connects Fragment_Profile to its layout. bind finds ten views in source and stores four of them
 * (avatar, name, signature, settings) in the fragment's fields. Eight of them get a click listener
 * that passes the tapped view to the fragment's onClick. The unbinder keeps its own references to
 * those eight clickable views, so unbind can remove their listeners, even for views the fragment
 * has no field for. It then sets the four fields to null.
 */
package com.melralin.wechat.view.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.melralin.wechat.R;

public class Fragment_Profile$$ViewBinder<T extends Fragment_Profile> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.my_icon, "field 'my_icon' and method 'onClick'");
    target.my_icon = finder.castView(view, R.id.my_icon, "field 'my_icon'");
    // Kept in the unbinder so unbind can clear this view's listener without going through the
    // fragment's field.
    unbinder.myIconView = view;
    // DebouncingOnClickListener drops a click that comes too soon after another one. It then hands
    // the view to target.onClick, which picks the action by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_name, "field 'txt_name'");
    target.txt_name = finder.castView(view, R.id.txt_name, "field 'txt_name'");
    view = finder.findRequiredView(source, R.id.txt_signiture, "field 'txt_signiture'");
    target.txt_signiture = finder.castView(view, R.id.txt_signiture, "field 'txt_signiture'");
    view = finder.findRequiredView(source, R.id.iv_setting, "field 'iv_setting' and method 'onClick'");
    target.iv_setting = finder.castView(view, R.id.iv_setting, "field 'iv_setting'");
    unbinder.settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This view and the ones below are looked up only for their click listener. No fragment field
    // receives them, so the unbinder's reference is the only one kept.
    view = finder.findRequiredView(source, R.id.view_user, "method 'onClick'");
    unbinder.viewUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_huodong, "method 'onClick'");
    unbinder.txtHuodongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_wallet, "method 'onClick'");
    unbinder.txtWalletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_tongxunlu, "method 'onClick'");
    unbinder.txtTongxunluView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_shoucang, "method 'onClick'");
    unbinder.txtShoucangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_quanzi, "method 'onClick'");
    unbinder.txtQuanziView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends Fragment_Profile> implements Unbinder {
    private T target;

    /**
     * References to the clickable views, set during bind and read only by unbind.
     */
    View myIconView;

    View settingView;

    View viewUserView;

    View txtHuodongView;

    View txtWalletView;

    View txtTongxunluView;

    View txtShoucangView;

    View txtQuanziView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * unbind works once; a second call throws because target is set to null after the first.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Listeners are removed so the views stop holding the fragment through the anonymous
      // listener classes, which capture target.
      myIconView.setOnClickListener(null);
      target.my_icon = null;
      target.txt_name = null;
      target.txt_signiture = null;
      settingView.setOnClickListener(null);
      target.iv_setting = null;
      viewUserView.setOnClickListener(null);
      txtHuodongView.setOnClickListener(null);
      txtWalletView.setOnClickListener(null);
      txtTongxunluView.setOnClickListener(null);
      txtShoucangView.setOnClickListener(null);
      txtQuanziView.setOnClickListener(null);
    }
  }
}
