/*
 * Drives the sounds screen of the first category through choosing a sound for an option and checks
 * where the result lands. That means a copy of the sample file in external storage, a new
 * MediaStore row, and the system setting pointing at that row. The tests also cover the detour to
 * the write-settings screen, a refused storage permission, a stopped server and a choice made
 * before the activity is recreated. SETTINGS and FLAGS are indexed by the option number passed to
 * choose.
 */
package com.cyletec.notificationsounds.ui;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;


import com.cyletec.notificationsounds.AppHost;
import com.cyletec.notificationsounds.R;
import com.cyletec.notificationsounds.model.Sound;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppOpsManager;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SetRingtoneTest extends AppTest {
    // By option: ringtone, notification sound, (contact ringtone), alarm.
    private static final String[] SETTINGS = {Settings.System.RINGTONE, Settings.System.NOTIFICATION_SOUND, null, Settings.System.ALARM_ALERT};
    /**
     * Media flag that the saved file's MediaStore row must carry, in the same option order as
     * SETTINGS; option 2 has neither flag nor setting, so the tests never choose it.
     */
    private static final String[] FLAGS = {MediaStore.Audio.Media.IS_RINGTONE, MediaStore.Audio.Media.IS_NOTIFICATION, null, MediaStore.Audio.Media.IS_ALARM};

    @Test
    public void setsTheSoundAsRingtoneNotificationOrAlarm() throws Exception {
        // Storage is granted from the start, so that write-settings access, refused just below, is
        // the only hurdle left.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SoundsActivity activity = openCategory(launch(), 0);
        ShadowAppOpsManager appOps = shadowOf(activity.getSystemService(AppOpsManager.class));
        // With write-settings access refused, the first choice must send the user to the system's
        // write-settings screen.
        appOps.setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        ContentResolver resolver = activity.getContentResolver();
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(resolver).getInsertStatements();
        // Three options by two rows give six choices; only the first finds no insert yet and takes
        // the write-settings path, and the other five go straight through.
        for (int option : new int[]{0, 1, 3}) {
            for (int row = 0; row < 2; row++) {
                int before = inserts.size();
                choose(activity, row, option);
                if (inserts.isEmpty()) {
                    // The first time, the write-settings screen is opened, and the app goes on when it is back.
                    assertTrue(AppHost.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null));
                    assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
                    appOps.setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ALLOWED);
                    // Access is allowed before the pause, so the resume finds it granted.
                    ShadowInstrumentation.getInstrumentation().callActivityOnPause(activity);
                    ShadowInstrumentation.getInstrumentation().callActivityOnResume(activity);
                }
                waitFor(activity, "Sound set");
                // Clears the message before the next choice, so the next "Sound set" has to come
                // from that choice.
                Crouton.cancelAllCroutons();
                Sound sound = (Sound) list(activity).getItemAtPosition(row);
                // The saved copy sits in external storage under the sound's short filename and
                // must match, byte for byte, the sample file found by its full filename.
                File saved = new File(Environment.getExternalStorageDirectory(), "retidoceNotificationSounds/Audio/" + sound.getShortFilename());
                assertArrayEquals(Files.readAllBytes(new File("stubs/sample/apps/ringtoneclones/christmas/" + sound.getFilename()).toPath()),
                        Files.readAllBytes(saved.toPath()));
                // Each choice adds exactly one MediaStore row, whose DATA is the saved file's path
                // and whose flag for the option is true.
                assertEquals(before + 1, inserts.size());
                ContentValues media = inserts.get(before).getContentValues();
                assertEquals(saved.getAbsolutePath(), media.get(MediaStore.MediaColumns.DATA));
                assertTrue(media.getAsBoolean(FLAGS[option]));
                // The system setting must point at the new row as the insert URI plus the running
                // count of inserts: after the first choice it ends in /1, after the sixth in /6.
                assertEquals(inserts.get(before).getUri() + "/" + inserts.size(), Settings.System.getString(resolver, SETTINGS[option]));
            }
        }
    }

    @Test
    public void showsTheErrorWhenStorageIsRefusedOrTheServerIsDown() throws Exception {
        SoundsActivity activity = openCategory(launch(), 0);
        String ringtone = Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE);
        // Storage is not granted in this test, so the choice must first ask for it. Answering with
        // a refusal under request code 1 must end in the error message, with the ringtone setting
        // left as it was and no MediaStore row added.
        choose(activity, 0, 0);
        assertTrue(AppHost.idleUntil(() -> shadowOf(activity).getLastRequestedPermission() != null));
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        waitFor(activity, "Something went wrong");
        assertEquals(ringtone, Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE));
        assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());

        Crouton.cancelAllCroutons();
        // With the server stopped, choosing the other row must report the connection failure
        // instead.
        AppHost.stop();
        choose(activity, 1, 0);
        waitFor(activity, "Can't connect. Check your connection and try again.");
    }

    @Test
    public void setsTheRingtoneChosenBeforeTheScreenTurned() throws Exception {
        SoundsActivity activity = openCategory(launch(), 0);
        // Opens row 0's options dialog, then recreates the activity as a turn of the screen does;
        // idling the main looper lets the dialog come back on the new activity.
        options(activity, 0);
        SoundsActivity turned = recreate(activity);
        shadowOf(getMainLooper()).idle();
        // Item 0 of the dialog's list is the ringtone option; the permission request and its
        // answer must reach the new activity, which then sets the sound.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.list), 0);
        assertTrue(AppHost.idleUntil(() -> shadowOf(turned).getLastRequestedPermission() != null));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        turned.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(turned, "Sound set");
    }
}
