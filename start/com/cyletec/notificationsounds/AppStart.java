package com.cyletec.notificationsounds;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start, run by the README's start command and not by the tests: it starts the stand-in
 * server, launches the manifest's launcher activity under Robolectric, waits for its list, and
 * prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppHost.start();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        final Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        final View screen = activity.getWindow().getDecorView();
        AppHost.idleUntil(() -> {
            ListView list = screen.findViewById(android.R.id.list);
            return list != null && list.getChildCount() > 0
                    && AppHost.texts(list).stream().filter("(image)"::equals).count() == list.getChildCount();
        });
        System.out.println("\n== " + launcher.getName() + " shows:");
        for (String text : AppHost.texts(screen)) {
            System.out.println("  " + text);
        }
        System.out.println();
        AppHost.stop();
    }
}
