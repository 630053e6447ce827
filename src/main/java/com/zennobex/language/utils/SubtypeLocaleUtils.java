/*
 * Reads the keyboard layout name from an input method subtype's extra value, falling back to the
 * qwerty layout when the subtype has none and logging the subtype's locale and its full extra
 * value.
 */
package com.zennobex.language.utils;

import android.view.inputmethod.InputMethodSubtype;

import com.zennobex.common.utils.LogUtil;

public final class SubtypeLocaleUtils {
    public static final String QWERTY = "qwerty";
    private static final String KEYBOARD_LAYOUT_SET = "KeyboardLayoutSet";

    private SubtypeLocaleUtils() {
    }

    /**
     * The layout named by the subtype's "KeyboardLayoutSet=" extra value; qwerty without one.
     */
    public static String getKeyboardLayoutSetName(InputMethodSubtype subtype) {
        // getExtraValueOf gives null when the key is absent, which is the only case that takes the
        // fallback.
        String layout = subtype.getExtraValueOf(KEYBOARD_LAYOUT_SET);
        if (layout == null) {
            LogUtil.i("SubtypeLocaleUtils", "KeyboardLayoutSet not found, use QWERTY: locale="
                    + subtype.getLocale() + " extraValue=" + subtype.getExtraValue());
            return QWERTY;
        }
        return layout;
    }
}
