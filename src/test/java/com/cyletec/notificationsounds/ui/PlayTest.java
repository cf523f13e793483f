package com.cyletec.notificationsounds.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.cyletec.notificationsounds.R;
import com.cyletec.notificationsounds.model.Category;
import com.google.gson.Gson;

import org.junit.Test;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayTest extends AppTest {

    private static ImageView icon(ListView list, int row) {
        ImageView play = (ImageView) list.getChildAt(row).findViewById(R.id.playImageView);
        assertEquals(View.GONE, list.getChildAt(row).findViewById(R.id.progressBar).getVisibility());
        return play;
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
        click(sounds, 1);
        assertTrue(shows(icon(sounds, 0), R.drawable.ic_play));
        assertTrue(shows(icon(sounds, 1), R.drawable.ic_pause));
        // Hand bell lasts 400 ms: its completion resets the row.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(shows(icon(sounds, 1), R.drawable.ic_play));
    }

    @Test
    public void showsTheErrorForASoundThatCannotBePrepared() throws Exception {
        Category category = new Gson().fromJson("{title: 'Lost', sounds: [{id: 1, name: 'Gone', "
                + "url: 'http://sounds-api.example/apps/ringtoneclones/christmas/gone.wav', filename: 'gone.wav'}]}", Category.class);
        Intent intent = new Intent(SoundsActivity.ACTION_SHOW_ALL).putExtra(SoundsActivity.ARG_CATEGORY, category);
        SoundsActivity activity = start(SoundsActivity.class, intent);
        click(list(activity), 0);
        waitFor(activity, "Can't play this sound");
        assertTrue(shows(icon(list(activity), 0), R.drawable.ic_play));
    }
}
