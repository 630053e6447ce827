package com.zennobex.keyboardview.keyboard;

import android.content.Context;

import androidx.appcompat.view.ContextThemeWrapper;

import com.zennobex.keyboardview.theme.KeyboardTheme;

/**
 * Owns the keyboard views and their theme. The current theme is the previewed one while a theme
 * preview is on, else the last used one; whoever decides it hands it in through
 * {@link #updateKeyboardTheme(Context, KeyboardTheme)}.
 */
public class KeyboardSwitcher {
    private static final KeyboardSwitcher sInstance = new KeyboardSwitcher();

    private KeyboardTheme mKeyboardTheme;
    private Context mThemeContext;

    protected KeyboardSwitcher() {
        // Do nothing.
    }

    public static KeyboardSwitcher getInstance() {
        return sInstance;
    }

    /**
     * Makes keyboardTheme current and wraps context with its style. Returns whether the theme
     * changed.
     */
    public boolean updateKeyboardTheme(Context context, KeyboardTheme keyboardTheme) {
        if (mThemeContext == null || !keyboardTheme.equals(mKeyboardTheme)) {
            mKeyboardTheme = keyboardTheme;
            mThemeContext = new ContextThemeWrapper(context, keyboardTheme.getStyleId());
            return true;
        }
        return false;
    }

    public KeyboardTheme getKeyboardTheme() {
        return mKeyboardTheme;
    }

    public Context getThemeContext() {
        return mThemeContext;
    }
}
