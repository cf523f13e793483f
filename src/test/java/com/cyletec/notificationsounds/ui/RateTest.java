/*
 * Checks that the rating prompt stays away on the first three launches of the categories screen,
 * then appears with its Rate It Now and Remind Me Later buttons on a launch made after the stored
 * install date is moved five days back.
 */
package com.cyletec.notificationsounds.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class RateTest extends AppTest {

    @Test
    public void asksForARatingAfterFiveDaysAndThreeLaunches() throws Exception {
        // Each setup is a new launch; getLatestAlertDialog stays null because no alert dialog has
        // been made yet in this test.
        for (int launch = 1; launch <= 3; launch++) {
            Robolectric.buildActivity(CategoryActivity.class).setup();
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
        SharedPreferences rate = RuntimeEnvironment.getApplication().getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE);
        // Moves the stored install date back by 5 days, that is 5 × 86 400 000 = 432 000 000 ms;
        // commit writes it synchronously, so the next launch reads the older date.
        rate.edit().putLong("android_rate_install_date", rate.getLong("android_rate_install_date", 0) - TimeUnit.DAYS.toMillis(5)).commit();
        Robolectric.buildActivity(CategoryActivity.class).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Rate It Now", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("Remind Me Later", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
    }
}
