package com.zennobex.keyboardview.keyboard.internal;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;

import com.zennobex.keyboardview.R;
import com.zennobex.keyboardview.keyboard.ThemeResources;

/**
 * The key text look of a theme: label colours and sizes (as fractions of the key height) and the
 * typeface. The theme's own values win over the keyboard view style's.
 */
public class KeyboardStyle {
    public final float mLetterRatio;
    public final float mLabelRatio;
    public final int mTextColor;
    public final int mFunctionalTextColor;
    public final Typeface mTypeface;

    public KeyboardStyle(TypedArray keyboardViewAttr, ThemeResources themeResources) {
        mLetterRatio = keyboardViewAttr.getFraction(R.styleable.KeyboardView_keyLetterRatio, 1, 1, 0.42f);
        mLabelRatio = keyboardViewAttr.getFraction(R.styleable.KeyboardView_keyLabelRatio, 1, 1, 0.28f);
        // Theme colour ids 6 (key text) and 8 (functional key text) as ThemeResources numbers them.
        mTextColor = themeResources.getColorOrDefault(6, 0,
                keyboardViewAttr.getColor(R.styleable.KeyboardView_keyTextColor, Color.BLACK));
        mFunctionalTextColor = themeResources.getColorOrDefault(8, 0,
                keyboardViewAttr.getColor(R.styleable.KeyboardView_functionalKeyTextColor, mTextColor));
        mTypeface = themeResources.getTypeface(null, Typeface.DEFAULT);
    }
}
