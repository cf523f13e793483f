/*
 * Checks the categories screen against the test server: it shows three rows, each with an image
 * and a title, and with the server stopped it shows the connection error and an empty list.
 */
package com.cyletec.notificationsounds.ui;

import com.cyletec.notificationsounds.AppHost;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class CategoriesTest extends AppTest {

    @Test
    public void listsTheCategoriesWithTheirImages() throws Exception {
        CategoryActivity activity = launch();
        // launch waits only for three rows; this also waits until their images are in, since an
        // image counts as "(image)" in the texts.
        AppHost.idleUntil(() -> AppHost.texts(list(activity)).size() == 6);
        assertEquals(Arrays.asList("(image)", "Bells", "(image)", "Carols", "(image)", "Laughs"),
                AppHost.texts(list(activity)));
    }

    @Test
    public void showsTheErrorWithoutConnection() throws Exception {
        AppHost.stop();
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        waitFor(activity, "Can't connect. Check your connection and try again.");
        assertEquals(0, list(activity).getCount());
    }
}
