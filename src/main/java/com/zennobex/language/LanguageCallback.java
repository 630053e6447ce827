package com.zennobex.language;

import android.view.inputmethod.InputMethodSubtype;

/**
 * Told by LanguageManager when the current language changes, with the subtype of the new one.
 */
public interface LanguageCallback {
    void onIMELanguageChanged(InputMethodSubtype subtype);
}
