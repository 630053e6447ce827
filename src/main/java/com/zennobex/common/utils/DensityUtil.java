/*
 * Converts dp to whole pixels using the display density.
 */
package com.zennobex.common.utils;

import android.content.Context;

/** Density-independent sizes in pixels. */
public class DensityUtil {
    private DensityUtil() {
    }

    public static int dp2px(Context context, float dp) {
        // At density 2.75, 3 dp gives 8.25 + 0.5, which truncates to 8.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
