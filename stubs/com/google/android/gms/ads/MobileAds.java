/*
 * Stand-in for the mobile ad SDK (an ad service is not rebuilt): it has no inventory, so every load
 * answers "no fill" through the listeners, on the main thread, as the real SDK reports a failed load.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public final class MobileAds {
  private static RewardedVideoAd rewardedVideoAd;

  private MobileAds() {
  }

  public static void initialize(Context context, String appId) {
  }

  public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
    if (rewardedVideoAd == null) {
      rewardedVideoAd = new RewardedVideoAd();
    }
    return rewardedVideoAd;
  }
}
