/* Stand-in for Google Mobile Ads, which no registry here serves: there is never an ad. */
package com.google.android.gms.ads;

/** Told what became of an ad; every method does nothing unless overridden. */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
