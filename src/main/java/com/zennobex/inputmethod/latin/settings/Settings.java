package com.zennobex.inputmethod.latin.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Keyboard settings, read from the default shared preferences. No settings screen exists: the
 * values are written by the host (theme screen switches) and read here.
 */
public class Settings {
    public static final String PREF_DARK_MODE = "pref_dark_mode";
    public static final String PREF_KEY_BORDER = "pref_key_border";

    private static final Settings sInstance = new Settings();

    /** Null until the settings are loaded; callers check for that. */
    private SettingsValues mSettingsValues;

    private Settings() {
        // Do nothing.
    }

    public static Settings getInstance() {
        return sInstance;
    }

    /** Loads the current values from the default preferences. */
    public void loadSettings(Context context) {
        mSettingsValues = new SettingsValues(PreferenceManager.getDefaultSharedPreferences(context));
    }

    public SettingsValues getCurrent() {
        return mSettingsValues;
    }

    public static boolean readDarkMode(SharedPreferences prefs) {
        return prefs.getBoolean(PREF_DARK_MODE, false);
    }

    public static boolean readKeyBorderShown(SharedPreferences prefs) {
        return prefs.getBoolean(PREF_KEY_BORDER, false);
    }
}
