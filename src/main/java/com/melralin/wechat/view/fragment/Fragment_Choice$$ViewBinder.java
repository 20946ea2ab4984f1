/*
 * Connects Fragment_Choice to its layout. bind looks up the refresh layout and the list view in
 * source and casts them into the fragment's two fields. It returns an unbinder that later sets
 * those same two fields to null.
 */
package com.melralin.wechat.view.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.melralin.wechat.R;

public class Fragment_Choice$$ViewBinder<T extends Fragment_Choice> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is absent, and puts the quoted field name in the
    // message, so a layout without either view fails at bind time.
    view = finder.findRequiredView(source, R.id.rl_modulename_refresh, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.rl_modulename_refresh, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends Fragment_Choice> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Unbinding works once: a second call fails here because target is set to null after the
      // first call clears the fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mRefreshLayout = null;
      target.listView = null;
    }
  }
}
