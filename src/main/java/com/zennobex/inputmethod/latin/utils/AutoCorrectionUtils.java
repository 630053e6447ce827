package com.zennobex.inputmethod.latin.utils;

import com.zennobex.inputmethod.latin.SuggestedWords.SuggestedWordInfo;

public final class AutoCorrectionUtils {
    private AutoCorrectionUtils() {
        // Purely static class: can't instantiate.
    }

    /** A whitelisted word always; otherwise its normalized score must reach the threshold. */
    public static boolean suggestionExceedsThreshold(final SuggestedWordInfo suggestion,
            final String consideredWord, final float threshold) {
        if (null == suggestion) return false;
        if (suggestion.isKindOf(3 /* whitelist */)) return true;
        final float normalizedScore = BinaryDictionaryUtils.calcNormalizedScore(
                consideredWord, suggestion.mWord, suggestion.getScore());
        return normalizedScore >= threshold;
    }
}
