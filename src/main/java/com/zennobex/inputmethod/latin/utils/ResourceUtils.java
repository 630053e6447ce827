package com.zennobex.inputmethod.latin.utils;

public final class ResourceUtils {
    private ResourceUtils() {
    }

    /** Negative fractions (such as the -1 "no ratio" value) are not valid. */
    public static boolean isValidFraction(final float fraction) {
        return fraction >= 0.0f;
    }

    /** Sizes of 0 or less are not valid. */
    public static boolean isValidDimensionPixelSize(final int dimension) {
        return dimension > 0;
    }
}
