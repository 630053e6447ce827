package com.zennobex.inputmethod.latin.settings;

import android.content.SharedPreferences;

import com.zennobex.inputmethod.latin.InputAttributes;

import java.util.Locale;

/** An immutable snapshot of the settings for one locale and editor. */
public class SettingsValues {
    public final Locale mLocale;
    public final InputAttributes mInputAttributes;
    /** Whether keys are drawn with their border when the theme offers both. */
    public final boolean mKeyBorderShown;
    public final boolean mBigramPredictionEnabled;
    public final boolean mShowsVoiceInputKey;
    public final boolean mBlockPotentiallyOffensive;
    public final boolean mAutoCorrectionEnabledPerUserSettings;
    /** Whether the letter keyboards get a row of digits on top. */
    public final boolean mShowsNumberRow;
    private final boolean mSuggestionsEnabledPerUserSettings;

    public SettingsValues(SharedPreferences prefs, Locale locale, InputAttributes inputAttributes) {
        mLocale = locale;
        mInputAttributes = inputAttributes;
        mKeyBorderShown = Settings.readKeyBorderShown(prefs);
        mBigramPredictionEnabled = prefs.getBoolean(Settings.PREF_BIGRAM_PREDICTIONS, true);
        // There is no voice input here; a host may still ask for the key.
        mShowsVoiceInputKey = prefs.getBoolean(Settings.PREF_VOICE_INPUT_KEY, false);
        mBlockPotentiallyOffensive =
                prefs.getBoolean(Settings.PREF_BLOCK_POTENTIALLY_OFFENSIVE, true);
        mAutoCorrectionEnabledPerUserSettings =
                prefs.getBoolean(Settings.PREF_AUTO_CORRECTION, true);
        mShowsNumberRow = prefs.getBoolean(Settings.PREF_SHOW_NUMBER_ROW, false);
        mSuggestionsEnabledPerUserSettings = prefs.getBoolean(Settings.PREF_SHOW_SUGGESTIONS, true);
    }

    public boolean isSuggestionsEnabledPerUserSettings() {
        return mSuggestionsEnabledPerUserSettings;
    }

    /** The editor's own completions are shown only in fullscreen auto-complete fields. */
    public boolean isApplicationSpecifiedCompletionsOn() {
        return mInputAttributes.mApplicationSpecifiedCompletionOn;
    }
}
