package com.zennobex.inputmethod.latin;

import android.text.InputType;
import android.view.inputmethod.EditorInfo;

/**
 * What the editor being typed in asks for, read from its EditorInfo: password field, whether to
 * show suggestions, URL field. A null EditorInfo (as the theme screens pass) is a plain text field.
 */
public final class InputAttributes {
    public final boolean mIsPasswordField;
    public final boolean mShouldShowSuggestions;
    /** The editor hands its own completions, shown in place of suggestions (fullscreen only). */
    public final boolean mApplicationSpecifiedCompletionOn;
    private final int mInputType;

    public InputAttributes(final EditorInfo editorInfo, final boolean isFullscreenMode,
            final String packageNameForPrivateImeOptions) {
        final int inputType = null != editorInfo ? editorInfo.inputType : InputType.TYPE_CLASS_TEXT;
        mInputType = inputType;
        final int inputClass = inputType & InputType.TYPE_MASK_CLASS;
        final int variation = inputType & InputType.TYPE_MASK_VARIATION;
        mIsPasswordField = isPasswordInputType(inputClass, variation);
        // Numbers, phones and dates get no suggestions, nor do passwords, e-mail addresses and
        // fields that ask for none.
        mShouldShowSuggestions = inputClass == InputType.TYPE_CLASS_TEXT && !mIsPasswordField
                && 0 == (inputType & InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)
                && variation != InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                && variation != InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS;
        mApplicationSpecifiedCompletionOn = isFullscreenMode && inputClass == InputType.TYPE_CLASS_TEXT
                && 0 != (inputType & InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);
    }

    private static boolean isPasswordInputType(final int inputClass, final int variation) {
        if (inputClass == InputType.TYPE_CLASS_NUMBER) {
            return variation == InputType.TYPE_NUMBER_VARIATION_PASSWORD;
        }
        return inputClass == InputType.TYPE_CLASS_TEXT
                && (variation == InputType.TYPE_TEXT_VARIATION_PASSWORD
                || variation == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD
                || variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
    }

    public boolean isUri() {
        return (mInputType & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT
                && (mInputType & InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_URI;
    }
}
