/*
 * Binds the webView field of AttributionsActivity through ButterKnife after the base class's own
 * bindings have run, and clears that field again on reset.
 */
package com.cyletec.notificationsounds.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.cyletec.notificationsounds.R;

public class AttributionsActivity$$ViewInjector<T extends com.cyletec.notificationsounds.ui.AttributionsActivity> extends com.cyletec.notificationsounds.ui.BaseActivity$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    // findRequiredView throws, with this field description in the message, if R.id.webView is
    // absent from the layout.
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    // The field is set to null after the base reset, so the view is no longer referenced once
    // reset has run.
    target.webView = null;
  }
}
