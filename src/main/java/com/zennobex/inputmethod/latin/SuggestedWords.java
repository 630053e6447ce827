/*
 * Holds one snapshot of the suggestion strip: the list of candidates, the typed word, the flags,
 * the input style and a sequence number. SuggestedWordInfo holds each candidate's word, its
 * (source, score) pairs, its kind bits and its locale. A score is read from the first pair, and
 * the kind from the low byte of mKindAndFlags. removeDups works on a caller's list in place,
 * keeping the earliest copy of each word. A subclass marks itself as the punctuation list by
 * overriding isPunctuationSuggestions.
 */
package com.zennobex.inputmethod.latin;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Locale;

/** The suggestions shown for one input state. */
public class SuggestedWords {
    /** Input style of the punctuation list shown when nothing is typed. */
    public static final int INPUT_STYLE_NONE = 0;
    /** Input style of the words while a word is typed. */
    public static final int INPUT_STYLE_TYPING = 1;

    /**
     * getEmptyInstance returns this one object every time: no typed word, not valid, no
     * auto-correct, sequence number -1.
     */
    private static final SuggestedWords EMPTY = new SuggestedWords(new ArrayList<>(), null,
            false, false, false, INPUT_STYLE_NONE, -1);

    /**
     * Kept as passed, not copied, so later changes the caller makes to the list show here.
     */
    public final ArrayList<SuggestedWordInfo> mSuggestedWordInfoList;
    public final SuggestedWordInfo mTypedWordInfo;
    public final boolean mTypedWordValid;
    public final boolean mWillAutoCorrect;
    public final boolean mIsObsoleteSuggestions;
    public final int mInputStyle;
    public final int mSequenceNumber;

    public SuggestedWords(final ArrayList<SuggestedWordInfo> suggestedWordInfoList,
            final SuggestedWordInfo typedWordInfo, final boolean typedWordValid,
            final boolean willAutoCorrect, final boolean isObsoleteSuggestions,
            final int inputStyle, final int sequenceNumber) {
        mSuggestedWordInfoList = suggestedWordInfoList;
        mTypedWordInfo = typedWordInfo;
        mTypedWordValid = typedWordValid;
        mWillAutoCorrect = willAutoCorrect;
        mIsObsoleteSuggestions = isObsoleteSuggestions;
        mInputStyle = inputStyle;
        mSequenceNumber = sequenceNumber;
    }

    public static SuggestedWords getEmptyInstance() {
        return EMPTY;
    }

    public int size() {
        return mSuggestedWordInfoList.size();
    }

    public boolean isEmpty() {
        return mSuggestedWordInfoList.isEmpty();
    }

    /**
     * The index must be in 0..size()-1, otherwise the ArrayList throws IndexOutOfBoundsException.
     */
    public String getWord(int index) {
        return mSuggestedWordInfoList.get(index).mWord;
    }

    public SuggestedWordInfo getInfo(int index) {
        return mSuggestedWordInfoList.get(index);
    }

    /** The punctuation list: every word of it is of the punctuation kind. */
    public boolean isPunctuationSuggestions() {
        // PunctuationSuggestions overrides this to return true.
        return false;
    }

    /** One suggested word with its (source, score) pairs, best first. */
    public static final class SuggestedWordInfo {
        /**
         * The low byte holds the kind and the higher bits hold flags: 0x105 reads as kind 5.
         */
        private static final int KIND_MASK_KIND = 0xFF; // Mask to get only the kind
        /** Set again when a transliterated word takes the place of the word looked up. */
        public String mWord;
        public final String mPrevWordsContext;
        public final ArrayList<Pair<Integer, Integer>> mSourceAndScoreList;
        public final int mKindAndFlags;
        public final Locale mLocale;
        public final int mIndexOfTouchPointOfSecondWord;
        public final int mAutoCommitFirstWordConfidence;
        private String mDebugString = "";

        public SuggestedWordInfo(final String word, final String prevWordsContext,
                final int score, final int source, final int kindAndFlags, final Locale locale,
                final int indexOfTouchPointOfSecondWord, final int autoCommitFirstWordConfidence) {
            // This wraps the single score in a fresh one-pair list, so getScore returns exactly
            // that score.
            this(word, prevWordsContext, new ArrayList<>(), kindAndFlags, locale,
                    indexOfTouchPointOfSecondWord, autoCommitFirstWordConfidence);
            mSourceAndScoreList.add(new Pair<>(source, score));
        }

        public SuggestedWordInfo(final String word, final String prevWordsContext,
                final ArrayList<Pair<Integer, Integer>> sourceAndScoreList, final int kindAndFlags,
                final Locale locale, final int indexOfTouchPointOfSecondWord,
                final int autoCommitFirstWordConfidence) {
            mWord = word;
            mPrevWordsContext = prevWordsContext;
            mSourceAndScoreList = sourceAndScoreList;
            mKindAndFlags = kindAndFlags;
            mLocale = locale;
            mIndexOfTouchPointOfSecondWord = indexOfTouchPointOfSecondWord;
            mAutoCommitFirstWordConfidence = autoCommitFirstWordConfidence;
        }

        /** The best score: the first of the (source, score) pairs. */
        public int getScore() {
            // The list must not be empty. Through the single-score constructor it always holds one
            // pair.
            return mSourceAndScoreList.get(0).second;
        }

        public boolean isKindOf(final int kind) {
            return (mKindAndFlags & KIND_MASK_KIND) == kind;
        }

        public void setDebugString(final String str) {
            mDebugString = str;
        }

        @Override
        public String toString() {
            // With a debug string "12" set, the word "cat" prints as "cat (12)".
            return mDebugString.isEmpty() ? mWord : mWord + " (" + mDebugString + ")";
        }

        /** Keeps the first of each word, dropping its later (lower) copies. */
        public static void removeDups(final ArrayList<SuggestedWordInfo> candidates) {
            // Walks from the end so that removing index i leaves the lower indices in place: [a,
            // b, a, c] drops the second a and becomes [a, b, c]. Matching is case-sensitive. A
            // list of zero or one entry is left as it is.
            for (int i = candidates.size() - 1; i > 0; i--) {
                for (int j = 0; j < i; j++) {
                    if (candidates.get(i).mWord.equals(candidates.get(j).mWord)) {
                        candidates.remove(i);
                        break;
                    }
                }
            }
        }
    }
}
