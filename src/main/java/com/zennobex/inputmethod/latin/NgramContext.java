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

    /**
     * The context of the text before the cursor (the word being typed already taken off): the
     * word that ends it, or the beginning of a sentence after nothing or after . ! ?
     */
    public static NgramContext fromTextBeforeCursor(final CharSequence textBeforeCursor) {
        final String text = null == textBeforeCursor ? "" : textBeforeCursor.toString().trim();
        if (text.isEmpty() || ".!?".indexOf(text.charAt(text.length() - 1)) >= 0) {
            return BEGINNING_OF_SENTENCE;
        }
        final String[] words = text.split("\\s+");
        final String last = words[words.length - 1];
        return Character.isLetter(last.codePointBefore(last.length()))
                ? new NgramContext(last, false) : new NgramContext(null, false);
    }
}
