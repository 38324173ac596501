/* Stand-in for Google Mobile Ads, which no registry here serves: there is never an ad. */
package com.google.android.gms.ads;

import android.content.Context;

/** A full-screen ad that never loads: loadAd tells the listener that no ad was found. */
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
        if (adListener != null) {
            adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    /** Nothing is ever loaded, so there is nothing to show. */
    public void show() {
    }
}
