package com.zennobex.keyboardview.keyboard.internal;

import android.graphics.Typeface;

/**
 * The sizes and colours keys are drawn with, for one key height and keyboard style.
 */
public class KeyDrawParams {
    /** Size of one-character labels (letters, digits), in pixels. */
    public int mLetterSize;
    /** Size of longer labels (?123, ABC), in pixels. */
    public int mLabelSize;
    public int mTextColor;
    public int mFunctionalTextColor;
    public Typeface mTypeface = Typeface.DEFAULT;

    public void updateParams(int keyHeight, KeyboardStyle style) {
        if (style == null) {
            return;
        }
        mLetterSize = (int) (keyHeight * style.mLetterRatio);
        mLabelSize = (int) (keyHeight * style.mLabelRatio);
        mTextColor = style.mTextColor;
        mFunctionalTextColor = style.mFunctionalTextColor;
        mTypeface = style.mTypeface;
    }
}
