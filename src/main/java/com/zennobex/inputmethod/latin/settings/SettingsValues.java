package com.zennobex.inputmethod.latin.settings;

import android.content.SharedPreferences;

/** An immutable snapshot of the settings. */
public class SettingsValues {
    /** Whether keys are drawn with their border when the theme offers both. */
    public final boolean mKeyBorderShown;

    public SettingsValues(SharedPreferences prefs) {
        mKeyBorderShown = Settings.readKeyBorderShown(prefs);
    }
}
