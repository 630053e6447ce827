package com.zennobex.function.callback;

/**
 * Handed in by the host through Agent.setKeyboardActionCallback; the keyboard keeps it for the
 * host's own key actions.
 */
public interface IKeyboardActionCallback {
}
