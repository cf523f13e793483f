/*
 * Looks up the progress dialog's message text view in an inflated layout, assigns it to the
 * fragment's field, and nulls that field on reset.
 */
package com.cyletec.notificationsounds.ui.fragments.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyletec.notificationsounds.R;

public class ProgressDialogFragment$$ViewInjector<T extends  ProgressDialogFragment > implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loadingMessageTextView, "field 'loadingMessageTextView'");
    target.loadingMessageTextView = finder.castView(view, R.id.loadingMessageTextView, "field 'loadingMessageTextView'");
  }

  /**
   * After reset, loadingMessageTextView stays null until inject runs again.
   */
  @Override  public void reset(T target) {
    target.loadingMessageTextView = null;
  }
}
