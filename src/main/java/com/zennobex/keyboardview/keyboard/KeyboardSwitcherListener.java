package com.zennobex.keyboardview.keyboard;

import android.view.View;

import com.zennobex.keyboardview.keyboard.chinese.ChineseComposingTextView;
import com.zennobex.keyboardview.keyboard.chinese.ChineseSuggestStripView;

/**
 * The input method service's side of the keyboard switcher.
 */
public interface KeyboardSwitcherListener {
    /** The keyboard views were made again in a new theme; rootView holds them. */
    void onKeyboardThemeUpdated(View rootView);

    void onFloatingKeyboardMoved();

    void onFloatingKeyboardVisibilityChanged(boolean enable);

    /** Hide the Latin suggestion strip (Chinese composing shows its own), or show it again. */
    void onHandleChineseSuggestionStrip(boolean hideStrip, boolean enableSuggestEn);

    /** A new composing view for pinyin input, not yet attached. */
    ChineseComposingTextView getChineseComposingTextView();

    /** A new Chinese candidate strip, not yet attached. */
    ChineseSuggestStripView getChineseSuggestionView();
}
