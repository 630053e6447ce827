package com.zennobex.keyboardview.keyboard;

/**
 * Draws the keys of a theme that brings its own drawing (ExternalThemeInfo.Builder
 * setCreateKeyboardRenderCallback). The keyboard view draws through the current theme's render
 * when it has one, else with ThemeResources; the drawing members come with the keyboard view.
 */
public abstract class KeyboardRender {
}
