package com.zennobex.common.utils;

import android.os.Build;

public final class BuildCompatUtils {
    /** The SDK level the running system gives. */
    public static final int EFFECTIVE_SDK_INT = Build.VERSION.SDK_INT;

    private BuildCompatUtils() {
    }
}
