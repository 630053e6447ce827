package com.zennobex.keyboardview.keyboard;

import android.graphics.Rect;

import com.zennobex.keyboardview.keyboard.customkey.CustomFunctionalKey;

/**
 * One key of a keyboard: what it puts out (a code, or text with code -4), how it is labelled (a
 * label or an icon name) and where it sits, in pixels of the keyboard view.
 */
public class Key {
    public static final int CODE_SHIFT = -1;
    public static final int CODE_SWITCH_ALPHA_SYMBOL = -3;
    public static final int CODE_OUTPUT_TEXT = -4;
    public static final int CODE_DELETE = -5;
    public static final int CODE_SYMBOL_SHIFT = -13;
    public static final int CODE_ALPHA_FROM_EMOJI = -14;
    /** Shows the next page of a layout with several pages. */
    public static final int CODE_NEXT_PAGE = -17;

    /** Background kinds, as ThemeResources.getKeyBackground numbers them. */
    public static final int BACKGROUND_NORMAL = 0;
    public static final int BACKGROUND_FUNCTIONAL = 1;
    public static final int BACKGROUND_SPACEBAR = 2;

    private final int mCode;
    private final String mLabel;
    private final String mIconName;
    private final String mOutputText;
    private final int mBackgroundType;
    private final Rect mHitBox = new Rect();
    private boolean mPressed;
    private CustomFunctionalKey mCustomFunctionalKey;

    public Key(int code, String label, String iconName, String outputText, int backgroundType,
            int x, int y, int width, int height) {
        mCode = code;
        mLabel = label;
        mIconName = iconName;
        mOutputText = outputText;
        mBackgroundType = backgroundType;
        mHitBox.set(x, y, x + width, y + height);
    }

    public int getCode() {
        return mCode;
    }

    public String getLabel() {
        return mLabel;
    }

    /** The name of the key's icon in KeyboardIconsSet, or null for a labelled key. */
    public String getIconName() {
        return mIconName;
    }

    public String getOutputText() {
        return mOutputText;
    }

    public int getBackgroundType() {
        return mBackgroundType;
    }

    public int getX() {
        return mHitBox.left;
    }

    public int getY() {
        return mHitBox.top;
    }

    public int getWidth() {
        return mHitBox.width();
    }

    public int getHeight() {
        return mHitBox.height();
    }

    /** The host's key this key shows, or null. */
    public CustomFunctionalKey getCustomFunctionalKey() {
        return mCustomFunctionalKey;
    }

    public void setCustomFunctionalKey(CustomFunctionalKey customFunctionalKey) {
        mCustomFunctionalKey = customFunctionalKey;
    }

    public boolean isPressed() {
        return mPressed;
    }

    public void setPressed(boolean pressed) {
        mPressed = pressed;
    }

    /** Squared distance from the point to the key's box; 0 inside it. */
    public int squaredDistanceToEdge(int x, int y) {
        final int dx = x < mHitBox.left ? mHitBox.left - x : Math.max(0, x - mHitBox.right + 1);
        final int dy = y < mHitBox.top ? mHitBox.top - y : Math.max(0, y - mHitBox.bottom + 1);
        return dx * dx + dy * dy;
    }

    @Override
    public String toString() {
        return (mLabel != null ? mLabel : mIconName) + "/" + mCode;
    }
}
