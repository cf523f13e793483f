/*
 * Holds fixed app settings: remote paths, the attributions page, the database name and version,
 * and the promo dialog count.
 */
package com.cyletec.notificationsounds;

public class Constants {
    public static final String ATTRIBUTIONS_URL = "http://promoapps.example/apps/ringtoneclones/christmas/attributions.html";
    public static final String JSON_PATH = "/apps/ringtoneclones/christmas/christmassounds.php";
    public static final String STREAMING_PATH = "/apps/ringtoneclones/christmas/{filename}";
    public static final String DATABASE_NAME = "reticodenoticationsounds.db";
    /**
     * ApplicationDataContext's one-argument constructor opens the database with this version and
     * the name above.
     */
    public static final int DATABASE_VERSION = 1;

    //AUTOPROMO
    public static final int AUTOPROMO_DIALOG_COUNT = 2;
}
