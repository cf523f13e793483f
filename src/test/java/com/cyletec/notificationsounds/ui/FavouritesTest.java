/*
 * Checks favourites across screens. Sounds saved from two categories appear on the favourites
 * screen reached through the drawer; one of them plays there, and removing another takes it off
 * both that screen and a newly opened one. With no favourites, a dialog's negative button leads
 * back to the categories and finishes the screen.
 */
package com.cyletec.notificationsounds.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.ImageView;
import android.widget.ListView;

import com.cyletec.notificationsounds.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Collections;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FavouritesTest extends AppTest {

    private static SoundsActivity openFavourites(CategoryActivity categories) {
        // Drawer entry 1 is the favourites: BaseActivity starts SoundsActivity with the favourites
        // action for it.
        click(categories.mDrawerList, 1);
        return next(categories, SoundsActivity.class);
    }

    @Test
    public void savesListsAndRemovesFavourites() throws Exception {
        CategoryActivity categories = launch();
        // Option 4 toggles the favourite: row 0 of category 0 and row 1 of category 2 are saved.
        choose(openCategory(categories, 0), 0, 4);
        choose(openCategory(categories, 2), 1, 4);
        SoundsActivity favourites = openFavourites(categories);
        assertEquals(Arrays.asList("Church bell", "Ho ho ho"), names(list(favourites)));
        click(list(favourites), 1);
        assertTrue(shows((ImageView) list(favourites).getChildAt(1).findViewById(R.id.playImageView), R.drawable.ic_pause));

        Dialog options = options(favourites, 0);
        assertTrue(names(options.getWindow().getDecorView()).contains("Remove from favourites"));
        click((ListView) options.findViewById(R.id.list), 4);
        assertEquals(Collections.singletonList("Ho ho ho"), names(list(favourites)));
        // The newly opened favourites screen also lacks the removed sound, so the removal was
        // stored and not only taken out of the adapter.
        assertEquals(Collections.singletonList("Ho ho ho"), names(list(openFavourites(categories))));
    }

    @Test
    public void leadsBackToTheCategoriesWithoutFavourites() throws Exception {
        SoundsActivity favourites = openFavourites(launch());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No favourites", shadowOf(dialog).getTitle());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(CategoryActivity.class.getName(), shadowOf(favourites).getNextStartedActivity().getComponent().getClassName());
        assertTrue(favourites.isFinishing());
    }
}
