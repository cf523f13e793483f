package com.cyletec.notificationsounds.helpers;

import com.squareup.otto.Bus;

/**
 * One event bus for the whole app, so that the renderers, the fragments and the activities hear
 * each other.
 */
public class BusHelper {
    private static final Bus BUS = new Bus();

    public static void register(Object object) {
        BUS.register(object);
    }

    public static void unregister(Object object) {
        BUS.unregister(object);
    }

    public static void post(Object event) {
        BUS.post(event);
    }
}
