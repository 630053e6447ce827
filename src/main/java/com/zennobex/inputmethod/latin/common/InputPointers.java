package com.zennobex.inputmethod.latin.common;

/**
 * The touch points of a sliding (batch) input. The keyboard here starts no batch input, so the
 * listeners only pass it on.
 */
public final class InputPointers {
    private final int mDefaultCapacity;

    public InputPointers(final int defaultCapacity) {
        mDefaultCapacity = defaultCapacity;
    }
}
