/*
 * Shows coloured Crouton banners on an activity, one method per message kind, each pairing a
 * string with one of the RingtonesCroutonStyle styles. Every banner is anchored to the view with
 * id croutonHandle, so the activity's layout has to contain that view. A null activity is skipped
 * without showing anything. cancelAllMessages is not tied to any activity and clears banners
 * through Crouton's global cancel.
 */
package com.cyletec.notificationsounds.helpers;

import android.app.Activity;

import com.cyletec.notificationsounds.R;
import com.cyletec.notificationsounds.styles.RingtonesCroutonStyle;

import de.keyboardsurfer.android.widget.crouton.Crouton;

public class CroutonHelper {
    public static void showInfoMessage(Activity activity, int messageResourceId) {
        // The call is skipped for a null activity, so callers holding a reference that may already
        // be gone do not need their own check.
        if (activity != null){
            Crouton.makeText(activity, messageResourceId, RingtonesCroutonStyle.INFO, R.id.croutonHandle).show();
        }

    }

    public static void showErrorMessage(Activity activity, int messageResourceId) {
        if (activity != null){
            Crouton.makeText(activity, messageResourceId, RingtonesCroutonStyle.ALERT, R.id.croutonHandle).show();
        }
    }

    public static void showConfirmMessage(Activity activity, int messageResourceId) {
        if (activity != null){
            Crouton.makeText(activity, messageResourceId, RingtonesCroutonStyle.CONFIRM, R.id.croutonHandle).show();
        }
    }

    /**
     * This overload takes literal text instead of a resource id, for messages built at run time.
     */
    public static void showConfirmMessage(Activity activity, String message) {
        if (activity != null){
            Crouton.makeText(activity, message, RingtonesCroutonStyle.CONFIRM, R.id.croutonHandle).show();
        }
    }

    public static void showWarnMessage(Activity activity, int messageResourceId) {
        if (activity != null){
            Crouton.makeText(activity, messageResourceId, RingtonesCroutonStyle.WARN, R.id.croutonHandle).show();
        }
    }

    /**
     * Crouton.cancelAllCroutons drops every queued and visible banner, whatever activity showed
     * it.
     */
    public static void cancelAllMessages() {
        Crouton.cancelAllCroutons();
    }
}
