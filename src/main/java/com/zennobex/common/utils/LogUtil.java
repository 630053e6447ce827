/*
 * Thin wrappers that pass tag and message straight to android.util.Log at info and error level.
 */
package com.zennobex.common.utils;

import android.util.Log;

public class LogUtil {
  private LogUtil() {
  }

  public static void i(String tag, String msg) {
    Log.i(tag, msg);
  }

  public static void e(String tag, String msg) {
    Log.e(tag, msg);
  }
}
