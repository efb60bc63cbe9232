/* Stand-in for Google Mobile Ads' AdListener: a callback with an empty default (never called here). */
package com.google.android.gms.ads;

public class AdListener {

    /**
     * Only onAdClosed exists here; the Mobile Ads AdListener also has other callbacks, such as
     * onAdLoaded.
     */
    public void onAdClosed() {
    }
}
