/*
 * Checks the promo dialog that the categories screen opens when it is resumed. The tests cover
 * what the dialog shows, that Install opens the store page and closes it, and that an app is
 * offered on two returns but not a third. They also check that an installed app or a stopped
 * server leaves the dialog closed, and that an answer arriving after the screen is destroyed
 * throws nothing. Each test sets up the activity, then calls comeBack, which pauses and resumes it
 * and waits for the dialog to fill or close.
 */
package com.cyletec.notificationsounds.ui;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.cyletec.notificationsounds.AppHost;
import com.cyletec.notificationsounds.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PromoTest extends AppTest {
    /**
     * JUnit makes a new test object for each test method, so each test drives a fresh activity
     * that is not yet created.
     */
    private final ActivityController<CategoryActivity> categories = Robolectric.buildActivity(CategoryActivity.class);

    /** Leaves the categories screen and comes back: the promo dialog opens and asks for its app. */
    private Dialog comeBack() throws InterruptedException {
        categories.pause().resume();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Waits, 10 s at most, until the dialog is closed or its app block shows three texts
        // (image, name and description). The false result of idleUntil is ignored, so callers
        // check isShowing themselves.
        AppHost.idleUntil(() -> !dialog.isShowing() || AppHost.texts(dialog.findViewById(R.id.appLayout)).size() == 3);
        return dialog;
    }

    @Test
    public void showsThePromotedAppAndInstallsIt() throws Exception {
        categories.setup();
        Dialog dialog = comeBack();
        assertEquals(Arrays.asList("You may also like", "(image)", "Snow Globe", "Shake your phone and watch the snow fall", "Cancel", "Install"),
                AppHost.texts(dialog.getWindow().getDecorView()));
        // Install must start a view intent on the promoted app's store page and close the dialog.
        dialog.findViewById(R.id.installButton).performClick();
        Intent store = shadowOf(categories.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.snowglobe", store.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void promotesAnAppTwiceAtMost() throws Exception {
        categories.setup();
        // Two rounds of showing and cancelling; the third return, below, must leave the dialog
        // closed.
        for (int back = 1; back <= 2; back++) {
            Dialog dialog = comeBack();
            assertTrue(dialog.isShowing());
            dialog.findViewById(R.id.cancelButton).performClick();
            assertFalse(dialog.isShowing());
        }
        assertFalse(comeBack().isShowing());
    }

    @Test
    public void promotesNoAppThatIsInstalled() throws Exception {
        categories.setup();
        // With the package registered as installed, the dialog must stay closed, and the default
        // preferences must hold 100 under the package name.
        shadowOf(categories.get().getPackageManager()).addPackage("com.example.snowglobe");
        assertFalse(comeBack().isShowing());
        assertEquals(100, PreferenceManager.getDefaultSharedPreferences(categories.get()).getInt("com.example.snowglobe", 0));
    }

    @Test
    public void closesWithoutTheServer() throws Exception {
        categories.setup();
        // With the server stopped, the promo request has nothing to reach, and the dialog must end
        // up closed.
        AppHost.stop();
        assertFalse(comeBack().isShowing());
    }

    @Test
    public void closesWithTheScreenBeforeTheAnswer() throws Exception {
        // The first resume starts the promo request; the activity is then paused, stopped and
        // destroyed before the answer runs on the main thread, and the test passes as long as
        // handling that answer throws nothing.
        categories.setup().pause().resume().pause().stop().destroy();
        // Waits for the answer to be posted, then lets it come to the closed dialog.
        for (int i = 0; i < 200 && shadowOf(getMainLooper()).isIdle(); i++) {
            Thread.sleep(50);
        }
        shadowOf(getMainLooper()).idle();
    }
}
