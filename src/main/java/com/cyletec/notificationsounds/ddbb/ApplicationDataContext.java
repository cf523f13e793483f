/*
 * Opens the app's object database through the Ada ObjectContext base class and exposes a set of
 * Sound objects as favourites. Only the one-argument constructor takes the name and version from
 * Constants and creates that set. The other two constructors pass the name and version through and
 * leave getFavouritesSet returning null.
 */
package com.cyletec.notificationsounds.ddbb;

import android.content.Context;

import com.mobandme.ada.ObjectContext;
import com.mobandme.ada.ObjectSet;
import com.mobandme.ada.exceptions.AdaFrameworkException;
import com.cyletec.notificationsounds.Constants;
import com.cyletec.notificationsounds.model.Sound;

public class ApplicationDataContext extends ObjectContext {

    private ObjectSet<Sound> favouritesSet;

    public ApplicationDataContext(Context pContext) throws AdaFrameworkException {
        super(pContext, Constants.DATABASE_NAME, Constants.DATABASE_VERSION);
        favouritesSet = new ObjectSet<Sound>(Sound.class, this);
    }

    public ApplicationDataContext(Context pContext, String pDatabaseName) {
        super(pContext, pDatabaseName);
    }

    public ApplicationDataContext(Context pContext, String pDatabaseName, int pDatabaseVersion) {
        super(pContext, pDatabaseName, pDatabaseVersion);
    }

    public ObjectSet<Sound> getFavouritesSet() {
        return favouritesSet;
    }
}
