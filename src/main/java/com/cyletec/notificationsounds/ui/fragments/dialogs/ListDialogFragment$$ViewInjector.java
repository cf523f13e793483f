/*
 * Binds the dialog's list view from an inflated layout into the fragment's list field, and clears
 * that field again on reset.
 */
package com.cyletec.notificationsounds.ui.fragments.dialogs;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.cyletec.notificationsounds.R;

public class ListDialogFragment$$ViewInjector<T extends  ListDialogFragment > implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails, quoting the given field description, when the source has no view
    // with this id.
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
  }

  @Override  public void reset(T target) {
    target.list = null;
  }
}
