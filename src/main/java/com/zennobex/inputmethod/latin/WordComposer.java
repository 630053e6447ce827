package com.zennobex.inputmethod.latin;

import com.zennobex.inputmethod.latin.common.ComposedData;

/**
 * The word being typed (composed in the editor, not yet committed) and what its letters are like.
 */
public final class WordComposer {
    private final StringBuilder mTypedWord = new StringBuilder();
    private int mCapsCount;
    private int mDigitsCount;

    /** Adds the code point at the end of the word. */
    public void applyCodePoint(final int codePoint) {
        mTypedWord.appendCodePoint(codePoint);
        if (Character.isUpperCase(codePoint)) {
            mCapsCount++;
        }
        if (Character.isDigit(codePoint)) {
            mDigitsCount++;
        }
    }

    /** Removes the last code point of the word. */
    public void deleteLast() {
        if (mTypedWord.length() == 0) {
            return;
        }
        final int last = mTypedWord.codePointBefore(mTypedWord.length());
        mTypedWord.setLength(mTypedWord.length() - Character.charCount(last));
        if (Character.isUpperCase(last)) {
            mCapsCount--;
        }
        if (Character.isDigit(last)) {
            mDigitsCount--;
        }
    }

    public void reset() {
        mTypedWord.setLength(0);
        mCapsCount = 0;
        mDigitsCount = 0;
    }

    public String getTypedWord() {
        return mTypedWord.toString();
    }

    public boolean isComposingWord() {
        return mTypedWord.length() > 0;
    }

    public int size() {
        return mTypedWord.codePointCount(0, mTypedWord.length());
    }

    /** Typed on the keys one by one; no gesture input here. */
    public boolean isBatchMode() {
        return false;
    }

    /** Words are always typed afresh; none is resumed from the editor's text. */
    public boolean isResumed() {
        return false;
    }

    public boolean hasDigits() {
        return mDigitsCount > 0;
    }

    /** More than one capital letter. */
    public boolean isMostlyCaps() {
        return mCapsCount > 1;
    }

    /** Every letter is a capital (and there are letters). */
    public boolean isAllUpperCase() {
        return mCapsCount > 0 && mCapsCount == size() - mDigitsCount;
    }

    /** The first letter and no other is a capital. */
    public boolean isOrWillBeOnlyFirstCharCapitalized() {
        return mCapsCount == 1 && Character.isUpperCase(mTypedWord.codePointAt(0));
    }

    /** What the dictionaries look up: the typed word as it is now. */
    public ComposedData getComposedDataSnapshot() {
        return getComposedDataSnapshot(getTypedWord());
    }

    /** The same state with another word looked up (a transliteration prefix joined to it). */
    public ComposedData getComposedDataSnapshot(final String word) {
        return new ComposedData(word, isComposingWord());
    }

    /**
     * The word as composed for another locale of multi-language typing. No locale composes its
     * keys differently here (vi_TELEX takes its letters as typed), so it is the typed word.
     */
    public ComposedData getComposedDataSnapshotWithAdditionalComposingWord(final String locale) {
        return getComposedDataSnapshot();
    }

    /** Started with shift, not caps lock: only the first letter is a capital. */
    public boolean wasShiftedNoLock() {
        return isOrWillBeOnlyFirstCharCapitalized();
    }

    /** No gesture input here, so no gesture suggestion was rejected. */
    public String getRejectedBatchModeSuggestion() {
        return null;
    }
}
