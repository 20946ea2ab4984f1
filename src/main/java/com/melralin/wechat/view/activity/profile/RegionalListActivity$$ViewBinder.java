/*
 * Binds RegionalListActivity's list, location label and location row. Clicks on the location row,
 * the back button and the selected-region row go to the target's onClick through debouncing
 * listeners. The clickable views are kept in InnerUnbinder so unbind can detach their listeners as
 * well as null the target's fields.
 */
package com.melralin.wechat.view.activity.profile;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.melralin.wechat.R;
import com.melralin.wechat.view.BaseActivity$$ViewBinder;

public class RegionalListActivity$$ViewBinder<T extends RegionalListActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Relies on the superclass bind returning the object built by createUnbinder below.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.tv_current_location, "field 'tv_current_location'");
    target.tv_current_location = finder.castView(view, R.id.tv_current_location, "field 'tv_current_location'");
    // This view is both a field and a click target, so it is stored on the target and also
    // remembered for unbinding.
    view = finder.findRequiredView(source, R.id.ll_current_location, "field 'll_current_location' and method 'onClick'");
    target.ll_current_location = finder.castView(view, R.id.ll_current_location, "field 'll_current_location'");
    unbinder.view2131689752 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back button and the selected-region row are needed only for their clicks and are not
    // stored on the target.
    view = finder.findRequiredView(source, R.id.img_back, "method 'onClick'");
    unbinder.view2131689668 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_selected_regional, "method 'onClick'");
    unbinder.view2131689754 = view;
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
    // Makes the superclass create this subclass, which is what the cast in bind expects.
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends RegionalListActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    View view2131689752;

    View view2131689668;

    View view2131689754;

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      // The base class unbinds first; then this class's fields and listeners are cleared.
      super.unbind(target);

      target.listview = null;
      target.tv_current_location = null;

      // Each stored view's listener captures the target, so clearing it drops that reference.
      view2131689752.setOnClickListener(null);
      target.ll_current_location = null;
      view2131689668.setOnClickListener(null);
      view2131689754.setOnClickListener(null);
    }
  }
}
