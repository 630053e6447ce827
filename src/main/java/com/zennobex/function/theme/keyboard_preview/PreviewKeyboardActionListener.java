/*
 * Forwards touch callbacks to the shared KeyboardSwitcher only when that singleton is a
 * KeyboardPreviewSwitcher; otherwise every callback returns at once. Code input becomes a software
 * keypress event, which is dispatched and then used to reset the keyboard page and refresh
 * deformable key state from the last few characters typed. Press and release are passed straight
 * through. Text input is sent as an output-text event without touching the recent-text buffer.
 * Batch, sliding and cancel callbacks do nothing beyond the switcher check.
 */
package com.zennobex.function.theme.keyboard_preview;

import android.text.TextUtils;

import com.zennobex.inputmethod.event.Event;
import com.zennobex.inputmethod.latin.common.InputPointers;
import com.zennobex.inputmethod.latin.common.StringUtils;
import com.zennobex.keyboardview.keyboard.Key;
import com.zennobex.keyboardview.keyboard.Keyboard;
import com.zennobex.keyboardview.keyboard.KeyboardActionListener;
import com.zennobex.keyboardview.keyboard.KeyboardSwitcher;
import com.zennobex.keyboardview.keyboard.MainKeyboardView;

import javax.annotation.Nonnull;

public class PreviewKeyboardActionListener implements KeyboardActionListener {

    /**
     * Holds at most three chars after each append and keeps them across calls, so deformable key
     * state reflects a short typing history.
     */
    private String recentText = "";

    /**
     * Resolve the key code.
     * @param code The key code.
     * @return The resolved key code; -1 becomes -13 unless an alphabet keyboard is shown.
     */
    private int resolveKeyCode(int code){
        if (Key.CODE_SHIFT == code){
            Keyboard keyboard = KeyboardSwitcher.getInstance().getKeyboard();
            // Shift pressed while no keyboard is loaded, or while a non-alphabet keyboard is
            // shown, is sent as symbol shift instead.
            if (null == keyboard || !keyboard.mId.isAlphabetKeyboard()){
                code = Key.CODE_SYMBOL_SHIFT;
            }
        }
        return code;
    }

    private Event createKeypressEvent(int codePoint, int x, int y, boolean isKeyRepeat) {

        int keyCode = Event.NOT_A_KEY_CODE;
        // Codes at or below zero are functional keys, so they move into keyCode and the code point
        // is marked absent; a shift key, for example, travels as a key code with no code point.
        if (codePoint <= 0) {
            keyCode = codePoint;
            codePoint = Event.NOT_A_CODE_POINT;
        }
        return Event.createSoftwareKeypressEvent(codePoint, keyCode, x, y, isKeyRepeat);
    }

    private void dispatchEvent(@Nonnull Event event) {
        // Recording happens before dispatch so that updateKeyboardState, called next, already sees
        // this event's character.
        appendRecentText(event);
        if (isNotPreviewSwitcher()) {
            return;
        }
        KeyboardSwitcher.getInstance().onEvent(event, TextUtils.CAP_MODE_CHARACTERS, 1);
    }

    private boolean isNotPreviewSwitcher() {
        return !(KeyboardSwitcher.getInstance() instanceof KeyboardPreviewSwitcher);
    }

    private void appendRecentText(Event event) {
        // Number of most recent characters kept.
        final int maxCount = 3;
        String newText = StringUtils.newSingleCodePointString(event.mCodePoint);
        // Skips events that yield no text, leaving the buffer unchanged.
        if (TextUtils.isEmpty(newText)) {
            return;
        }
        recentText = recentText + newText;
        // Example: "abc" plus "d" gives "abcd", length 4 exceeds 3, so substring(1) keeps "bcd".
        if (recentText.length() > maxCount) {
            recentText = recentText.substring(recentText.length() - maxCount);
        }
    }

    private void updateKeyboardState(Event event) {
        if (isNotPreviewSwitcher()) {
            return;
        }
        // Any key except next page sends the keyboard back to its first page; next page is exempt
        // so paging can move forward.
        if (event.mKeyCode != Key.CODE_NEXT_PAGE) {
            KeyboardSwitcher.getInstance().requestUpdatingKeyboardToFirstPage();
        }
        KeyboardSwitcher.getInstance().requestUpdatingDeformableKeyState(recentText);
    }

    @Override
    public void onCancelBatchInput() {
        if (isNotPreviewSwitcher()) {
            return;
        }
        // Nothing to handle.
    }

    @Override
    public void onCancelInput() {
        if (isNotPreviewSwitcher()) {
            return;
        }
        // Nothing to handle.
    }

    @Override
    public void onCodeInput(int codePoint, int x, int y, boolean isKeyRepeat) {
        if (isNotPreviewSwitcher()) {
            return;
        }
        final MainKeyboardView mainKeyboardView = KeyboardSwitcher.getInstance().getMainKeyboardView();
        if (mainKeyboardView == null) {
            return;
        }
        // Coordinates are mapped through the main view before the event is built; without a view
        // there is nothing to map, so the input is dropped.
        final int touchX = mainKeyboardView.getKeyX(x);
        final int touchY = mainKeyboardView.getKeyY(y);
        Event event = createKeypressEvent(resolveKeyCode(codePoint), touchX, touchY, isKeyRepeat);
        dispatchEvent(event);
        // Dispatch must come first so the switcher handles the key before page and deformable
        // state are requested.
        updateKeyboardState(event);
    }

    @Override
    public boolean onCustomRequest(int requestCode) {
        // No custom request is handled, so false is always returned, even for a preview switcher.
        return false;
    }

    @Override
    public void onEndBatchInput(final InputPointers batchPointers) {
        if (isNotPreviewSwitcher()) {
            return;
        }

    }

    @Override
    public void onFinishSlidingInput() {
        if (isNotPreviewSwitcher()) {
            return;
        }

    }

    @Override
    public void onPressKey(int primaryCode, int repeatCount, boolean isSinglePointer) {
        if (isNotPreviewSwitcher()) {
            return;
        }
        // Uses the same caps mode and trailing 1 as the other switcher calls.
        KeyboardSwitcher.getInstance().onPressKey(primaryCode, isSinglePointer, TextUtils.CAP_MODE_CHARACTERS, 1);
    }

    @Override
    public void onReleaseKey(int primaryCode, boolean withSliding) {
        if (isNotPreviewSwitcher()) {
            return;
        }
        KeyboardSwitcher.getInstance().onReleaseKey(primaryCode, withSliding, TextUtils.CAP_MODE_CHARACTERS, 1);
    }

    @Override
    public void onStartBatchInput() {
        if (isNotPreviewSwitcher()){
            return;
        }
    }

    @Override
    public void onTextInput(String rawText) {
        if (isNotPreviewSwitcher()) {
            return;
        }
        // TextInput events are always software events.
        final Event event = Event.createSoftwareTextEvent(rawText, Key.CODE_OUTPUT_TEXT);
        // Unlike onCodeInput, this neither appends to recentText nor requests page or
        // deformable-state updates.
        KeyboardSwitcher.getInstance().onEvent(event, TextUtils.CAP_MODE_CHARACTERS, 1);
    }

    @Override
    public void onUpdateBatchInput(final InputPointers batchPointers) {
        if (isNotPreviewSwitcher()) {
            return;
        }
    }
}
