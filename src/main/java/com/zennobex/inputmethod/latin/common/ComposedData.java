package com.zennobex.inputmethod.latin.common;

/**
 * A snapshot of what is composed: the typed word (which may carry a prefix, such as a
 * transliteration, while nothing is being composed) and whether a word is being composed.
 */
public final class ComposedData {
    public final String mTypedWord;
    private final boolean mIsComposingWord;

    public ComposedData(final String typedWord, final boolean isComposingWord) {
        mTypedWord = typedWord;
        mIsComposingWord = isComposingWord;
    }

    public boolean isComposingWord() {
        return mIsComposingWord;
    }
}
