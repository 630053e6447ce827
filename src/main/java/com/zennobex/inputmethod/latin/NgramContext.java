package com.zennobex.inputmethod.latin;

/** The words before the one being typed. */
public class NgramContext {
    /** Nothing before the cursor, or a sentence just ended: no previous word. */
    public static final NgramContext BEGINNING_OF_SENTENCE = new NgramContext(null, true);

    private final String mPrevWord;
    private final boolean mIsBeginningOfSentence;

    public NgramContext(final String prevWord, final boolean isBeginningOfSentence) {
        mPrevWord = prevWord;
        mIsBeginningOfSentence = isBeginningOfSentence;
    }

    public boolean isBeginningOfSentenceContext() {
        return mIsBeginningOfSentence;
    }

    /** The word right before the one being typed, or null when there is none. */
    public String getLastPrevWord() {
        return mPrevWord;
    }
}
