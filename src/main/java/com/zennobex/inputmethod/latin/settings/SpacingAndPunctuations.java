package com.zennobex.inputmethod.latin.settings;

import android.content.res.Resources;

import com.zennobex.inputmethod.latin.PunctuationSuggestions;
import com.zennobex.inputlogic.R;

/** Which characters end a word, and the punctuation strip. */
public final class SpacingAndPunctuations {
    public final PunctuationSuggestions mSuggestPuncList;
    private final String mWordConnectors;

    public SpacingAndPunctuations(final Resources res) {
        mSuggestPuncList = new PunctuationSuggestions(
                res.getStringArray(R.array.suggested_punctuations));
        mWordConnectors = res.getString(R.string.symbols_word_connectors);
    }

    /** Letters, digits and the connectors (apostrophe, hyphen) make up words. */
    public boolean isWordCodePoint(final int codePoint) {
        return Character.isLetterOrDigit(codePoint) || mWordConnectors.indexOf(codePoint) >= 0;
    }
}
