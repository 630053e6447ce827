package com.zennobex.common.utils;

import android.view.View;

/** View helpers. */
public class ViewUtils {
  private static final long DISABLE_DURATION_MS = 500;

  private ViewUtils() {
  }

  /** Disables the view for a moment, so a second quick tap does not act twice. */
  public static void disableViewTemp(final View view) {
    view.setEnabled(false);
    view.postDelayed(new Runnable() {
      @Override
      public void run() {
        view.setEnabled(true);
      }
    }, DISABLE_DURATION_MS);
  }
}
