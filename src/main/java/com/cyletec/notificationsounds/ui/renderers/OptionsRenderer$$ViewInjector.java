/*
 * Binds an option row's icon and label views into an OptionsRenderer by id, and nulls both fields
 * again on reset.
 */
package com.cyletec.notificationsounds.ui.renderers;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyletec.notificationsounds.R;

public class OptionsRenderer$$ViewInjector<T extends  OptionsRenderer > implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The icon is looked up before the label, so when both ids are missing, the failure names
    // optionImageView.
    view = finder.findRequiredView(source, R.id.optionImageView, "field 'optionImageView'");
    target.optionImageView = finder.castView(view, R.id.optionImageView, "field 'optionImageView'");
    view = finder.findRequiredView(source, R.id.optionNameTextView, "field 'optionNameTextView'");
    target.optionNameTextView = finder.castView(view, R.id.optionNameTextView, "field 'optionNameTextView'");
  }

  @Override  public void reset(T target) {
    target.optionImageView = null;
    target.optionNameTextView = null;
  }
}
