package com.zennobex.keyboardview.keyboard;

import java.util.Collections;
import java.util.List;

/**
 * A built keyboard: its id and its keys, placed in a box of mOccupiedWidth x mOccupiedHeight.
 */
public class Keyboard {
    public final KeyboardId mId;
    public final int mOccupiedWidth;
    public final int mOccupiedHeight;
    /** How many pages the layout has (1 for most). */
    public final int mPageCount;
    private final List<Key> mSortedKeys;

    public Keyboard(KeyboardId id, List<Key> keys, int occupiedWidth, int occupiedHeight,
            int pageCount) {
        mId = id;
        mSortedKeys = Collections.unmodifiableList(keys);
        mOccupiedWidth = occupiedWidth;
        mOccupiedHeight = occupiedHeight;
        mPageCount = pageCount;
    }

    /** Keys in rows from the top, each row from the left. */
    public List<Key> getSortedKeys() {
        return mSortedKeys;
    }

    /** The first key with this code, or null. */
    public Key getKey(int code) {
        for (Key key : mSortedKeys) {
            if (key.getCode() == code) {
                return key;
            }
        }
        return null;
    }

    /** The key under the point, or the nearest one; null when the keyboard has no keys. */
    public Key getKeyAt(int x, int y) {
        Key nearest = null;
        int nearestDistance = Integer.MAX_VALUE;
        for (Key key : mSortedKeys) {
            final int distance = key.squaredDistanceToEdge(x, y);
            if (distance < nearestDistance) {
                nearest = key;
                nearestDistance = distance;
            }
        }
        return nearest;
    }

    @Override
    public String toString() {
        return "Keyboard" + mId;
    }
}
