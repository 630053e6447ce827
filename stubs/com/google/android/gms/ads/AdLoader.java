/*
 * Stand-in for the mobile ad SDK (an ad service is not rebuilt): it has no inventory, so every load
 * answers "no fill" through the listeners, on the main thread, as the real SDK reports a failed load.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public final class AdLoader {
  private boolean loading;

  private AdLoader() {
  }

  /** No native ad ever arrives; the loader is busy only until the no-fill answer. */
  public void loadAd(AdRequest request) {
    loading = true;
    AdRequest.answerNoFill(() -> loading = false);
  }

  public boolean isLoading() {
    return loading;
  }

  public static final class Builder {
    public Builder(Context context, String adUnitId) {
    }

    public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
      return this;
    }

    public AdLoader build() {
      return new AdLoader();
    }
  }
}
