// Stand-in for Google Mobile Ads' InterstitialAd, which no registry here serves: no ad service is
// reached. A loaded ad is kept until it is shown, and a shown ad is gone. It logs what it is asked.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private static final String TAG = "InterstitialAd";

    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest request) {
        // Loaded at once; the real ad loads asynchronously.
        loaded = true;
        Log.i(TAG, "loadAd " + adUnitId + ", " + request);
    }

    public void show() {
        Log.i(TAG, loaded ? "show " + adUnitId : "show: no ad loaded");
        loaded = false;
    }
}
