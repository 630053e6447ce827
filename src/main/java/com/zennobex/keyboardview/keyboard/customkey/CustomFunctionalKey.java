package com.zennobex.keyboardview.keyboard.customkey;

import android.graphics.drawable.Drawable;

/**
 * A key a host puts beside the space bar (Agent.addCustomFunctionalKeyToLeftOfSpace /
 * ToRightOfSpace): shown with its icon, or its label when it has no icon; a tap runs its action.
 */
public class CustomFunctionalKey {
    private final String mLabel;
    private final Drawable mIcon;
    private final Runnable mAction;

    public CustomFunctionalKey(String label, Drawable icon, Runnable action) {
        mLabel = label;
        mIcon = icon;
        mAction = action;
    }

    public String getLabel() {
        return mLabel;
    }

    public Drawable getIcon() {
        return mIcon;
    }

    public void onClick() {
        mAction.run();
    }
}
