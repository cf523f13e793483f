/*
 * Drives the option that sets a contact's ringtone, using a contacts provider registered under the
 * contacts authority. For each of the first two rows the test picks a contact, waits for the
 * success message and checks that the provider received the saved file's path as that contact's
 * custom ringtone. A cancelled pick and a pick of an unknown contact must then add no update, and
 * the unknown contact must bring up the error message.
 */
package com.cyletec.notificationsounds.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;

import com.cyletec.notificationsounds.model.Sound;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ContactRingtoneTest extends AppTest {

    /** The device's contacts: Ann (1) and Bob (2). */
    public static class Contacts extends ContentProvider {
        /**
         * Keyed by contact URI, so a second update of the same contact would replace the values
         * stored by the first.
         */
        final Map<Uri, ContentValues> updates = new HashMap<>();

        @Override public boolean onCreate() {
            return true;
        }

        /**
         * Answers by the URI's last segment: ids 1 and 2 give one row and any other id gives an
         * empty cursor, which is why contact 9 fails. The row has three values, so the caller's
         * projection must list exactly three columns or addRow throws.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            String id = uri.getLastPathSegment();
            if (id.equals("1") || id.equals("2")) {
                cursor.addRow(new Object[]{id, id.equals("1") ? "Ann" : "Bob", 1});
            }
            return cursor;
        }

        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) {
            updates.put(uri, values);
            // Reports one changed row for any update.
            return 1;
        }

        @Override public String getType(Uri uri) {
            return null;
        }

        @Override public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Chooses list entry 2 of the options dialog, the contact ringtone, expects a pick intent, and
     * answers it with the given result code and contact URI.
     */
    private static void pick(SoundsActivity activity, int row, int result, Uri contact) {
        choose(activity, row, 2);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        shadowOf(activity).receiveResult(picker, result, new Intent().setData(contact));
    }

    @Test
    public void setsThePickedContactsRingtone() throws Exception {
        // Both permissions are granted in advance, so the screen can save the file and write the
        // contact without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_CONTACTS);
        Contacts contacts = Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        SoundsActivity activity = openCategory(launch(), 0);
        String[] names = {"Ann", "Bob"};
        for (int row = 0; row < 2; row++) {
            // The contact id is row + 1, so row 0 picks contact 1 and row 1 picks contact 2.
            Uri contact = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, row + 1);
            pick(activity, row, Activity.RESULT_OK, contact);
            waitFor(activity, "Ringtone set for " + names[row]);
            // Crouton queues its messages; clearing this one lets the next row's message show at
            // once.
            Crouton.cancelAllCroutons();
            Sound sound = (Sound) list(activity).getItemAtPosition(row);
            // The expected path is the app's audio folder on external storage plus the file's own
            // name, without the folders of its filename.
            File saved = new File(Environment.getExternalStorageDirectory(), "retidoceNotificationSounds/Audio/" + sound.getShortFilename());
            assertEquals(saved.getAbsolutePath(), contacts.updates.get(contact).getAsString(ContactsContract.Data.CUSTOM_RINGTONE));
        }

        // A cancelled pick returns no contact, so it must not update anything.
        pick(activity, 2, Activity.RESULT_CANCELED, null);
        pick(activity, 2, Activity.RESULT_OK, ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 9));
        waitFor(activity, "Can't set the contact's ringtone");
        // Neither the cancelled pick nor contact 9 added an update, so only the two updates from
        // the loop remain.
        assertEquals(2, contacts.updates.size());
    }
}
