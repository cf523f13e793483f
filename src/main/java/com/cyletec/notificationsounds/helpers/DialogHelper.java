/*
 * Creates and shows a ProgressDialogFragment with a message, either from a string resource or from
 * literal text. Both overloads return the fragment so the caller can dismiss it later.
 */
package com.cyletec.notificationsounds.helpers;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.cyletec.notificationsounds.ui.fragments.dialogs.ProgressDialogFragment;

public class DialogHelper {
    /**
     * Both overloads register the dialog under this same tag in the fragment manager.
     */
    private static final String FRAGMENT_DIALOG_LOADING = "FRAGMENT_DIALOG_LOADING";

    public static ProgressDialogFragment showLoadingDialog(Context context, FragmentManager fragmentManager, int messageResourceId){
        // The context is used only to resolve the resource id into text before building the
        // dialog.
        ProgressDialogFragment progressDialog = ProgressDialogFragment.newInstance(context.getString(messageResourceId));
        progressDialog.show(fragmentManager, FRAGMENT_DIALOG_LOADING);
        return progressDialog;
    }

    /**
     * The context parameter is not used in this overload.
     */
    public static ProgressDialogFragment showLoadingDialog(Context context, FragmentManager fragmentManager, String message){
        ProgressDialogFragment progressDialog = ProgressDialogFragment.newInstance(message);
        progressDialog.show(fragmentManager, FRAGMENT_DIALOG_LOADING);
        return progressDialog;
    }
}
