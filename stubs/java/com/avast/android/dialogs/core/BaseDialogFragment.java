package com.avast.android.dialogs.core;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

/**
 * Stand-in for the dialog library's base fragment (the library is not served): a support
 * DialogFragment whose dialog is built from the Builder that the subclass's build(Builder) fills.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    protected abstract Builder build(Builder builder);

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return build(new Builder(getActivity())).dialog.create();
    }

    public static class Builder {
        private final AlertDialog.Builder dialog;

        Builder(Context context) {
            dialog = new AlertDialog.Builder(context);
        }

        public Builder setView(View view) {
            dialog.setView(view);
            return this;
        }

        public Builder setTitle(int titleId) {
            dialog.setTitle(titleId);
            return this;
        }
    }
}
