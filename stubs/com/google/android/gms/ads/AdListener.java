/* Stand-in for Google Mobile Ads' AdListener: callbacks with empty defaults (never called here). */
package com.google.android.gms.ads;

public class AdListener {

    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
