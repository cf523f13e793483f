/*
 * Binds BaseActivity's drawer fields from its layout: inject looks up each id as optional and
 * casts the view to the field's type, and reset sets both fields back to null.
 */
package com.cyletec.notificationsounds.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.cyletec.notificationsounds.R;

/**
 * Both views are optional: a layout without the drawer leaves them null.
 */
public class BaseActivity$$ViewInjector<T extends com.cyletec.notificationsounds.ui.BaseActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.drawer_layout, null);
    target.mDrawerLayout = finder.castView(view, R.id.drawer_layout, "field 'mDrawerLayout'");
    view = finder.findOptionalView(source, R.id.left_drawer, null);
    target.mDrawerList = finder.castView(view, R.id.left_drawer, "field 'mDrawerList'");
  }

  /**
   * After reset the activity holds no views, and its fields look as they would for a layout
   * without a drawer.
   */
  @Override public void reset(T target) {
    target.mDrawerLayout = null;
    target.mDrawerList = null;
  }
}
