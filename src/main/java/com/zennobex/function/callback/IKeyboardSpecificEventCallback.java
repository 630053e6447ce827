package com.zennobex.function.callback;

/**
 * Handed in by the host for keyboard-specific events; kept by KeyboardSpecificEventHelper.
 */
public interface IKeyboardSpecificEventCallback {
}
