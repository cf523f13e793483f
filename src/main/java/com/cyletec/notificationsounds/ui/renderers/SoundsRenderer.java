/*
 * Renders a sound as a row with a play indicator, a loading spinner and an options button, and
 * keeps the indicator in step with playback through the event bus. Bound renderers subscribe while
 * their row is attached. The loading, playing and played handlers act only when the event's sound
 * id matches this row's, while the reset event applies to every row. resetView redraws the row
 * from the playing flag.
 */
package com.cyletec.notificationsounds.ui.renderers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cyletec.notificationsounds.R;
import com.cyletec.notificationsounds.events.ResetSoundsStateEvent;
import com.cyletec.notificationsounds.events.ShowSoundOptionsDialog;
import com.cyletec.notificationsounds.events.SoundLoadingEvent;
import com.cyletec.notificationsounds.events.SoundPlayedEvent;
import com.cyletec.notificationsounds.events.SoundPlayingEvent;
import com.cyletec.notificationsounds.helpers.BusHelper;
import com.cyletec.notificationsounds.model.Sound;
import com.squareup.otto.Subscribe;

public class SoundsRenderer extends Renderer<Sound> {

    @InjectView(R.id.soundNameTextView)
    TextView soundNameTextView;
    @InjectView(R.id.playImageView)
    ImageView playImageView;
    @InjectView(R.id.progressBar)
    ProgressBar progressBar;
    @InjectView(R.id.optionsBt)
    ImageButton optionsBt;

    /**
     * True from a matching SoundPlayingEvent until the next matching SoundPlayedEvent or any
     * ResetSoundsStateEvent.
     */
    private boolean playing;

    private SoundsRenderer(Sound content, LayoutInflater inflater, ViewGroup parent) {
        super(content);
        rootView = inflater.inflate(R.layout.item_sound, parent, false);
        rootView.setTag(this);
        ButterKnife.inject(this, rootView);

        // Only renderers built with content subscribe, and only while their row is in a window,
        // so the rows of a closed list stop hearing events. The no-arg prototype never registers.
        rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                BusHelper.register(SoundsRenderer.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                BusHelper.unregister(SoundsRenderer.this);
            }
        });
    }

    public SoundsRenderer() {
    }


    @Override
    public View render(Context ctx) {
        soundNameTextView.setText(getContent().getName());
        // The indicator is redrawn from playing, so rendering again while this row's sound plays
        // keeps the pause icon.
        resetView();

        optionsBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getContent is read at click time, so the event carries whatever sound this
                // renderer holds when tapped.
                BusHelper.post(new ShowSoundOptionsDialog(getContent()));
            }
        });

        return rootView;
    }

    @Override
    protected <T> Renderer create(T content, LayoutInflater inflater, ViewGroup parent) {
        return new SoundsRenderer((Sound) content, inflater, parent);
    }

    @Subscribe
    public void soundIsLoading(SoundLoadingEvent event) {
        // Only the row whose sound id matches, say 7 against 7, hides its play icon and shows the
        // spinner; other rows ignore the event.
        if (event.getmSound().getId() == getContent().getId()) {
            playImageView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void resetSoundState(ResetSoundsStateEvent event) {
        // Applies to every row regardless of sound, clearing playing and hiding any spinner that
        // is showing.
        playing = false;
        resetView();
    }

    @Subscribe
    public void soundIsPlaying(SoundPlayingEvent event) {
        if (event.getmSound().getId() == getContent().getId()) {
            // Set before resetView, so the redraw shows pause and hides the spinner that
            // soundIsLoading made visible.
            playing = true;
            resetView();
            playImageView.setImageResource(R.drawable.ic_pause);
        }
    }

    @Subscribe
    public void soundPlayed(SoundPlayedEvent event) {
        if (event.getmSound().getId() == getContent().getId()) {
            // Cleared before resetView, so the row goes back to the play icon with no spinner.
            playing = false;
            resetView();
            playImageView.setImageResource(R.drawable.ic_play);
        }
    }

    /**
     * Always makes the play image visible and hides the spinner; the image shows pause while
     * playing and play otherwise.
     */
    private void resetView() {
        playImageView.setVisibility(View.VISIBLE);
        if (playing) {
            playImageView.setImageResource(R.drawable.ic_pause);
        } else {
            playImageView.setImageResource(R.drawable.ic_play);
        }
        progressBar.setVisibility(View.GONE);
    }
}
