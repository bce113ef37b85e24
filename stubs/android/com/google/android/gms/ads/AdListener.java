/*
 * Overridable ad events, all empty by default.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's listener. The stand-in ads only ever call onAdFailedToLoad.
 */
public abstract class AdListener {
    /** The code of a request that found no ad. */
    static final int NO_FILL = 3;

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
