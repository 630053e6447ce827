package com.ixlefen.ikeyboard.chat.messenger.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The text field of the GIF search (gif_search).
 */
public class VtImeEditText extends EditText {

    public VtImeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
