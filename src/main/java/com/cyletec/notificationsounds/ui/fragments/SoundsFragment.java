/*
 * Lists sounds and plays one at a time from its URL when tapped. It can also make a chosen sound
 * the device ringtone, notification sound or alarm sound, or a contact's ringtone. Playback keeps
 * one MediaPlayer, the selected sound and a prepared flag, and posts each state change on the
 * event bus. Setting a sound runs in stages that share fields: an options-dialog callback or the
 * contact picker's result fetches the MP3 through the API client and stores the body and pending
 * operation. checkWriteStoragePermission then checks permissions before makeOperation writes the
 * file and updates the media store, system settings or contact. Bus events arrive only while the
 * fragment is resumed.
 */
package com.cyletec.notificationsounds.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ListFragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.cyletec.notificationsounds.R;
import com.cyletec.notificationsounds.events.ResetSoundsStateEvent;
import com.cyletec.notificationsounds.events.ShowInterstitialEvent;
import com.cyletec.notificationsounds.events.ShowSoundOptionsDialog;
import com.cyletec.notificationsounds.events.SoundLoadingEvent;
import com.cyletec.notificationsounds.events.SoundPlayedEvent;
import com.cyletec.notificationsounds.events.SoundPlayingEvent;
import com.cyletec.notificationsounds.helpers.BusHelper;
import com.cyletec.notificationsounds.helpers.CroutonHelper;
import com.cyletec.notificationsounds.helpers.DialogHelper;
import com.cyletec.notificationsounds.model.Sound;
import com.cyletec.notificationsounds.net.NotificationSoundsApiClient;
import com.cyletec.notificationsounds.ui.adapters.RendererAdapter;
import com.cyletec.notificationsounds.ui.fragments.dialogs.ListDialogFragment;
import com.cyletec.notificationsounds.ui.fragments.dialogs.ProgressDialogFragment;
import com.cyletec.notificationsounds.ui.renderers.SoundsRenderer;
import com.squareup.otto.Subscribe;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedInput;

public class SoundsFragment extends ListFragment implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, ListDialogFragment.OnListDialogDialogCallback {

    private static final String TAG = SoundsFragment.class.getSimpleName();
    private static final String ARG_SOUNDS = "arg_sounds";
    private static final String ARG_IS_FAVORITES_LIST = "arg_is_favorites_list";
    /**
     * Has the same value, 1, as MY_PERMISSIONS_REQUEST_WRITE_CONTACTS, so the request code alone
     * does not show which permission was asked for.
     */
    public static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 1;
    private final static String SOUND_OPTIONS_DIALOG = "SOUND_OPTIONS_DIALOG";
    /**
     * Values for the operation field, read by makeOperation to choose between setRingtone and
     * setContactRingtone.
     */
    private static final int SET_RINGTONE = 0;
    private static final int SET_CONTACT_RINGTONE = 1;
    public static final int CONTACT_CHOOSER_ACTIVITY_CODE = 7729;
    public static final int MY_PERMISSIONS_REQUEST_WRITE_CONTACTS = 1;

    /**
     * The sounds given to newInstance, copied into the adapter once in onCreate; later removals
     * change only the adapter.
     */
    private ArrayList<Sound> mSounds;
    /**
     * When true, choosing "save as favorite" removes the row from this list.
     */
    private boolean isFavoritesList;
    /**
     * The one player for the tapped sound; null before the first tap and after onError releases
     * it.
     */
    private MediaPlayer mPlayer;
    /**
     * Set to true only in onPrepared and reset to false for each new load, so a tap during
     * buffering loads the sound again instead of toggling.
     */
    private boolean prepared;
    /**
     * The sound whose player is current; it stays set after an error or completion, so
     * SoundPlayedEvent can still name it.
     */
    private Sound selectedSound;
    /**
     * The sound of the pending set-as operation, kept between the network callback, the permission
     * steps and the file write.
     */
    private Sound operationSound;
    /**
     * Kind flags copied from downloadRingtone's success callback; setSoundAs applies only the
     * first true one, in this order.
     */
    private boolean ringtone;
    private boolean notification;
    private boolean alarm;
    private RendererAdapter<Sound> adapter;
    /**
     * The downloaded MP3 response body, held until makeOperation streams it to disk.
     */
    private TypedInput body;
    /**
     * The picked contact's URI from the picker result, queried by setContactRingtone.
     */
    private Uri contactData;
    private int operation;
    /**
     * Set just before the system write-settings screen opens, so onResume knows to run the
     * permission chain again.
     */
    private boolean settingsChangeActivity;

    public SoundsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment SoundsFragment.
     */
    public static SoundsFragment newInstance(ArrayList<Sound> sounds, boolean favorites) {
        // The sounds and the favorites flag go into the arguments bundle, which onCreate reads
        // back.
        SoundsFragment fragment = new SoundsFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_SOUNDS, sounds);
        args.putBoolean(ARG_IS_FAVORITES_LIST, favorites);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lifts every StrictMode check for this thread. Without it, the file writes in
        // downloadMp3File would be flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // Without arguments mSounds stays null and isFavoritesList stays false.
        if (getArguments() != null) {
            mSounds = getArguments().getParcelableArrayList(ARG_SOUNDS);
            isFavoritesList = getArguments().getBoolean(ARG_IS_FAVORITES_LIST, false);
        }
        adapter = new RendererAdapter<Sound>(LayoutInflater.from(getActivity()), new SoundsRenderer(), getActivity());
        adapter.addElements(mSounds);
        setListAdapter(adapter);
        settingsChangeActivity = false;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setEmptyText(getString(R.string.loading));
    }

    @Override
    public void onResume(){
        super.onResume();
        BusHelper.register(this);
        // Coming back from the write-settings screen runs the permission check again, and reaches
        // the pending operation if the setting was granted.
        if(settingsChangeActivity){
            makeOperation(true);
            settingsChangeActivity = false;
        }
    }

    @Override
    public void onPause(){
        super.onPause();
        // Unregistering here means showSoundOptionsDialog gets no events while the fragment is
        // paused.
        BusHelper.unregister(this);
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // Posted on every tap, before playback state changes, so rows can clear their indicators
        // before the new event arrives.
        BusHelper.post(new ResetSoundsStateEvent());
        final Sound sound = adapter.getItem(position);
        // Clicking the sound that already has a prepared player toggles pause and resume. Any
        // other sound, or one still loading, replaces the player.
        if (selectedSound != null && sound.getId() == selectedSound.getId() && mPlayer != null && prepared) {
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
                BusHelper.post(new SoundPlayedEvent(selectedSound));
            } else {
                mPlayer.start();
                BusHelper.post(new SoundPlayingEvent(selectedSound));
            }
        } else {
            // The old player is paused and released, and SoundPlayedEvent names the previous
            // selectedSound before that field is replaced.
            if (mPlayer != null) {
                if (mPlayer.isPlaying()) mPlayer.pause();
                mPlayer.release();
                mPlayer = null;
                BusHelper.post(new SoundPlayedEvent(selectedSound));
            }
            selectedSound = sound;
            prepared = false;
            try {
                BusHelper.post(new SoundLoadingEvent(selectedSound));
                mPlayer = new MediaPlayer();
                mPlayer.setOnPreparedListener(this);
                mPlayer.setOnCompletionListener(this);
                mPlayer.setOnErrorListener(this);
                // The notification stream sets which volume control governs the preview.
                mPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
                mPlayer.setDataSource(selectedSound.getUrl());
                // Buffers the remote file off the main thread. onPrepared starts it.
                mPlayer.prepareAsync();
            } catch (Exception e) {
                // Any failure while setting up goes through the same release-and-report path as a
                // player error.
                onError(mPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.d(TAG, "onPrepared");
        // Marking the player prepared lets a later tap on the same sound pause or resume it
        // instead of reloading.
        prepared = true;
        mp.start();
        BusHelper.post(new SoundPlayingEvent(selectedSound));
    }

    /**
     * A sound that fails to load, as the player reports it or as setDataSource throws, releases
     * its player, so the next tap loads it anew, and shows the error.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true tells MediaPlayer the error was handled, so onCompletion is not also
        // called.
        mp.release();
        mPlayer = null;
        BusHelper.post(new SoundPlayedEvent(selectedSound));
        CroutonHelper.showErrorMessage(getActivity(), R.string.error_playing);
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.d(TAG, "onCompletion");
        // The player is kept and stays prepared, so tapping the same sound again calls start() on
        // the completed player, which plays it from the beginning.
        BusHelper.post(new SoundPlayedEvent(selectedSound));
    }

    @Subscribe
    public void showSoundOptionsDialog(ShowSoundOptionsDialog event) {
        // An interstitial event is posted before the options dialog for the sound in the event is
        // shown; this fragment receives the dialog's choice through its callbacks.
        BusHelper.post(new ShowInterstitialEvent());
        ListDialogFragment listDialogFragment =
                ListDialogFragment.newInstance(event.getmSound(), this);
        listDialogFragment.show(getFragmentManager(), SOUND_OPTIONS_DIALOG);
    }

    @Override
    public void onSetAsRingtoneSelected(Sound sound) {
        // Each set-as choice passes exactly one true flag; the alarm choice, for example, passes
        // (false, false, true), so setSoundAs takes its alarm branch.
        downloadRingtone(sound, true, false, false);
    }

    @Override
    public void onSetAsNotificationSoundSelected(Sound sound) {
        downloadRingtone(sound, false, true, false);
    }

    @Override
    public void onSetAsContactRingtoneSelected(Sound sound) {
        // The sound is stored now because the picker result arrives later in onActivityResult,
        // which fetches this sound's file.
        operationSound = sound;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
        startActivityForResult(intent, CONTACT_CHOOSER_ACTIVITY_CODE);
    }

    @Override
    public void onSetAsAlarmRingtoneSelected(Sound sound) {
        downloadRingtone(sound, false, false, true);

    }

    @Override
    public void onSaveAsFavoriteSelected(Sound sound) {
        // In any other list this callback changes nothing here.
        if (isFavoritesList) {
            adapter.removeElement(sound);
        }
    }

    private void downloadRingtone(final Sound sound, final boolean ringtone,
                           final boolean notification, final boolean alarm){
        // Nothing happens when the fragment is not attached, so no request is made and no dialog
        // is shown.
        if (getActivity() != null && isAdded()) {
            final ProgressDialogFragment progressDialogFragment = DialogHelper.showLoadingDialog(
                    getActivity(), getFragmentManager(), getString(R.string.setting_ringtone));
            NotificationSoundsApiClient.getNotificationSoundsApiClient().
                    getMp3File(sound.getFilename(), new Callback<Response>() {
                        @Override
                        public void success(Response response, Response response2) {
                            try {
                                // A failing dismiss is only logged and does not stop the operation
                                // from going on.
                                progressDialogFragment.dismiss();
                            }catch (Exception ex){
                                ex.printStackTrace();
                            }
                            Log.e(TAG, response.getBody().toString());
                            body = response.getBody();
                            operationSound = sound;
                            SoundsFragment.this.ringtone = ringtone;
                            SoundsFragment.this.notification = notification;
                            SoundsFragment.this.alarm = alarm;
                            // Set here so checkWriteStoragePermission knows whether the contacts
                            // permission is also needed.
                            operation = SET_RINGTONE;
                            checkWriteStoragePermission();
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // On failure only an error is shown; nothing is stored and no
                            // permission is checked.
                            CroutonHelper.showErrorMessage(getActivity(), R.string.connection_error);
                            try {
                                progressDialogFragment.dismiss();
                            }catch (Exception ex){
                                ex.printStackTrace();
                            }
                        }
                    });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the contact picker's request code is handled; other results are ignored.
        switch (requestCode) {
            case CONTACT_CHOOSER_ACTIVITY_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    final ProgressDialogFragment progressDialogFragment = DialogHelper.showLoadingDialog(
                            getActivity(), getFragmentManager(), R.string.setting_ringtone);
                    NotificationSoundsApiClient.getNotificationSoundsApiClient().
                            getMp3File(operationSound.getFilename(), new Callback<Response>() {
                                @Override
                                public void success(Response response, Response response2) {
                                    progressDialogFragment.dismiss();
                                    Log.e(TAG, response.getBody().toString());
                                    body = response.getBody();
                                    // The picker intent was captured as final, so its contact URI
                                    // is read only once the file has arrived.
                                    contactData = data.getData();
                                    operation = SET_CONTACT_RINGTONE;
                                    checkWriteStoragePermission();
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    CroutonHelper.showErrorMessage(getActivity(), R.string.connection_error);
                                    progressDialogFragment.dismiss();
                                }
                            });
                }
                break;
        }
    }

    /**
     * Streams the response body into the app's folder on external storage and returns the file, or
     * null on any IOException after showing an error; both callers skip their update on null.
     */
    private File downloadMp3File(Sound sound, TypedInput body){
        File f = null;
        try {
            File baseDir = new File(Environment.getExternalStorageDirectory(), "/retidoceNotificationSounds/Audio/");
            // The folder is created on first use; an existing file with the same short name is
            // overwritten by the output stream.
            if (!baseDir.exists()) {
                baseDir.mkdirs();
            }
            String fileName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/retidoceNotificationSounds/Audio/";
            f = new File(fileName +"/", sound.getShortFilename());
            try (BufferedInputStream reader = new BufferedInputStream(body.in());
                 BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(f))) {
                byte[] data = new byte[1024];
                int count = -1;
                // Copies in blocks of at most 1024 bytes; a 2500-byte body is written as 1024,
                // 1024 and then 452 bytes, until read returns -1.
                while ((count = reader.read(data, 0, 1024)) != -1) {
                    out.write(data, 0, count);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            CroutonHelper.showErrorMessage(getActivity(), R.string.error);
            f = null;
        }
        return f;
    }

    /**
     * Registers the file in the media store with its kind flags, then points the matching system
     * default at the new entry.
     */
    private void setSoundAs(File f, Sound sound, boolean ringtone, boolean notification, boolean alarm) {
        if (getActivity() != null && isAdded()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, f.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, sound.getName());
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            values.put(MediaStore.MediaColumns.SIZE, f.length());
            values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
            values.put(MediaStore.Audio.Media.IS_RINGTONE, ringtone);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, notification);
            values.put(MediaStore.Audio.Media.IS_ALARM, alarm);
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);

            Uri uri = MediaStore.Audio.Media.getContentUriForPath(f.getAbsolutePath());
            // Any row already holding this path is deleted first, so setting the same sound again
            // replaces its entry instead of adding a second one.
            getActivity().getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{f.getAbsolutePath()});
            Uri newUri = getActivity().getContentResolver().insert(uri, values);

            try {
                // Only one default is changed per call: ringtone wins over notification, and
                // notification over alarm. Both the RingtoneManager default and the
                // Settings.System key are written.
                if(ringtone){
                    RingtoneManager.setActualDefaultRingtoneUri(getActivity(), RingtoneManager.TYPE_RINGTONE, newUri);
                    Settings.System.putString(getActivity().getContentResolver(), Settings.System.RINGTONE, newUri.toString());
                }else if(notification){
                    RingtoneManager.setActualDefaultRingtoneUri(getActivity(), RingtoneManager.TYPE_NOTIFICATION, newUri);
                    Settings.System.putString(getActivity().getContentResolver(), Settings.System.NOTIFICATION_SOUND, newUri.toString());
                }else if(alarm){
                    RingtoneManager.setActualDefaultRingtoneUri(getActivity(), RingtoneManager.TYPE_ALARM, newUri);
                    Settings.System.putString(getActivity().getContentResolver(), Settings.System.ALARM_ALERT, newUri.toString());
                }
                CroutonHelper.showConfirmMessage(getActivity(), R.string.ringtone_set_sucessfully);
            }catch (Exception ex){
                ex.printStackTrace();
                CroutonHelper.showErrorMessage(getActivity(), R.string.error);
            }
        }
    }

    /**
     * Writes the stored body to disk, reads the picked contact's ID and display name, and sets the
     * contact's custom ringtone to the file's path.
     */
    private void setContactRingtone() {
        File f = downloadMp3File(operationSound, body);
        if(f != null){
            try {
                String contactId = contactData.getLastPathSegment();
                final String[] PROJECTION =
                        {
                                ContactsContract.Contacts._ID,
                                ContactsContract.Contacts.DISPLAY_NAME,
                                ContactsContract.Contacts.HAS_PHONE_NUMBER,
                        };
                Cursor localCursor = getActivity().getContentResolver().query(contactData, PROJECTION, null, null, null);
                String contactID;
                String contactDisplayName;
                try {
                    // The cursor is closed in finally even when a column is missing; any exception
                    // here ends in the error message below.
                    localCursor.moveToFirst();
                    contactID = localCursor.getString(localCursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                    contactDisplayName = localCursor.getString(localCursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
                } finally {
                    localCursor.close();
                }
                Uri localUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactID);

                ContentValues localContentValues = new ContentValues();
                localContentValues.put(ContactsContract.Data.RAW_CONTACT_ID, contactId);
                localContentValues.put(ContactsContract.Data.CUSTOM_RINGTONE, f.getAbsolutePath());

                getActivity().getContentResolver().update(localUri, localContentValues, null, null);
                // The display name read above fills in the confirmation text.
                CroutonHelper.showConfirmMessage(getActivity(), getString(R.string.contact_ringtone_set_sucessfully, contactDisplayName));
            } catch (Exception ex) {
               ex.printStackTrace();
                CroutonHelper.showErrorMessage(getActivity(), R.string.error_ringtone);
            }
        }
    }

    /**
     * Uses the flags stored by downloadRingtone's success callback, so those must be set before
     * this runs.
     */
    private void setRingtone(){
        File f = downloadMp3File(operationSound, body);
        if(f != null){
            setSoundAs(f, operationSound, ringtone, notification, alarm);
        }
    }


    /**
     * Checks permissions in a fixed order and stops at the first missing one: storage, then
     * contacts only for a contact operation, then on Android 6.0 and later the write-settings
     * permission. Only when all pass does the pending operation run. On Android 6.0 and later a
     * contact operation also needs write-settings access.
     */
    private void checkWriteStoragePermission(){
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Once a runtime permission is requested, the chain stops here; in this class nothing
            // picks up the permission result.
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
        } else if (operation == SET_CONTACT_RINGTONE && ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.WRITE_CONTACTS},
                    MY_PERMISSIONS_REQUEST_WRITE_CONTACTS);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if (!Settings.System.canWrite(getActivity())) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    // Set before startActivity so that onResume, on return, calls
                    // makeOperation(true) and checks again.
                    settingsChangeActivity = true;
                    startActivity(intent);
                } catch(Exception e) {
                    Log.e("MainActivity", "error starting permission intent", e);
                }
            }else{
                makeOperation(false);
            }
        }else{
            makeOperation(false);
        }
    }

    /**
     * With true, runs the full permission chain again; with false, performs the stored operation
     * at once. onResume passes true, and the permission chain passes false once every check
     * passes.
     */
    public void makeOperation(boolean checkPermissions){
        if(checkPermissions) {
            checkWriteStoragePermission();
        }else{
            if (operation == SET_CONTACT_RINGTONE) {
                setContactRingtone();
            } else {
                setRingtone();
            }
        }
    }


}
