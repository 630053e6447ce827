/*
 * Reads orientation and width from the context's current resources, so each answer follows the
 * configuration at call time.
 */
package com.zennobex.common.utils;

import android.content.Context;
import android.content.res.Configuration;

/** Facts about the display. */
public class DisplayUtil {
    private DisplayUtil() {
    }

    public static boolean isOrientationPortrait(Context context) {
        // Square and undefined orientations count as portrait; only landscape returns false.
        return context.getResources().getConfiguration().orientation
                != Configuration.ORIENTATION_LANDSCAPE;
    }

    /** The display's width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
