package com.zennobex.keyboardview.keyboard.chinese;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Shows the pinyin being composed (fixed characters, then the open syllables). Subclasses lay
 * out the text; the input method gets one from getChineseComposingTextView.
 */
public abstract class ChineseComposingTextView extends LinearLayout {

    public ChineseComposingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract void setComposingText(String text);
}
