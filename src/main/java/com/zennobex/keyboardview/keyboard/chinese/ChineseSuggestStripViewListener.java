package com.zennobex.keyboardview.keyboard.chinese;

/**
 * Told when a candidate of the Chinese strip (or of its more page) is tapped.
 */
public interface ChineseSuggestStripViewListener {
    /**
     * @param index the candidate's index in the whole suggestion list, not in its page
     */
    void pickSuggestionManually(int index);
}
