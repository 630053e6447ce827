package com.zennobex.inputmethod.event;

/**
 * One input event from the software keyboard: a code point typed, a functional key code, or text
 * to output. Immutable.
 */
public class Event {
    /** A character or a functional key pressed on the software keyboard. */
    public static final int EVENT_TYPE_INPUT_KEYPRESS = 1;
    /** Text (more than one code point, or a string from a key's output text) to commit. */
    public static final int EVENT_TYPE_SOFTWARE_GENERATED_STRING = 6;

    public static final int NOT_A_CODE_POINT = -1;
    public static final int NOT_A_KEY_CODE = 0;

    public final int mEventType;
    /** The character, or NOT_A_CODE_POINT for functional keys and text. */
    public final int mCodePoint;
    /** The functional key code (negative), or NOT_A_KEY_CODE for characters. */
    public final int mKeyCode;
    public final int mX;
    public final int mY;
    /** The text of a text event, else null. */
    public final CharSequence mText;

    private Event(int type, CharSequence text, int codePoint, int keyCode, int x, int y) {
        mEventType = type;
        mText = text;
        mCodePoint = codePoint;
        mKeyCode = keyCode;
        mX = x;
        mY = y;
    }

    public static Event createSoftwareKeypressEvent(final int codePoint, final int keyCode,
            final int x, final int y, final boolean isKeyRepeat) {
        return new Event(EVENT_TYPE_INPUT_KEYPRESS, null, codePoint, keyCode, x, y);
    }

    public static Event createSoftwareTextEvent(final CharSequence text, final int keyCode) {
        return new Event(EVENT_TYPE_SOFTWARE_GENERATED_STRING, text, NOT_A_CODE_POINT, keyCode,
                -1, -1);
    }

    /** A functional key (shift, symbols, delete...) rather than a character. */
    public boolean isFunctionalKeyEvent() {
        return NOT_A_CODE_POINT == mCodePoint;
    }
}
