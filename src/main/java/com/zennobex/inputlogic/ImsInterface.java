package com.zennobex.inputlogic;

import android.inputmethodservice.InputMethodService;

import com.zennobex.inputmethod.latin.SuggestedWords;
import com.zennobex.keyboardview.suggestions.SuggestionStripView;

/**
 * What the input logic asks of the input method service: the service itself and its suggestion
 * strip.
 */
public interface ImsInterface {
    InputMethodService getIME();

    /** Nothing is typed: the strip shows its neutral content (punctuation, or nothing). */
    void setNeutralSuggestionStrip();

    /** Shows the words of the word being typed (the neutral strip when there are fewer than two). */
    void showSuggestionStrip(SuggestedWords words);

    /** A new suggestion strip, not yet attached to the input view. */
    SuggestionStripView getSuggestionView();
}
