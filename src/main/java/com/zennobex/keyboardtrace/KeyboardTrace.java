package com.zennobex.keyboardtrace;

import android.content.Context;

import com.zennobex.common.utils.LogUtil;

import java.util.HashMap;
import java.util.List;

/**
 * Trace of keyboard events, recorded in the log.
 */
public class KeyboardTrace {
    private static final String TAG = "KeyboardTrace";

    private KeyboardTrace() {
    }

    public static void onSubtypeChangeEvent(List<String> locales) {
        LogUtil.i(TAG, "subtype_change locales=" + locales);
    }

    public static void traceEvent(Context context, String event, HashMap<String, String> args) {
        LogUtil.i(TAG, event + " " + args);
    }

    public static void onEmojiDeleteEntrance() {
        LogUtil.i(TAG, "emoji_delete_entrance");
    }

    public static void onEmojiKeyEntrance() {
        LogUtil.i(TAG, "emoji_key_entrance");
    }
}
