package com.zennobex.inputmethod.latin.utils;

import android.content.Context;
import android.view.View;

import com.zennobex.keyboardview.keyboard.KeyboardSwitcher;

public final class ResourceUtils {
    private ResourceUtils() {
    }

    /** Negative fractions (such as the -1 "no ratio" value) are not valid. */
    public static boolean isValidFraction(final float fraction) {
        return fraction >= 0.0f;
    }

    /**
     * The docked keyboard's width (the screen's) less the keyboard view's horizontal padding. A
     * floating keyboard's width is worked out from it (KeyboardSwitcher).
     */
    public static int getKeyboardWidthDeductedPadding(final Context context,
            final boolean isFloatingKeyboard) {
        final int width = context.getResources().getDisplayMetrics().widthPixels;
        final View keyboardView = KeyboardSwitcher.getInstance().getMainKeyboardView();
        return keyboardView == null ? width
                : width - keyboardView.getPaddingLeft() - keyboardView.getPaddingRight();
    }

    /** Sizes of 0 or less are not valid. */
    public static boolean isValidDimensionPixelSize(final int dimension) {
        return dimension > 0;
    }
}
