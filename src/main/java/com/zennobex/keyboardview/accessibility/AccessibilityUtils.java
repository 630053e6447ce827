package com.zennobex.keyboardview.accessibility;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

/**
 * Keeps the system's accessibility service state for the keyboard; init once with a context.
 */
public final class AccessibilityUtils {
    private static final AccessibilityUtils sInstance = new AccessibilityUtils();

    private AccessibilityManager mAccessibilityManager;

    private AccessibilityUtils() {
    }

    public static AccessibilityUtils getInstance() {
        return sInstance;
    }

    public static void init(final Context context) {
        sInstance.mAccessibilityManager =
                (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
    }
}
