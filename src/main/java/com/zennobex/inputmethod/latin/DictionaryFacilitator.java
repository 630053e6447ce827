package com.zennobex.inputmethod.latin;

import com.zennobex.inputmethod.latin.common.ComposedData;
import com.zennobex.inputmethod.latin.settings.SettingsValuesForSuggestion;
import com.zennobex.inputmethod.latin.utils.SuggestionResults;

import java.util.Locale;

/**
 * The dictionaries of the current locales, as the input logic asks them.
 */
public interface DictionaryFacilitator {

    /** The locale of the current language. */
    Locale getLocale();

    /**
     * Word-list lookups: completions and small corrections of the typed word, or, with nothing
     * typed, the words that follow the previous word.
     */
    SuggestionResults getSuggestionResults(ComposedData composedData, NgramContext ngramContext,
            long proximityInfoHandle, SettingsValuesForSuggestion settingsValuesForSuggestion,
            int sessionId, int inputStyle);

    /** The same lookups in the dictionaries of one locale only (the vi_TELEX pass). */
    SuggestionResults getSuggestionResultsWithSpecificLocale(String locale,
            ComposedData composedData, NgramContext ngramContext, long proximityInfoHandle,
            SettingsValuesForSuggestion settingsValuesForSuggestion, int sessionId, int inputStyle);

    /** What the engine dictionaries (fuels) suggest for the composed data; never null. */
    SuggestionResults getDLSuggestionResults(ComposedData composedData,
            CharSequence textBeforeCursor, boolean isSegmentBySpaces);

    /** The Latin spelling of a word of the current transliterable language, or null. */
    String getLan2LishParallelWordString(String lan);

    /** The current transliterable language's word for a Latin spelling, or null. */
    String getLish2LanParallelWordString(String lish);

    boolean hasAtLeastOneInitializedMainDictionary();

    /**
     * The length of the longest prefix of text that is a word of the dictionaries, 0 when none is.
     */
    int getValidPrefixSize(String text);

    /** Hands the SDK's dictionaries to a host app. */
    interface FuelGetter {
    }
}
