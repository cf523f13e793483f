/*
 * Checks a row's options dialog: its title and entries, with the last entry switching between
 * saving and removing the favourite. It also checks that the interstitial shows on every third
 * opening, counted by InterstitialAd log entries.
 */
package com.cyletec.notificationsounds.ui;

import android.app.Dialog;

import com.cyletec.notificationsounds.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class OptionsTest extends AppTest {

    private static List<String> labels(String favourite) {
        return Arrays.asList("Sound options", "Set as ringtone", "Set as notification sound",
                "Set as contact ringtone", "Set as alarm", favourite);
    }

    private static List<String> names(Dialog dialog) {
        return names(dialog.getWindow().getDecorView());
    }

    @Test
    public void opensTheOptionsAndTheInterstitialOnEveryThird() throws Exception {
        SoundsActivity activity = openCategory(launch(), 0);
        // Counting the entries logged so far makes only the openings in this test count.
        int shown = ShadowLog.getLogsForTag("InterstitialAd").size();
        Dialog first = options(activity, 0);
        assertEquals(labels("Save as favourite"), names(first));
        click(first.findViewById(R.id.list), 4);
        assertEquals(labels("Remove from favourites"), names(options(activity, 0)));
        // The first and second openings add no entry.
        assertEquals(shown, ShadowLog.getLogsForTag("InterstitialAd").size());
        assertEquals(labels("Save as favourite"), names(options(activity, 1)));
        // The third opening adds exactly one entry.
        assertEquals(shown + 1, ShadowLog.getLogsForTag("InterstitialAd").size());
    }
}
