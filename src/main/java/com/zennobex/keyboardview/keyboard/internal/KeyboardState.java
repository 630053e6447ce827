package com.zennobex.keyboardview.keyboard.internal;

import android.os.SystemClock;

import com.zennobex.inputmethod.event.Event;
import com.zennobex.keyboardview.keyboard.Key;
import com.zennobex.keyboardview.keyboard.KeyboardId;

/**
 * The shift and symbol state machine: which keyboard of the layout set shows, following key
 * presses, releases and input events.
 *
 * Shift (-1) on the letters: a tap shifts for one letter, a second quick tap locks, a tap while
 * shifted or locked unshifts. On the symbol pages shift (-1 or -13) turns between the two symbol
 * pages. -3 turns between letters and symbols; after symbols and then a space or enter the
 * letters come back. -14 shows the letters. -17 shows the next page of a layout with several
 * pages, which any other key sends back to the first page.
 *
 * autoCapsFlags is the editor's caps mode (0 for none); recapitalizeMode is
 * NOT_A_RECAPITALIZE_MODE (-1), or a recapitalization to lower case (the preview's 1).
 */
public class KeyboardState {
    public interface SwitchActions {
        /** Show the keyboard of this KeyboardId element and page. */
        void setKeyboard(int elementId, int page);
    }

    public static final int NOT_A_RECAPITALIZE_MODE = -1;

    private static final int UNSHIFTED = 0;
    private static final int MANUAL_SHIFTED = 1;
    private static final int AUTOMATIC_SHIFTED = 2;
    private static final int SHIFT_LOCKED = 3;

    private static final int SWITCH_STATE_ALPHA = 0;
    private static final int SWITCH_STATE_SYMBOL_BEGIN = 1;
    private static final int SWITCH_STATE_SYMBOL = 2;

    private static final long DOUBLE_TAP_SHIFT_TIMEOUT = 300;

    private final SwitchActions mSwitchActions;
    private boolean mIsAlphabetMode = true;
    private int mShiftState = UNSHIFTED;
    private boolean mIsSymbolShifted;
    private int mSwitchState = SWITCH_STATE_ALPHA;
    private int mPage;
    private int mPageCount = 1;
    /** The shift key went down on a shifted or locked keyboard: its release unshifts. */
    private boolean mShiftPressedOnShifted;
    /** The shift key's press locked the keyboard: its release keeps the lock. */
    private boolean mShiftPressLocked;
    private long mLastShiftTapTime = -DOUBLE_TAP_SHIFT_TIMEOUT;

    public KeyboardState(SwitchActions switchActions) {
        mSwitchActions = switchActions;
    }

    /** A new keyboard: the first page of the unshifted letters, then the editor's caps mode. */
    public void onLoadKeyboard(int autoCapsFlags, int recapitalizeMode) {
        mPageCount = 1;
        mShiftState = UNSHIFTED;
        mIsSymbolShifted = false;
        setAlphabetKeyboard(autoCapsFlags, recapitalizeMode);
    }

    /** How many pages the shown keyboard has. */
    public void setPageCount(int pageCount) {
        mPageCount = pageCount;
    }

    public void onPressKey(int code, boolean isSinglePointer, int autoCapsFlags,
            int recapitalizeMode) {
        if (code == Key.CODE_SHIFT || code == Key.CODE_SYMBOL_SHIFT) {
            if (mIsAlphabetMode) {
                onPressShift();
            } else {
                mIsSymbolShifted = !mIsSymbolShifted;
                updateKeyboard();
            }
        } else if (code == Key.CODE_SWITCH_ALPHA_SYMBOL) {
            if (mIsAlphabetMode) {
                setSymbolsKeyboard();
            } else {
                setAlphabetKeyboard(autoCapsFlags, recapitalizeMode);
            }
        } else if (code == Key.CODE_NEXT_PAGE) {
            mPage = (mPage + 1) % mPageCount;
            updateKeyboard();
        }
    }

    private void onPressShift() {
        final long now = SystemClock.uptimeMillis();
        mShiftPressLocked = false;
        mShiftPressedOnShifted = false;
        if (mShiftState == MANUAL_SHIFTED && now - mLastShiftTapTime < DOUBLE_TAP_SHIFT_TIMEOUT) {
            // The second tap of a double tap locks.
            mShiftState = SHIFT_LOCKED;
            mShiftPressLocked = true;
            updateKeyboard();
        } else if (mShiftState == UNSHIFTED) {
            mShiftState = MANUAL_SHIFTED;
            mLastShiftTapTime = now;
            updateKeyboard();
        } else {
            mShiftPressedOnShifted = true;
        }
    }

    public void onReleaseKey(int code, boolean withSliding, int autoCapsFlags,
            int recapitalizeMode) {
        if (code == Key.CODE_SHIFT && mIsAlphabetMode && !mShiftPressLocked
                && mShiftPressedOnShifted && !withSliding) {
            mShiftPressedOnShifted = false;
            mShiftState = UNSHIFTED;
            updateKeyboard();
        }
    }

    public void onEvent(Event event, int autoCapsFlags, int recapitalizeMode) {
        final int code = event.isFunctionalKeyEvent() ? event.mKeyCode : event.mCodePoint;
        if (mSwitchState == SWITCH_STATE_SYMBOL_BEGIN) {
            if (!isSpaceOrEnter(code) && (isLetterCode(code) || code == Key.CODE_OUTPUT_TEXT)) {
                mSwitchState = SWITCH_STATE_SYMBOL;
            }
        } else if (mSwitchState == SWITCH_STATE_SYMBOL && isSpaceOrEnter(code)) {
            // Back to the letters after one or more symbols followed by a space or enter.
            setAlphabetKeyboard(autoCapsFlags, recapitalizeMode);
            return;
        }
        if (isLetterCode(code)) {
            updateAlphabetShiftState(autoCapsFlags, recapitalizeMode);
        } else if (code == Key.CODE_ALPHA_FROM_EMOJI) {
            setAlphabetKeyboard(autoCapsFlags, recapitalizeMode);
        }
    }

    /** Any key but the page key sends a layout with several pages back to its first page. */
    public void onUpdateToFirstPage() {
        if (mPage != 0) {
            mPage = 0;
            updateKeyboard();
        }
    }

    /**
     * The editor's caps mode changed (the text before the cursor did): letters are shifted
     * automatically where it asks for capitals; a manual shift or lock stays.
     */
    public void onUpdateShiftState(int autoCapsFlags) {
        if (!mIsAlphabetMode || mShiftState == MANUAL_SHIFTED || mShiftState == SHIFT_LOCKED) {
            return;
        }
        final int newState = autoCapsFlags != 0 ? AUTOMATIC_SHIFTED : UNSHIFTED;
        if (newState != mShiftState) {
            mShiftState = newState;
            updateKeyboard();
        }
    }

    private void updateAlphabetShiftState(int autoCapsFlags, int recapitalizeMode) {
        if (!mIsAlphabetMode) {
            return;
        }
        int newState;
        if (recapitalizeMode == NOT_A_RECAPITALIZE_MODE) {
            if (mShiftState == SHIFT_LOCKED) {
                return;
            }
            newState = autoCapsFlags != 0 ? AUTOMATIC_SHIFTED : UNSHIFTED;
        } else {
            // Lower case; a lock stays.
            newState = mShiftState == SHIFT_LOCKED ? SHIFT_LOCKED : UNSHIFTED;
        }
        if (newState != mShiftState) {
            mShiftState = newState;
            updateKeyboard();
        }
    }

    private void setAlphabetKeyboard(int autoCapsFlags, int recapitalizeMode) {
        mIsAlphabetMode = true;
        mSwitchState = SWITCH_STATE_ALPHA;
        mPage = 0;
        if (mShiftState != SHIFT_LOCKED) {
            mShiftState = UNSHIFTED;
        }
        updateKeyboard();
        updateAlphabetShiftState(autoCapsFlags, recapitalizeMode);
    }

    private void setSymbolsKeyboard() {
        mIsAlphabetMode = false;
        mIsSymbolShifted = false;
        mSwitchState = SWITCH_STATE_SYMBOL_BEGIN;
        mPage = 0;
        updateKeyboard();
    }

    private void updateKeyboard() {
        mSwitchActions.setKeyboard(getElementId(), mPage);
    }

    private int getElementId() {
        if (!mIsAlphabetMode) {
            return mIsSymbolShifted ? KeyboardId.ELEMENT_SYMBOLS_SHIFTED : KeyboardId.ELEMENT_SYMBOLS;
        }
        switch (mShiftState) {
            case MANUAL_SHIFTED:
                return KeyboardId.ELEMENT_ALPHABET_MANUAL_SHIFTED;
            case AUTOMATIC_SHIFTED:
                return KeyboardId.ELEMENT_ALPHABET_AUTOMATIC_SHIFTED;
            case SHIFT_LOCKED:
                return KeyboardId.ELEMENT_ALPHABET_SHIFT_LOCKED;
            default:
                return KeyboardId.ELEMENT_ALPHABET;
        }
    }

    private static boolean isSpaceOrEnter(int code) {
        return code == ' ' || code == '\n';
    }

    /** Characters (space and above) as opposed to functional key codes. */
    private static boolean isLetterCode(int code) {
        return code >= ' ';
    }
}
