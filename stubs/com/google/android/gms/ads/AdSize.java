/*
 * Stand-in for the mobile ad SDK (an ad service is not rebuilt): it has no inventory, so every load
 * answers "no fill" through the listeners, on the main thread, as the real SDK reports a failed load.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
  private final int width;
  private final int height;

  public AdSize(int width, int height) {
    this.width = width;
    this.height = height;
  }

  /** An anchored banner is about a sixth of its width high, 50 dp at the least. */
  public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
    return new AdSize(width, Math.max(50, width / 6));
  }
}
