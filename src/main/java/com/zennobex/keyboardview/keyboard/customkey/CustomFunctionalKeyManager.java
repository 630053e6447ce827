package com.zennobex.keyboardview.keyboard.customkey;

import java.util.ArrayList;
import java.util.List;

/**
 * The hosts' keys beside the space bar; keyboards built after a key is added show it.
 */
public class CustomFunctionalKeyManager {
    private static final CustomFunctionalKeyManager sInstance = new CustomFunctionalKeyManager();

    private final List<CustomFunctionalKey> mLeftKeys = new ArrayList<>();
    private final List<CustomFunctionalKey> mRightKeys = new ArrayList<>();

    private CustomFunctionalKeyManager() {
    }

    public static CustomFunctionalKeyManager getInstance() {
        return sInstance;
    }

    public void addKeyToLeftOfSpace(CustomFunctionalKey key) {
        mLeftKeys.add(key);
    }

    public void addKeyToRightOfSpace(CustomFunctionalKey key) {
        mRightKeys.add(key);
    }

    /** Left of space, from the left. */
    public List<CustomFunctionalKey> getLeftKeys() {
        return mLeftKeys;
    }

    /** Right of space, from the left. */
    public List<CustomFunctionalKey> getRightKeys() {
        return mRightKeys;
    }
}
