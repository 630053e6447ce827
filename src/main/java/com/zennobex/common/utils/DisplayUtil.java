package com.zennobex.common.utils;

import android.content.Context;

/** Facts about the display. */
public class DisplayUtil {
    private DisplayUtil() {
    }

    /** The display's width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
