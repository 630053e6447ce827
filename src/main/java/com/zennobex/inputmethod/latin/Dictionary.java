/*
 * Base for a dictionary of one type and one locale, both fixed at construction; each subclass
 * answers suggestion lookups for composed data and whether a word is in it.
 */
package com.zennobex.inputmethod.latin;

import com.zennobex.inputmethod.latin.SuggestedWords.SuggestedWordInfo;
import com.zennobex.inputmethod.latin.common.ComposedData;
import com.zennobex.inputmethod.latin.settings.SettingsValuesForSuggestion;

import java.util.ArrayList;
import java.util.Locale;

/**
 * A dictionary of one type for one locale that gives suggestions for composed data.
 */
public abstract class Dictionary {
    public final String mDictType;
    public final Locale mLocale;

    public Dictionary(final String dictType, final Locale locale) {
        mDictType = dictType;
        mLocale = locale;
    }

    /**
     * The weight of language model against spatial model is passed in an array, so an
     * implementation can hand a changed value back to its caller.
     */
    public abstract ArrayList<SuggestedWordInfo> getSuggestions(final ComposedData composedData,
            final NgramContext ngramContext, final long proximityInfoHandle,
            final SettingsValuesForSuggestion settingsValuesForSuggestion, final int sessionId,
            final float weightForLocale, final float[] inOutWeightOfLangModelVsSpatialModel);

    public abstract boolean isInDictionary(final String word);

    /**
     * True here; a subclass that has to load its data can override this to report whether it is
     * ready.
     */
    public boolean isInitialized() {
        return true;
    }
}
