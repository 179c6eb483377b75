package com.google.android.gms.ads;

/**
 * Stand-in for Play services' ad listener (ad services are not rebuilt here): the callbacks the
 * app overrides, doing nothing by default.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
