package com.zennobex.keyboardview.keyboard.internal;

import android.graphics.drawable.Drawable;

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
}
