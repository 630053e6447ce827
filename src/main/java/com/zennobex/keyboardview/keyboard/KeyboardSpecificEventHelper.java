/*
 * Keeps one static, process-wide callback for keyboard-specific events; the private constructor
 * leaves the static setter as the only way in.
 */
package com.zennobex.keyboardview.keyboard;

import com.zennobex.function.callback.IKeyboardSpecificEventCallback;

/**
 * Holds the host's callback for keyboard-specific events.
 */
public class KeyboardSpecificEventHelper {
    private static IKeyboardSpecificEventCallback sCallback;

    private KeyboardSpecificEventHelper() {
    }

    public static void setKeyboardSpecificEventCallback(IKeyboardSpecificEventCallback callback) {
        // Each call replaces the earlier callback, and passing null clears it.
        sCallback = callback;
    }
}
