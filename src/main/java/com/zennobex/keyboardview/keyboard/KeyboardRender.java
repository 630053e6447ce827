package com.zennobex.keyboardview.keyboard;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.zennobex.keyboardview.keyboard.internal.KeyDrawParams;

/**
 * Draws the keys of a theme that brings its own drawing (ExternalThemeInfo.Builder
 * setCreateKeyboardRenderCallback). The keyboard view draws through the current theme's render
 * when it has one, else with ThemeResources.
 */
public abstract class KeyboardRender {
    /**
     * Draws one key, background and then its label or icon, in the key's box
     * (key.getX(), key.getY(), key.getWidth(), key.getHeight()) of the keyboard canvas.
     *
     * @param params the label sizes and colours of the theme
     * @param icon the key's icon as the theme gives it, or null for a labelled key
     */
    public abstract void onDrawKey(Canvas canvas, Key key, KeyDrawParams params, Drawable icon);

    /** Whether the keys change as time goes on, so the keyboard is drawn again after a frame. */
    public boolean isAnimating() {
        return false;
    }
}
