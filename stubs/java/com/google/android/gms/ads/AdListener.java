package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's listener (the SDK is not served): every event does nothing unless
 * overridden.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
