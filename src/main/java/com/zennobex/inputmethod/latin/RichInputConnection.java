package com.zennobex.inputmethod.latin;

import android.inputmethodservice.InputMethodService;
import android.view.inputmethod.InputConnection;

/**
 * The editor's InputConnection as the input logic uses it, keeping where the cursor is expected
 * after its own edits, so that a cursor the user moved can be told apart.
 */
public final class RichInputConnection {
    private final InputMethodService mParent;
    private InputConnection mIC;
    private int mExpectedSelStart;
    private int mExpectedSelEnd;
    /** Length of the composing text before the cursor. */
    private int mComposingLength;

    public RichInputConnection(final InputMethodService parent) {
        mParent = parent;
    }

    /** Takes the editor's current connection; the cursor is where the editor says. */
    public void resetCachesUponCursorMove(final int newSelStart, final int newSelEnd) {
        mIC = mParent.getCurrentInputConnection();
        mExpectedSelStart = newSelStart;
        mExpectedSelEnd = newSelEnd;
        mComposingLength = 0;
    }

    public boolean isConnected() {
        return mIC != null;
    }

    public void beginBatchEdit() {
        if (isConnected()) mIC.beginBatchEdit();
    }

    public void endBatchEdit() {
        if (isConnected()) mIC.endBatchEdit();
    }

    /** Replaces the composing text (or the selection) with text, cursor after it. */
    public void commitText(final CharSequence text, final int newCursorPosition) {
        mExpectedSelStart += text.length() - mComposingLength - (mExpectedSelEnd - mExpectedSelStart);
        mExpectedSelEnd = mExpectedSelStart;
        mComposingLength = 0;
        if (isConnected()) mIC.commitText(text, newCursorPosition);
    }

    public void setComposingText(final CharSequence text, final int newCursorPosition) {
        mExpectedSelStart += text.length() - mComposingLength - (mExpectedSelEnd - mExpectedSelStart);
        mExpectedSelEnd = mExpectedSelStart;
        mComposingLength = text.length();
        if (isConnected()) mIC.setComposingText(text, newCursorPosition);
    }

    public void finishComposingText() {
        mComposingLength = 0;
        if (isConnected()) mIC.finishComposingText();
    }

    /** Deletes the selection when there is one, else the code point before the cursor. */
    public void deleteBackward() {
        if (mExpectedSelEnd > mExpectedSelStart) {
            commitText("", 1);
            return;
        }
        final CharSequence before = getTextBeforeCursor(2, 0);
        if (before == null || before.length() == 0) {
            return;
        }
        final int length = Character.isLowSurrogate(before.charAt(before.length() - 1))
                && before.length() == 2 ? 2 : 1;
        mExpectedSelStart -= length;
        mExpectedSelEnd = mExpectedSelStart;
        if (isConnected()) mIC.deleteSurroundingText(length, 0);
    }

    public CharSequence getTextBeforeCursor(final int length, final int flags) {
        return isConnected() ? mIC.getTextBeforeCursor(length, flags) : null;
    }

    /** The editor's caps mode at the cursor for its input type, 0 when it asks for none. */
    public int getCursorCapsMode(final int inputType) {
        return isConnected() && inputType != 0 ? mIC.getCursorCapsMode(inputType) : 0;
    }

    public void performEditorAction(final int actionId) {
        if (isConnected()) mIC.performEditorAction(actionId);
    }

    /**
     * Whether a selection update is the one the input logic's own edits lead to (the editor tells
     * of each edit), as opposed to the user moving the cursor.
     */
    public boolean isSelectionAsExpected(final int newSelStart, final int newSelEnd) {
        return newSelStart == mExpectedSelStart && newSelEnd == mExpectedSelEnd;
    }

    /** The user moved the cursor: it is now there, nothing is composing. */
    public void onCursorMoved(final int newSelStart, final int newSelEnd) {
        mExpectedSelStart = newSelStart;
        mExpectedSelEnd = newSelEnd;
        mComposingLength = 0;
    }
}
