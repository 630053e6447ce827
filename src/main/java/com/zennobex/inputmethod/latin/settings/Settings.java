package com.zennobex.inputmethod.latin.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zennobex.inputmethod.latin.InputAttributes;

import java.util.Locale;

/**
 * Keyboard settings, read from the default shared preferences. No settings screen exists: the
 * values are written by the host (theme screen switches) and read here. Once loaded, a change of
 * the preferences loads them again for the same locale and editor.
 */
public class Settings implements SharedPreferences.OnSharedPreferenceChangeListener {
    public static final String PREF_DARK_MODE = "pref_dark_mode";
    public static final String PREF_KEY_BORDER = "pref_key_border";
    public static final String PREF_SHOW_SUGGESTIONS = "show_suggestions";
    public static final String PREF_BIGRAM_PREDICTIONS = "next_word_prediction";
    public static final String PREF_AUTO_CORRECTION = "pref_key_auto_correction";
    public static final String PREF_BLOCK_POTENTIALLY_OFFENSIVE =
            "pref_key_block_potentially_offensive";
    public static final String PREF_VOICE_INPUT_KEY = "pref_voice_input_key";
    public static final String PREF_SHOW_NUMBER_ROW = "pref_show_number_row";
    public static final String PREF_EMOJI_MODIFIED_KEYS = "pref_emoji_modified_keys";

    private static final Settings sInstance = new Settings();

    /** Null until the settings are loaded; callers check for that. */
    private SettingsValues mSettingsValues;
    private SharedPreferences mPrefs;

    private Settings() {
        // Do nothing.
    }

    public static Settings getInstance() {
        return sInstance;
    }

    /** Loads the current values from the default preferences. */
    public void loadSettings(Context context) {
        loadSettings(context, context.getResources().getConfiguration().locale,
                new InputAttributes(null, false, context.getPackageName()), null);
    }

    /**
     * Loads the current values for the given locale and editor from prefs, or from the default
     * preferences when prefs is null.
     */
    public void loadSettings(Context context, Locale locale, InputAttributes inputAttributes,
            SharedPreferences prefs) {
        final SharedPreferences newPrefs =
                prefs != null ? prefs : PreferenceManager.getDefaultSharedPreferences(context);
        if (newPrefs != mPrefs) {
            if (mPrefs != null) {
                mPrefs.unregisterOnSharedPreferenceChangeListener(this);
            }
            newPrefs.registerOnSharedPreferenceChangeListener(this);
            mPrefs = newPrefs;
        }
        mSettingsValues = new SettingsValues(newPrefs, locale, inputAttributes);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if (mSettingsValues != null) {
            mSettingsValues = new SettingsValues(prefs, mSettingsValues.mLocale,
                    mSettingsValues.mInputAttributes);
        }
    }

    public SettingsValues getCurrent() {
        return mSettingsValues;
    }

    public static boolean readDarkMode(SharedPreferences prefs) {
        return prefs.getBoolean(PREF_DARK_MODE, false);
    }

    public static void writeDarkMode(SharedPreferences prefs, boolean darkMode) {
        prefs.edit().putBoolean(PREF_DARK_MODE, darkMode).apply();
    }

    public static boolean readKeyBorderShown(SharedPreferences prefs) {
        return prefs.getBoolean(PREF_KEY_BORDER, false);
    }

    public static void writeKeyBorderShown(SharedPreferences prefs, boolean shown) {
        prefs.edit().putBoolean(PREF_KEY_BORDER, shown).apply();
    }

    /** The emoji variants the user chose, as the JSON text EmojiViewContainer stores. */
    public static String readEmojiModifiedKeys(SharedPreferences prefs) {
        return prefs.getString(PREF_EMOJI_MODIFIED_KEYS, "");
    }

    public static void writeEmojiModifiedKeys(SharedPreferences prefs, String modifiedKeys) {
        prefs.edit().putString(PREF_EMOJI_MODIFIED_KEYS, modifiedKeys).apply();
    }
}
