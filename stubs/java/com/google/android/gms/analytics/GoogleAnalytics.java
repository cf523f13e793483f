package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for the analytics SDK's entry point (the SDK is not served): it makes trackers that log
 * their hits.
 */
public class GoogleAnalytics {

    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics();
    }

    public Tracker newTracker(String trackerName) {
        return new Tracker(trackerName);
    }
}
