/*
 * Checks the path from a category tap to its sounds screen. With an interstitial loaded, the
 * category opens only after the ad is shown and closed. A second tap, made while the next ad is
 * still loading, still leads to its category. Each sounds screen carries its category's title and
 * sounds, keeps its drawer locked closed, and leads Up to CategoryActivity.
 */
package com.cyletec.notificationsounds.ui;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;

import org.junit.Test;

import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OpenCategoryTest extends AppTest {

    @Test
    public void opensEachTappedCategoryThroughTheInterstitial() throws Exception {
        CategoryActivity categories = launch();
        // The interstitial is loaded: the tap shows it, and its closing opens the category.
        assertTrue(categories.interstitial.isLoaded());
        // The view passed is null; the click reaches the list's listener with the position alone.
        list(categories).performItemClick(null, 0, 0);
        // Looper tasks run one at a time, stopping at the first started activity; idling the whole
        // loop could let the next interstitial finish loading before the isLoading check.
        while (shadowOf(categories).peekNextStartedActivity() == null) {
            shadowOf(getMainLooper()).runOneTask();
        }
        Intent bellsIntent = shadowOf(categories).getNextStartedActivity();
        // The next interstitial is still loading: the tap waits for it.
        assertTrue(categories.interstitial.isLoading());
        SoundsActivity carols = openCategory(categories, 1);
        assertEquals("Carols", carols.getTitle());
        assertEquals(Arrays.asList("Choir hum", "Silent chime"), names(list(carols)));

        // The Bells intent, taken before Carols opened, is only started now, and it crosses a
        // parcel as it would on a device.
        SoundsActivity bells = start(SoundsActivity.class, bellsIntent);
        assertEquals("Bells", bells.getTitle());
        assertEquals(Arrays.asList("Church bell", "Hand bell", "Sleigh bells"), names(list(bells)));
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, bells.mDrawerLayout.getDrawerLockMode(Gravity.START));

        // Up goes to the parent that the manifest names.
        assertTrue(shadowOf(bells).clickMenuItem(android.R.id.home));
        assertEquals(CategoryActivity.class.getName(), bells.getSupportParentActivityIntent().getComponent().getClassName());
    }
}
