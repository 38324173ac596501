/* Stand-in for Google Mobile Ads, which no registry here serves: there is never an ad. */
package com.google.android.gms.ads;

public class AdRequest {

    /** No ad is served, so a request that found none gives this code. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
