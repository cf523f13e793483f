/*
 * Defines the four Crouton styles used by CroutonHelper. Each style differs only in background
 * colour, which is taken from a colour resource.
 */
package com.cyletec.notificationsounds.styles;

import com.cyletec.notificationsounds.R;

import de.keyboardsurfer.android.widget.crouton.Style;

public class RingtonesCroutonStyle {
    /**
     * These are colour resource ids, not ARGB values; Style.Builder.setBackgroundColor expects a
     * resource id.
     */
    public static final int AlertRed = R.color.crouton_alert;
    public static final int ConfirmGreen = R.color.crouton_confirm;
    public static final int InfoYellow = R.color.crouton_info;
    public static final int WarnOrange = R.color.crouton_warn;
    public static final Style ALERT = new Style.Builder().setBackgroundColor(AlertRed).build();
    public static final Style WARN = new Style.Builder().setBackgroundColor(WarnOrange).build();
    public static final Style CONFIRM = new Style.Builder().setBackgroundColor(ConfirmGreen).build();
    public static final Style INFO = new Style.Builder().setBackgroundColor(InfoYellow).build();

}
