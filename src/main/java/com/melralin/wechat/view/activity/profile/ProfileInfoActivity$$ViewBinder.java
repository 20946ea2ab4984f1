/*
 * Binds ProfileInfoActivity's eight display views and nine tappable rows. bind looks each view up
 * by id in source through the Finder, stores the display views on the target, and sends clicks on
 * the rows to the target's single onClick through debouncing listeners. Each row view is also kept
 * in an InnerUnbinder field, so unbind can later null the target's view fields and detach every
 * row listener after the superclass has done its own unbinding.
 */
package com.melralin.wechat.view.activity.profile;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.android.volley.toolbox.NetworkImageView;
import com.melralin.wechat.R;
import com.melralin.wechat.view.BaseActivity$$ViewBinder;

public class ProfileInfoActivity$$ViewBinder<T extends ProfileInfoActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The cast relies on the superclass bind returning the object that createUnbinder builds
    // below. It runs first so the base activity's own views are bound before these.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted description if the layout lacks this id, so a missing
    // view shows up at bind time instead of as a later null.
    view = finder.findRequiredView(source, R.id.tv_nick_name, "field 'tv_nick_name'");
    // castView converts to the field's declared type, here TextView, and reports the same
    // description if the view is of another type.
    target.tv_nick_name = finder.castView(view, R.id.tv_nick_name, "field 'tv_nick_name'");
    view = finder.findRequiredView(source, R.id.tv_cy_num, "field 'tv_cy_num'");
    target.tv_cy_num = finder.castView(view, R.id.tv_cy_num, "field 'tv_cy_num'");
    view = finder.findRequiredView(source, R.id.tv_real_name, "field 'tv_real_name'");
    target.tv_real_name = finder.castView(view, R.id.tv_real_name, "field 'tv_real_name'");
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'tv_sex'");
    target.tv_sex = finder.castView(view, R.id.tv_sex, "field 'tv_sex'");
    view = finder.findRequiredView(source, R.id.tv_birthday, "field 'tv_birthday'");
    target.tv_birthday = finder.castView(view, R.id.tv_birthday, "field 'tv_birthday'");
    view = finder.findRequiredView(source, R.id.tv_regional, "field 'tv_regional'");
    target.tv_regional = finder.castView(view, R.id.tv_regional, "field 'tv_regional'");
    view = finder.findRequiredView(source, R.id.tv_my_signature, "field 'tv_my_signature'");
    target.tv_my_signature = finder.castView(view, R.id.tv_my_signature, "field 'tv_my_signature'");
    // The header icon is cast to NetworkImageView, so the layout must use that class for this id.
    view = finder.findRequiredView(source, R.id.iv_header_icon, "field 'iv_header_icon'");
    target.iv_header_icon = finder.castView(view, R.id.iv_header_icon, "field 'iv_header_icon'");
    // From here on each view is needed only for its click, so it is not stored on the target. The
    // description names the handler for error messages.
    view = finder.findRequiredView(source, R.id.img_back, "method 'onClick'");
    // Kept so InnerUnbinder.unbind can clear this listener later.
    unbinder.view2131689668 = view;
    // The debouncing listener drops clicks that follow the first one too closely, then forwards to
    // onClick, which tells the rows apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining rows repeat the same three steps: find the view, remember it in the unbinder,
    // and attach a forwarding listener.
    view = finder.findRequiredView(source, R.id.rl_regional, "method 'onClick'");
    unbinder.view2131689691 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_header_icon, "method 'onClick'");
    unbinder.view2131689679 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_nick_name, "method 'onClick'");
    unbinder.view2131689681 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_real_name, "method 'onClick'");
    unbinder.view2131689685 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_my_signature, "method 'onClick'");
    unbinder.view2131689693 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_sex, "method 'onClick'");
    unbinder.view2131689687 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_birthday, "method 'onClick'");
    unbinder.view2131689689 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_my_address, "method 'onClick'");
    unbinder.view2131689695 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    // Overridden so the superclass creates this subclass, which has fields for the row views; the
    // cast in bind depends on it.
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the row views that got listeners in bind. Each field is set there, so unbind expects
   * bind to have completed.
   */
  protected static class InnerUnbinder<T extends ProfileInfoActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    View view2131689668;

    View view2131689691;

    View view2131689679;

    View view2131689681;

    View view2131689685;

    View view2131689693;

    View view2131689687;

    View view2131689689;

    View view2131689695;

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      // The superclass clears what it bound before this class clears its own views.
      super.unbind(target);

      // Nulling the fields drops the activity's references to its views once unbound.
      target.tv_nick_name = null;
      target.tv_cy_num = null;
      target.tv_real_name = null;
      target.tv_sex = null;
      target.tv_birthday = null;
      target.tv_regional = null;
      target.tv_my_signature = null;
      target.iv_header_icon = null;

      // Each row's listener captures the target, so removing it stops the views from keeping the
      // activity reachable through the listener.
      view2131689668.setOnClickListener(null);
      view2131689691.setOnClickListener(null);
      view2131689679.setOnClickListener(null);
      view2131689681.setOnClickListener(null);
      view2131689685.setOnClickListener(null);
      view2131689693.setOnClickListener(null);
      view2131689687.setOnClickListener(null);
      view2131689689.setOnClickListener(null);
      view2131689695.setOnClickListener(null);
    }
  }
}
