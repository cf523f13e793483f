/*
 * Application subclass that creates each analytics Tracker on first request and keeps it in a map,
 * so later calls with the same TrackerName return that same Tracker.
 */
package com.cyletec.notificationsounds;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * The application: it keeps one analytics tracker of each name.
 */
public class ApplicationConfig extends Application {

    public enum TrackerName {
        APP_TRACKER
    }

    private final HashMap<TrackerName, Tracker> mTrackers = new HashMap<>();

    /**
     * Synchronized so that two threads asking for a missing tracker cannot both create one; the
     * tracker is named after the enum constant, such as APP_TRACKER.
     */
    public synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            mTrackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(trackerId.name()));
        }
        return mTrackers.get(trackerId);
    }
}
