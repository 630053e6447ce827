/*
 * Stand-in for the mobile ad SDK (an ad service is not rebuilt): it has no inventory, so every load
 * answers "no fill" through the listeners, on the main thread, as the real SDK reports a failed load.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class AdRequest {
  public static final int ERROR_CODE_NO_FILL = 3;

  private AdRequest() {
  }

  /** Reports the load's outcome after the caller's current work, as a network answer would. */
  static void answerNoFill(Runnable report) {
    new Handler(Looper.getMainLooper()).post(report);
  }

  public static final class Builder {
    public Builder addTestDevice(String deviceId) {
      return this;
    }

    public AdRequest build() {
      return new AdRequest();
    }
  }
}
