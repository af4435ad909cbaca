// Stand-in for the interstitial ad SDK (com.google.android.gms.ads): there is no ad network here.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Keeps the request it is given and never reports a load or a failure, so isLoaded() stays false
 * and show() shows nothing. A failure report would make the app's listener request again at once.
 */
public class InterstitialAd {

    private AdRequest request;

    public InterstitialAd(Context context) {
    }

    /** No ad network: the unit id names nothing here. */
    public void setAdUnitId(String adUnitId) {
    }

    /** The listener is never called, as no ad loads or fails. */
    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest request) {
        this.request = request;
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
