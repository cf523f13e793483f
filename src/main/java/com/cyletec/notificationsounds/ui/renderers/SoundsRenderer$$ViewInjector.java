/*
 * Binds the four views of a sound row (name text, play image, progress spinner and options button)
 * into a SoundsRenderer, and nulls all four on reset.
 */
package com.cyletec.notificationsounds.ui.renderers;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyletec.notificationsounds.R;

public class SoundsRenderer$$ViewInjector<T extends  SoundsRenderer > implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each lookup is required, so the injected layout must contain all four ids, and the first
    // missing one stops injection with its field name.
    view = finder.findRequiredView(source, R.id.soundNameTextView, "field 'soundNameTextView'");
    target.soundNameTextView = finder.castView(view, R.id.soundNameTextView, "field 'soundNameTextView'");
    view = finder.findRequiredView(source, R.id.playImageView, "field 'playImageView'");
    target.playImageView = finder.castView(view, R.id.playImageView, "field 'playImageView'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.optionsBt, "field 'optionsBt'");
    target.optionsBt = finder.castView(view, R.id.optionsBt, "field 'optionsBt'");
  }

  /**
   * Clears every bound field, so the renderer no longer holds references into its row.
   */
  @Override  public void reset(T target) {
    target.soundNameTextView = null;
    target.playImageView = null;
    target.progressBar = null;
    target.optionsBt = null;
  }
}
