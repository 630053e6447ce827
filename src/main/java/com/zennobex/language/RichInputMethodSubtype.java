package com.zennobex.language;

import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodSubtype;

import com.zennobex.language.manager.LanguageManager;

import java.util.Locale;

/**
 * An InputMethodSubtype with what the keyboard reads from it.
 */
public class RichInputMethodSubtype {
    private static final RichInputMethodSubtype EMOJI_SUBTYPE = new RichInputMethodSubtype(
            new InputMethodSubtype.InputMethodSubtypeBuilder()
                    .setSubtypeNameResId(R.string.subtype_emoji)
                    .setSubtypeIconResId(R.drawable.ic_ime_switcher_dark)
                    .setSubtypeLocale("zz")
                    .setSubtypeMode("keyboard")
                    .setSubtypeExtraValue("KeyboardLayoutSet=emoji,EmojiCapable")
                    .setIsAuxiliary(false)
                    .setOverridesImplicitlyEnabledSubtype(false)
                    .build());

    private final InputMethodSubtype mSubtype;
    private final Locale mLocale;

    public RichInputMethodSubtype(InputMethodSubtype subtype) {
        mSubtype = subtype;
        String[] parts = subtype.getLocale().split("_");
        mLocale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }

    public static RichInputMethodSubtype getEmojiSubtype() {
        return EMOJI_SUBTYPE;
    }

    public InputMethodSubtype getRawSubtype() {
        return mSubtype;
    }

    /**
     * The layout its language gives (IMELanguage.getLayout): the one chosen for the language's
     * charset, else the subtype's "KeyboardLayoutSet=" extra value.
     */
    public String getKeyboardLayoutSetName() {
        return LanguageManager.toLanguage(mSubtype).getLayout();
    }

    /**
     * Right-to-left when the locale's script is written so, as for "ar" or "fa".
     */
    public boolean isRtlSubtype() {
        return TextUtils.getLayoutDirectionFromLocale(mLocale) == View.LAYOUT_DIRECTION_RTL;
    }
}
