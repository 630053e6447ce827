package com.zennobex.keyboardview.keyboard;

import android.view.inputmethod.EditorInfo;

/**
 * Which keyboard of a layout set is shown: the element (alphabet in one of its shift states, or
 * a symbol page), the page of a layout with several pages, and the editor it is for.
 */
public final class KeyboardId {
    public static final int ELEMENT_ALPHABET = 0;
    public static final int ELEMENT_ALPHABET_MANUAL_SHIFTED = 1;
    public static final int ELEMENT_ALPHABET_AUTOMATIC_SHIFTED = 2;
    public static final int ELEMENT_ALPHABET_SHIFT_LOCKED = 3;
    public static final int ELEMENT_ALPHABET_SHIFT_LOCK_SHIFTED = 4;
    public static final int ELEMENT_SYMBOLS = 5;
    public static final int ELEMENT_SYMBOLS_SHIFTED = 6;

    public final String mLayoutName;
    public final int mElementId;
    public final int mPage;
    public final EditorInfo mEditorInfo;

    public KeyboardId(String layoutName, int elementId, int page, EditorInfo editorInfo) {
        mLayoutName = layoutName;
        mElementId = elementId;
        mPage = page;
        mEditorInfo = editorInfo;
    }

    public boolean isAlphabetKeyboard() {
        return mElementId < ELEMENT_SYMBOLS;
    }

    /** Letters are shown in capitals. */
    public boolean isAlphabetShifted() {
        return mElementId > ELEMENT_ALPHABET && mElementId < ELEMENT_SYMBOLS;
    }

    public boolean isAlphabetShiftLocked() {
        return mElementId == ELEMENT_ALPHABET_SHIFT_LOCKED
                || mElementId == ELEMENT_ALPHABET_SHIFT_LOCK_SHIFTED;
    }

    /**
     * The editor's action (IME_ACTION_*), which the enter key shows; none where the editor asks
     * enter for a new line (IME_FLAG_NO_ENTER_ACTION, as multi-line fields do).
     */
    public int imeAction() {
        return mEditorInfo == null
                || (mEditorInfo.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0
                ? EditorInfo.IME_ACTION_NONE : mEditorInfo.imeOptions & EditorInfo.IME_MASK_ACTION;
    }

    @Override
    public String toString() {
        return mLayoutName + "[" + mElementId + "," + mPage + "]";
    }
}
