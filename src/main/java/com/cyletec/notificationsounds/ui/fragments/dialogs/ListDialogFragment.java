/*
 * Shows a dialog that lists five actions for one sound and passes the chosen action to the target
 * fragment. newInstance stores the sound in a static field and the callback as the target
 * fragment. build reads the target back, opens the database context, inflates and fills the list,
 * and queries the favourites set to choose the fifth row's label. Tapping rows one to four
 * dismisses the dialog and calls the matching callback method. Row five instead toggles the
 * sound's favourite entry in the database.
 */
package com.cyletec.notificationsounds.ui.fragments.dialogs;

import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.avast.android.dialogs.core.BaseDialogFragment;
import com.cyletec.notificationsounds.R;
import com.cyletec.notificationsounds.ddbb.ApplicationDataContext;
import com.cyletec.notificationsounds.helpers.CroutonHelper;
import com.cyletec.notificationsounds.model.Sound;
import com.cyletec.notificationsounds.model.SoundOption;
import com.cyletec.notificationsounds.ui.adapters.RendererAdapter;
import com.cyletec.notificationsounds.ui.renderers.OptionsRenderer;

public class ListDialogFragment extends BaseDialogFragment {

    private static Sound mSound;
    private static final String TAG = ListDialogFragment.class.getSimpleName();
    @InjectView(R.id.list)
    ListView list;
    private RendererAdapter<SoundOption> adapter;
    private OnListDialogDialogCallback onListDialogDialogCallback;
    private ApplicationDataContext applicationDataContext;

    public static ListDialogFragment newInstance(Sound sound, OnListDialogDialogCallback onListDialogListenerCallback) {
        ListDialogFragment f = new ListDialogFragment();
        // mSound is static, so every instance shares it, and each newInstance call replaces it.
        // The callback is the target fragment, which the fragment manager restores with the dialog.
        mSound = sound;
        // The callback must itself be a Fragment, otherwise this cast throws ClassCastException.
        f.setTargetFragment((Fragment) onListDialogListenerCallback, 0);
        return f;
    }

    public interface OnListDialogDialogCallback {
        void onSetAsRingtoneSelected(Sound mSound);

        void onSetAsNotificationSoundSelected(Sound mSound);

        void onSetAsContactRingtoneSelected(Sound mSound);

        void onSetAsAlarmRingtoneSelected(Sound mSound);

        void onSaveAsFavoriteSelected(Sound mSound);
    }

    @Override
    protected Builder build(Builder builder) {
        // A missing target leaves this field null, and the click handler checks for null before
        // each callback.
        onListDialogDialogCallback = (OnListDialogDialogCallback) getTargetFragment();

        // If the context cannot be built, the field stays null, and isFavourite then catches the
        // resulting exception and returns false.
        try {
            applicationDataContext = new ApplicationDataContext(getActivity());
        } catch (Exception e) {
            Log.e(TAG, "Can't get database");
        }

        // Inflated without a parent, so any layout_ attributes on the layout's root are not
        // applied.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_list, null);
        builder.setView(view);
        builder.setTitle(R.string.sound_options);
        // Injection has to follow inflation and come before list.setAdapter, because list stays
        // null until ButterKnife binds it.
        ButterKnife.inject(this, view);
        adapter = new RendererAdapter<>(LayoutInflater.from(getActivity()), new OptionsRenderer(), getActivity());

        // The click handler switches on position + 1, not on these ids, so the order of the
        // addElement calls alone decides which action each row runs.
        adapter.addElement(new SoundOption(1, R.drawable.ic_ringtone, R.string.set_as_ringtone));
        adapter.addElement(new SoundOption(2, R.drawable.ic_notification, R.string.set_as_notification_sound));
        adapter.addElement(new SoundOption(3, R.drawable.ic_contact_notification, R.string.set_as_contact_ringtone));
        adapter.addElement(new SoundOption(4, R.drawable.ic_alarm, R.string.set_as_alarm_ringtone));
        // Favourite state is read once here, so the fifth label reflects the database as it was
        // when the dialog was built.
        if (!isFavourite()) {
            adapter.addElement(new SoundOption(5, R.drawable.ic_favorite, R.string.save_as_favorite));
        } else {
            adapter.addElement(new SoundOption(5, R.drawable.ic_favorite, R.string.remove_from_favorites));
        }

        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every row closes the dialog first. For example, tapping the third row gives
                // position 2, and 2 + 1 = 3 leads to onSetAsContactRingtoneSelected.
                dismiss();
                switch (position + 1) {
                    case 1:
                        if (onListDialogDialogCallback != null) {
                            onListDialogDialogCallback.onSetAsRingtoneSelected(mSound);
                        }
                        break;
                    case 2:
                        if (onListDialogDialogCallback != null) {
                            onListDialogDialogCallback.onSetAsNotificationSoundSelected(mSound);
                        }
                        break;
                    case 3:
                        if (onListDialogDialogCallback != null) {
                            onListDialogDialogCallback.onSetAsContactRingtoneSelected(mSound);
                        }
                        break;
                    case 4:
                        if (onListDialogDialogCallback != null) {
                            onListDialogDialogCallback.onSetAsAlarmRingtoneSelected(mSound);
                        }
                        break;
                    case 5:
                        // Row five bypasses the callback here; updateFavourite decides between
                        // removing and adding the favourite.
                        updateFavourite();
                        break;
                }
            }
        });

        return builder;
    }

    /**
     * Runs a query for favourites whose soundId equals this sound's id and reports whether any
     * came back. Any exception, including a null database context, yields false.
     */
    private boolean isFavourite() {
        try {
            String[] values = {Integer.toString(mSound.getId())};
            applicationDataContext.getFavouritesSet().fill("soundId = ?", values, "id");
            return applicationDataContext.getFavouritesSet().size() > 0;
        } catch (Exception e) {
            Log.e(TAG, "error getting elements");

        }
        return false;
    }

    /**
     * Calls isFavourite to choose a branch, then in the removal branch runs the same query again
     * so the set holds the matching rows before get(0).
     */
    private void updateFavourite() {
        if (isFavourite()) {
            try {
                String[] values = {Integer.toString(mSound.getId())};
                applicationDataContext.getFavouritesSet().fill("soundId = ?", values, "id");
                // Only the first matching row is passed to remove, so if a sound was stored more
                // than once, the other rows stay.
                Sound favourite = applicationDataContext.getFavouritesSet().get(0);
                applicationDataContext.getFavouritesSet().remove(favourite);
                applicationDataContext.getFavouritesSet().save();
                CroutonHelper.showConfirmMessage(getActivity(), R.string.favourite_removed);
                // The callback fires only after a removal; adding a favourite shows a confirmation
                // but notifies no callback.
                if (onListDialogDialogCallback != null) {
                    onListDialogDialogCallback.onSaveAsFavoriteSelected(mSound);
                }
            } catch (Exception e) {
                Log.e(TAG, "can't save favourite");
                CroutonHelper.showErrorMessage(getActivity(), R.string.error_saving_favourite);
            }
        } else {
            try {
                // A new Sound receives copies of id, url, filename and name, and that copy is what
                // gets added to the favourites set.
                Sound sound = new Sound();
                sound.setId(mSound.getId());
                sound.setUrl(mSound.getUrl());
                sound.setFilename(mSound.getFilename());
                sound.setName(mSound.getName());

                applicationDataContext.getFavouritesSet().add(sound);
                applicationDataContext.getFavouritesSet().save();
                CroutonHelper.showConfirmMessage(getActivity(), R.string.favourite_saved);
            } catch (Exception e) {
                Log.e(TAG, "can't save favourite");
                CroutonHelper.showErrorMessage(getActivity(), R.string.error_saving_favourite);
            }
        }

    }
}
