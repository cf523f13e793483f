package com.cyletec.notificationsounds.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.cyletec.notificationsounds.AppHost;
import com.cyletec.notificationsounds.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app from its start, with the stand-in server behind its hosts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startHost() throws Exception {
        AppHost.start();
    }

    /** Crouton's queue outlives the test's activities. */
    @After
    public void cancelMessages() {
        Crouton.cancelAllCroutons();
    }

    static List<String> texts(Activity activity) {
        return AppHost.texts(activity.getWindow().getDecorView());
    }

    static void waitFor(Activity activity, String text) throws InterruptedException {
        assertTrue(text, AppHost.idleUntil(() -> texts(activity).contains(text)));
    }

    /** The texts that a view shows, without its images. */
    static List<String> names(View view) {
        List<String> names = AppHost.texts(view);
        names.removeIf("(image)"::equals);
        return names;
    }

    static ListView list(Activity activity) {
        return activity.findViewById(android.R.id.list);
    }

    static void click(ListView list, int position) {
        list.performItemClick(list.getChildAt(position), position, position);
        shadowOf(getMainLooper()).idle();
    }

    /** The categories screen, once its list is in. */
    static CategoryActivity launch() throws InterruptedException {
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        assertTrue(AppHost.idleUntil(() -> list(activity).getChildCount() == 3));
        return activity;
    }

    /** Starts an activity, its intent crossing a parcel as on a device. */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        delivered.setExtrasClassLoader(type.getClassLoader());
        return Robolectric.buildActivity(type, delivered).setup().get();
    }

    /** Starts the activity that the given one started last. */
    static <T extends Activity> T next(Activity activity, Class<T> type) {
        return start(type, shadowOf(activity).getNextStartedActivity());
    }

    /** Recreates an activity, as turning the device does, and returns the new one. */
    static <T extends Activity> T recreate(T activity) {
        ActivityController<T> controller = ReflectionHelpers.getField(shadowOf(activity), "controller");
        return controller.recreate().get();
    }

    /** The sounds screen of a category, opened from the categories screen. */
    static SoundsActivity openCategory(CategoryActivity categories, int position) {
        click(list(categories), position);
        return next(categories, SoundsActivity.class);
    }

    /** Opens a row's options and returns the dialog. */
    static Dialog options(SoundsActivity activity, int row) {
        list(activity).getChildAt(row).findViewById(R.id.optionsBt).performClick();
        shadowOf(getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    static void choose(SoundsActivity activity, int row, int option) {
        click(options(activity, row).findViewById(R.id.list), option);
    }

    static boolean shows(ImageView view, int drawable) {
        return view.getDrawable().getConstantState() == view.getContext().getDrawable(drawable).getConstantState();
    }
}
