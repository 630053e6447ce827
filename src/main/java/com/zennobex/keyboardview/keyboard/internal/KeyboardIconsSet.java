package com.zennobex.keyboardview.keyboard.internal;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import com.zennobex.keyboardview.R;

/**
 * The functional-key icons of a keyboard, by id. An icon id is the index of its name in NAMES;
 * themes look icons up by these names (ThemeResources).
 */
public final class KeyboardIconsSet {
    public static final int ICON_UNDEFINED = 0;

    private static final String[] NAMES = {
            "undefined",
            "shift_key",
            "shift_key_shifted",
            "shift_key_shifted_lock",
            "delete_key",
            "settings_key",
            "space_key",
            "space_key_for_number_layout",
            "enter_key",
            "go_key",
            "search_key",
            "send_key",
            "next_key",
            "done_key",
            "previous_key",
            "tab_key",
            "shortcut_key",
            "language_switch_key",
            "zwnj_key",
            "zwj_key",
            "emoji_action_key",
            "emoji_normal_key",
            "ic_keyboard_menu",
    };

    /** KeyboardView style attributes of the icons and their names. */
    private static final Object[] ICON_ATTRS = {
            R.styleable.KeyboardView_iconShiftKey, "shift_key",
            R.styleable.KeyboardView_iconShiftKeyShifted, "shift_key_shifted",
            R.styleable.KeyboardView_iconShiftKeyShiftedLock, "shift_key_shifted_lock",
            R.styleable.KeyboardView_iconDeleteKey, "delete_key",
            R.styleable.KeyboardView_iconEnterKey, "enter_key",
            R.styleable.KeyboardView_iconGoKey, "go_key",
            R.styleable.KeyboardView_iconSearchKey, "search_key",
            R.styleable.KeyboardView_iconSendKey, "send_key",
            R.styleable.KeyboardView_iconNextKey, "next_key",
            R.styleable.KeyboardView_iconDoneKey, "done_key",
            R.styleable.KeyboardView_iconPreviousKey, "previous_key",
    };

    /** Filled from the keyboard style by the keyboard that owns this set. */
    private final Drawable[] mIcons = new Drawable[NAMES.length];

    private static boolean isValidIconId(final int iconId) {
        return iconId >= 0 && iconId < NAMES.length;
    }

    public static String getIconName(final int iconId) {
        return isValidIconId(iconId) ? NAMES[iconId] : "unknown<" + iconId + ">";
    }

    public Drawable getIconDrawable(final int iconId) {
        return isValidIconId(iconId) ? mIcons[iconId] : null;
    }

    /** Reads the icons from the keyboard view's style attributes. */
    public void loadIcons(final TypedArray keyboardViewAttr) {
        for (int i = 0; i < ICON_ATTRS.length; i += 2) {
            mIcons[getIconId((String) ICON_ATTRS[i + 1])] =
                    keyboardViewAttr.getDrawable((Integer) ICON_ATTRS[i]);
        }
    }

    /** The id of an icon name, ICON_UNDEFINED for an unknown one. */
    public static int getIconId(final String name) {
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equals(name)) {
                return i;
            }
        }
        return ICON_UNDEFINED;
    }
}
