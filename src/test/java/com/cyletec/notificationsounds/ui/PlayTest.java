/*
 * Checks playback from a sounds list through Robolectric's shadow media player. Tapping a row
 * plays, pauses, resumes or switches sounds, and each row's icon has to follow: pause while its
 * sound plays, play otherwise. Further cases cover a sound reaching its end, a sound that fails to
 * prepare, slow loading that must not hold the screen, playing right after a sound is set as
 * ringtone, and a recreated screen whose old rows must stop following playback. take gives a row's
 * sound its load time and play time before the row is tapped.
 */
package com.cyletec.notificationsounds.ui;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.cyletec.notificationsounds.R;
import com.cyletec.notificationsounds.model.Category;
import com.cyletec.notificationsounds.model.Sound;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayTest extends AppTest {

    private static ImageView icon(ListView list, int row) {
        ImageView play = list.getChildAt(row).findViewById(R.id.playImageView);
        // Every check made through icon also requires the progress bar to be hidden, meaning
        // loading has ended.
        assertEquals(View.GONE, list.getChildAt(row).findViewById(R.id.progressBar).getVisibility());
        return play;
    }

    /** Gives a row's sound the time that it takes to load and to play. */
    private static void take(ListView list, int row, int loading, int playing) {
        // MediaInfo takes the duration first and the preparation delay second, hence playing
        // before loading.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(((Sound) list.getItemAtPosition(row)).getUrl()),
                new ShadowMediaPlayer.MediaInfo(playing, loading));
    }

    @Test
    public void playsPausesResumesAndSwitches() throws Exception {
        ListView sounds = list(openCategory(launch(), 0));
        click(sounds, 0);
        assertTrue(shows(icon(sounds, 0), R.drawable.ic_pause));
        click(sounds, 0);
        assertTrue(shows(icon(sounds, 0), R.drawable.ic_play));
        click(sounds, 0);
        assertTrue(shows(icon(sounds, 0), R.drawable.ic_pause));
        // Tapping another row stops the first one: row 0 goes back to play while row 1 shows
        // pause.
        click(sounds, 1);
        assertTrue(shows(icon(sounds, 0), R.drawable.ic_play));
        assertTrue(shows(icon(sounds, 1), R.drawable.ic_pause));
        // Hand bell lasts 400 ms: its completion resets the row.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(shows(icon(sounds, 1), R.drawable.ic_play));
    }

    @Test
    public void showsTheErrorForASoundThatCannotBePrepared() throws Exception {
        // Gson's default leniency accepts the unquoted names and single quotes; this category's
        // only sound is one the test expects to fail while it is prepared.
        Category category = new Gson().fromJson("{title: 'Lost', sounds: [{id: 1, name: 'Gone', "
                + "url: 'http://sounds-api.example/apps/ringtoneclones/christmas/gone.wav', filename: 'gone.wav'}]}", Category.class);
        // Started through start, so the Category crosses a parcel as a real intent extra does.
        Intent intent = new Intent(SoundsActivity.ACTION_SHOW_ALL).putExtra(SoundsActivity.ARG_CATEGORY, category);
        SoundsActivity activity = start(SoundsActivity.class, intent);
        click(list(activity), 0);
        waitFor(activity, "Can't play this sound");
        assertTrue(shows(icon(list(activity), 0), R.drawable.ic_play));
        // Tapped again, it is tried again.
        Crouton.cancelAllCroutons();
        // A failed prepare leaves no stuck state: the second tap prepares the sound again and
        // fails the same way.
        click(list(activity), 0);
        waitFor(activity, "Can't play this sound");
        assertTrue(shows(icon(list(activity), 0), R.drawable.ic_play));
    }

    @Test
    public void loadsASlowSoundWithoutHoldingTheScreen() throws Exception {
        ListView sounds = list(openCategory(launch(), 0));
        // Row 0 takes 1000 ms to load and 2000 ms to play.
        take(sounds, 0, 1000, 2000);
        long tapped = SystemClock.uptimeMillis();
        sounds.performItemClick(sounds.getChildAt(0), 0, 0);
        // The click must return before the 1000 ms load ends, so preparation does not block the
        // main thread; the progress bar shows meanwhile.
        assertTrue(SystemClock.uptimeMillis() < tapped + 1000);
        assertEquals(View.VISIBLE, sounds.getChildAt(0).findViewById(R.id.progressBar).getVisibility());
        // Moving the clock past the load delay ends preparation, and the row then shows pause.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(shows(icon(sounds, 0), R.drawable.ic_pause));
    }

    @Test
    public void playsTheSoundJustSetAsRingtone() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SoundsActivity activity = openCategory(launch(), 0);
        ListView sounds = list(activity);
        // A 60 s play time keeps row 0 playing through the whole ringtone step.
        take(sounds, 0, 0, 60000);
        click(sounds, 0);
        // Entry 0 sets row 1's sound as the ringtone while row 0 still plays.
        choose(activity, 1, 0);
        waitFor(activity, "Sound set");
        // Tapping row 1, the row just set, must still stop row 0 and play row 1.
        click(sounds, 1);
        assertTrue(shows(icon(sounds, 0), R.drawable.ic_play));
        assertTrue(shows(icon(sounds, 1), R.drawable.ic_pause));
    }

    @Test
    public void rowsOfAClosedScreenNoLongerFollowTheSounds() throws Exception {
        SoundsActivity activity = openCategory(launch(), 0);
        // This icon belongs to the screen before it was recreated; tapping in the new screen must
        // leave it showing play.
        ImageView closed = icon(list(activity), 0);
        ListView sounds = list(recreate(activity));
        click(sounds, 0);
        assertTrue(shows(icon(sounds, 0), R.drawable.ic_pause));
        assertTrue(shows(closed, R.drawable.ic_play));
    }
}
