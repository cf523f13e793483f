/*
 * Checks the info menu item on the categories screen and on a category's sounds screen. On each,
 * the item must start the attributions screen, which loads a page holding the Attributions
 * heading, logs a Tracker entry for that screen, and leads Up to CategoryActivity.
 */
package com.cyletec.notificationsounds.ui;

import android.app.Activity;

import com.cyletec.notificationsounds.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AttributionsTest extends AppTest {

    @Test
    public void showsTheAttributionsPageFromBothScreens() throws Exception {
        CategoryActivity categories = launch();
        for (Activity screen : new Activity[]{categories, openCategory(categories, 0)}) {
            assertTrue(shadowOf(screen).clickMenuItem(R.id.showInfoAction));
            AttributionsActivity attributions = next(screen, AttributionsActivity.class);
            String page = shadowOf(attributions.webView).getLastLoadedUrl();
            assertEquals("http://sounds-api.example/apps/ringtoneclones/christmas/attributions.html", page);
            // The \A delimiter matches only at the start of the input, so next() returns the whole
            // page as one token.
            assertTrue(new Scanner(new URL(page).openStream(), "UTF-8").useDelimiter("\\A").next().contains("<h1>Attributions</h1>"));
            // Only the latest Tracker entry is checked, so the entry logged by this attributions
            // screen must be the last one.
            assertTrue(ShadowLog.getLogsForTag("Tracker").get(ShadowLog.getLogsForTag("Tracker").size() - 1).msg.contains(" Attributions "));
            assertTrue(shadowOf(attributions).clickMenuItem(android.R.id.home));
            assertEquals(CategoryActivity.class.getName(), attributions.getSupportParentActivityIntent().getComponent().getClassName());
        }
    }
}
