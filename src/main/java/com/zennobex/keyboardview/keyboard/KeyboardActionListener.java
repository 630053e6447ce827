package com.zennobex.keyboardview.keyboard;

import com.zennobex.inputmethod.latin.common.InputPointers;

/**
 * What a keyboard view reports: key presses and releases, the code or text a key puts out, and
 * sliding input.
 */
public interface KeyboardActionListener {
    /**
     * A key is pressed down, before its code is sent.
     *
     * @param primaryCode the key's code
     * @param repeatCount how many times the key repeated while held (0 for the first press)
     * @param isSinglePointer whether no other key is held at the same time
     */
    void onPressKey(int primaryCode, int repeatCount, boolean isSinglePointer);

    /**
     * A key is released, after its code was sent.
     *
     * @param withSliding whether the finger slid off the key
     */
    void onReleaseKey(int primaryCode, boolean withSliding);

    /**
     * A key's code: a character, or a negative functional key code. x and y are the touch point in
     * the keyboard view, or -1 when there is none.
     */
    void onCodeInput(int primaryCode, int x, int y, boolean isKeyRepeat);

    /** A key whose output is text (code -4). */
    void onTextInput(String text);

    void onStartBatchInput();

    void onUpdateBatchInput(InputPointers batchPointers);

    void onEndBatchInput(InputPointers batchPointers);

    void onCancelBatchInput();

    void onFinishSlidingInput();

    /** Returns whether the request was handled. */
    boolean onCustomRequest(int requestCode);

    void onCancelInput();

    KeyboardActionListener EMPTY_LISTENER = new Adapter();

    /** Does nothing; the listener of a keyboard that nobody listens to. */
    class Adapter implements KeyboardActionListener {
        @Override
        public void onPressKey(int primaryCode, int repeatCount, boolean isSinglePointer) {}
        @Override
        public void onReleaseKey(int primaryCode, boolean withSliding) {}
        @Override
        public void onCodeInput(int primaryCode, int x, int y, boolean isKeyRepeat) {}
        @Override
        public void onTextInput(String text) {}
        @Override
        public void onStartBatchInput() {}
        @Override
        public void onUpdateBatchInput(InputPointers batchPointers) {}
        @Override
        public void onEndBatchInput(InputPointers batchPointers) {}
        @Override
        public void onCancelBatchInput() {}
        @Override
        public void onFinishSlidingInput() {}
        @Override
        public boolean onCustomRequest(int requestCode) {
            return false;
        }
        @Override
        public void onCancelInput() {}
    }
}
