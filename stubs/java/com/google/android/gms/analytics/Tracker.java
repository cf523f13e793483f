package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the analytics SDK's tracker (the SDK is not served): each hit is logged under the
 * tag "Tracker" with the screen name set last, and sent nowhere.
 */
public class Tracker {
    private final String trackerName;
    private String screenName;

    Tracker(String trackerName) {
        this.trackerName = trackerName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Log.i("Tracker", trackerName + " " + screenName + " " + hit);
    }
}
