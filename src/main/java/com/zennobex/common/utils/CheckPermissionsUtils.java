package com.zennobex.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/** Runtime permission checks. Each check answers the denied permissions, or null when none is denied. */
public class CheckPermissionsUtils {
  private CheckPermissionsUtils() {
  }

  /** The permissions the app does not hold yet. */
  public static String[] checkPermissions(Context context, String[] permissions) {
    List<String> denied = new ArrayList<>();
    for (String permission : permissions) {
      if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
        denied.add(permission);
      }
    }
    return denied.isEmpty() ? null : denied.toArray(new String[0]);
  }

  /** The permissions a permission request answered with anything but granted (results by index). */
  public static String[] checkPermissions(Context context, int[] grantResults, String[] permissions) {
    List<String> denied = new ArrayList<>();
    for (int i = 0; i < permissions.length; i++) {
      if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
        denied.add(permissions[i]);
      }
    }
    LogUtil.i("CheckPermissionsUtils", "denied " + denied);
    return denied.isEmpty() ? null : denied.toArray(new String[0]);
  }

  /** True when the activity should explain one of the permissions before asking again. */
  public static boolean shouldShowRequestPermissionRationale(Context context, String[] permissions) {
    if (!(context instanceof Activity)) {
      return false;
    }
    for (String permission : permissions) {
      if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {
        return true;
      }
    }
    return false;
  }
}
