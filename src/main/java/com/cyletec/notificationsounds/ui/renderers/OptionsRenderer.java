/*
 * Draws one SoundOption as a row with an icon and a label, both given as resource ids. The no-arg
 * prototype produces bound renderers through create. Each bound renderer inflates item_option and
 * injects its views, and render later sets them.
 */
package com.cyletec.notificationsounds.ui.renderers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cyletec.notificationsounds.R;
import com.cyletec.notificationsounds.model.SoundOption;

public class OptionsRenderer extends Renderer<SoundOption> {

    @InjectView(R.id.optionNameTextView)
    TextView optionNameTextView;
    @InjectView(R.id.optionImageView)
    ImageView optionImageView;

    private OptionsRenderer(SoundOption content, LayoutInflater inflater, ViewGroup parent) {
        super(content);

        rootView = inflater.inflate(R.layout.item_option, parent, false);
        rootView.setTag(this);
        ButterKnife.inject(this, rootView);
    }

    public OptionsRenderer() {
    }


    @Override
    public View render(Context ctx) {
        optionImageView.setImageResource(getContent().getImageResourceId());
        // The option holds a string resource id, so setText resolves the text from the app's
        // resources rather than showing the number.
        optionNameTextView.setText(getContent().getOptionStringResourceId());
        return rootView;
    }

    @Override
    protected <T> Renderer create(T content, LayoutInflater inflater, ViewGroup parent) {
        return new OptionsRenderer((SoundOption) content, inflater, parent);
    }
}
