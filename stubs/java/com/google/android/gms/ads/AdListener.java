/*
 * Stand-in for the ads SDK's ad listener: onAdLoaded, onAdFailedToLoad with an error code, and
 * the other ad events.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
