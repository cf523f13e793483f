package com.cyletec.autopromo;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import com.cyletec.autopromo.ui.PromoDialogFragment;

/**
 * Builder for the Auto Promo dialog
 */

public class AutoPromoBuilder {

    /**
     *
     * @param fm The fragment manager used to show the dialog.
     * @param promoCount How many times the dialog should be shown.
     */
    public static void showPromoDialog(Context context, FragmentManager fm, int promoCount) {
        try {
            PromoDialogFragment dialog = PromoDialogFragment.create(R.layout.dialog_layout, promoCount);
            dialog.setCancelable(false);
            dialog.show(fm, null);
        } catch (Exception e) {
            Log.e("AutoPromoBuilder","showPromoDialog", e);
        }
    }


}
