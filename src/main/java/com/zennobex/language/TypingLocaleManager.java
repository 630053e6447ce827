/*
 * Keeps process-wide static state for multi-language typing. It stores the locale being typed now
 * and the one before it, so that one step back is possible. getMultiple weights any other language
 * at one eighth of the current one. Disabling multi mode clears both values.
 */
package com.zennobex.language;

import android.text.TextUtils;

import java.util.Locale;

/**
 * Typing locale manager
 */
public class TypingLocaleManager {

    private static String currentTypingLocaleInMultiMode = "";
    private static String lastTypingLocaleInMultiMode = "";

    public static String getCurrentTypingLocaleInMultiMode() {
        return currentTypingLocaleInMultiMode;
    }

    public static String getLastTypingLocaleInMultiMode() {
        return lastTypingLocaleInMultiMode;
    }

    public static double getMultiple(Locale locale) {
        if (locale == null) return 1.0;
        if (TextUtils.isEmpty(locale.getLanguage())) return 1.0;
        // Compares the bare language code. Locale("en", "US") matches a current value of "en" and
        // gets 1.0, while Locale("fr") gets 0.125.
        if (locale.getLanguage().equals(getCurrentTypingLocaleInMultiMode())) {
            return 1.0;
        }
        return 1.0 / 8;
    }

    public static void reset() {
        currentTypingLocaleInMultiMode = "";
        lastTypingLocaleInMultiMode = "";
    }

    public static void revertTypingLocale() {
        // Allows only one step back. last is cleared here, so a second revert does nothing until
        // the locale changes again.
        if (TextUtils.isEmpty(lastTypingLocaleInMultiMode)) return;
        currentTypingLocaleInMultiMode = lastTypingLocaleInMultiMode;
        lastTypingLocaleInMultiMode = "";
    }

    public static boolean updateCurrentTypingLocaleInMultiMode(String locale) {
        boolean isLocaleChanged = false;
        if (TextUtils.isEmpty(locale)) return false;
        // For example, with current "en", updating to "fr" stores last "en" and returns true.
        // Updating to "fr" again returns false and leaves last unchanged.
        if (!locale.equals(currentTypingLocaleInMultiMode)) {
            lastTypingLocaleInMultiMode = currentTypingLocaleInMultiMode;
            isLocaleChanged = true;
        }
        currentTypingLocaleInMultiMode = locale;
        return isLocaleChanged;
    }

    /**
     * Update the multi type mode status.
     *
     * @param enabled True to enable the multi type mode, otherwise false.
     */
    public static void updateMultiTypeMode(boolean enabled) {
        // Enabling multi mode keeps the existing state.
        if (enabled) return;
        // Reset the multi mode locale status if disabled the multi mode.
        reset();
    }
}
