package com.zennobex.inputmethod.latin;

import java.util.ArrayList;

/** The punctuation marks the strip offers when nothing is typed. */
public final class PunctuationSuggestions extends SuggestedWords {
    /** Kind of a suggestion that is a fixed string rather than a word of a dictionary. */
    public static final int KIND_HARDCODED = 5;

    public PunctuationSuggestions(final String[] punctuations) {
        super(toInfos(punctuations), null, false, false, false, INPUT_STYLE_NONE, -1);
    }

    private static ArrayList<SuggestedWordInfo> toInfos(final String[] punctuations) {
        final ArrayList<SuggestedWordInfo> infos = new ArrayList<>();
        for (final String punctuation : punctuations) {
            infos.add(new SuggestedWordInfo(punctuation, "", Integer.MAX_VALUE, 0,
                    KIND_HARDCODED, null, -1, -1));
        }
        return infos;
    }

    @Override
    public boolean isPunctuationSuggestions() {
        return true;
    }
}
