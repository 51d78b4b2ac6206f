// Stand-in for the Google Mobile Ads SDK, which is not served here. There is no ad network: loadAd
// answers at once as a filled request would, and show() only logs the ad unit id.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        // The SDK calls back only after loading.
        adListener.onAdLoaded();
    }

    public void show() {
        Log.i("InterstitialAd", "interstitial " + adUnitId);
    }
}
