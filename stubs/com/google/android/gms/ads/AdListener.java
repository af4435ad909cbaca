// Stand-in for the interstitial ad SDK (com.google.android.gms.ads): there is no ad network here.
package com.google.android.gms.ads;

/** Callbacks of an ad; the stand-in never calls them, as no ad loads or fails. */
public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
