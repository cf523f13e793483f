/*
 * Binds a category row's image and title views from a layout into a CategoriesRenderer, and clears
 * both fields on reset so the renderer holds no views.
 */
package com.cyletec.notificationsounds.ui.renderers;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyletec.notificationsounds.R;

public class CategoriesRenderer$$ViewInjector<T extends  CategoriesRenderer > implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Both ids are required; if a layout lacks either one, injection fails with the quoted field
    // name in the message.
    view = finder.findRequiredView(source, R.id.categoryImageView, "field 'categoryImageView'");
    target.categoryImageView = finder.castView(view, R.id.categoryImageView, "field 'categoryImageView'");
    view = finder.findRequiredView(source, R.id.categoryNameTextView, "field 'categoryNameTextView'");
    target.categoryNameTextView = finder.castView(view, R.id.categoryNameTextView, "field 'categoryNameTextView'");
  }

  /**
   * Reset nulls the two fields in the same order inject assigned them.
   */
  @Override  public void reset(T target) {
    target.categoryImageView = null;
    target.categoryNameTextView = null;
  }
}
