package com.zennobex.keyboardview.suggestions;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zennobex.inputlogic.InputAgent;
import com.zennobex.inputmethod.latin.SuggestedWords;
import com.zennobex.inputmethod.latin.SuggestedWords.SuggestedWordInfo;

/**
 * The strip above the keyboard that shows the suggestions; subclasses lay out the words.
 */
public abstract class SuggestionStripView extends LinearLayout {

    /** Told when a word of the strip is picked. */
    public interface SuggestionStripViewListener {
        /** The word goes in place of the one being typed (through the input logic). */
        default void pickSuggestionManually(SuggestedWordInfo word) {
            InputAgent.getInstance().pickSuggestionManually(word);
        }
    }

    protected SuggestionStripViewListener mListener;
    /** The input view the strip belongs to. */
    protected View mInputView;

    public SuggestionStripView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSuggestionStripViewListener(SuggestionStripViewListener listener,
            View inputView) {
        mListener = listener;
        mInputView = inputView;
    }

    /**
     * Shows the strip, or hides it: in fullscreen mode it goes, else it keeps its place above
     * the keyboard.
     */
    public void updateVisibility(boolean shouldBeVisible, boolean isFullscreenMode) {
        setVisibility(shouldBeVisible ? VISIBLE : (isFullscreenMode ? GONE : INVISIBLE));
    }

    /** Shows the words, the first on the right for a right-to-left language. */
    public abstract void setSuggestions(SuggestedWords suggestedWords, boolean isRtlLanguage);

    /** Closes the panel of further words; this strip shows all its words in one row. */
    public void dismissMoreSuggestionsPanel() {
    }
}
