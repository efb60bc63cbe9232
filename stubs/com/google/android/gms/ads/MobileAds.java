/* Stand-in for Google Mobile Ads' MobileAds: initialize does nothing, hands out a rewarded-video
   object that never loads. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        // Returns a new object on every call, while the library hands out a single shared
        // instance.
        return new RewardedVideoAd();
    }
}
