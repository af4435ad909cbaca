// Stand-in for the interstitial ad SDK (com.google.android.gms.ads): there is no ad network here.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Keeps the request it is given and never reports a load or a failure, so isLoaded() stays false
 * and show() shows nothing. A failure report would make the app's listener request again at once.
 */
public class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;
    private AdRequest request;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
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
