package com.zennobex.keyboardview.keyboard.internal;

import com.zennobex.keyboardview.keyboard.Key;

/**
 * One variant of an emoji key (a skin tone, or the emoji itself), shown in the palette's
 * long-press popup.
 */
public class EmojiMoreKey {
    private final String mOutputText;

    public EmojiMoreKey(String outputText) {
        mOutputText = outputText;
    }

    /** The key and its variants from a space-separated list, the key's own emoji first. */
    public static EmojiMoreKey[] fromSpec(String label, String moreKeys) {
        final String[] variants = moreKeys.trim().split("\\s+");
        final EmojiMoreKey[] keys = new EmojiMoreKey[variants.length + 1];
        keys[0] = new EmojiMoreKey(label);
        for (int i = 0; i < variants.length; i++) {
            keys[i + 1] = new EmojiMoreKey(variants[i]);
        }
        return keys;
    }

    public String getOutputText() {
        return mOutputText;
    }

    /** The emoji's code point, or -4 (text output) for an emoji of several code points. */
    public int getCode() {
        return Key.codeOf(mOutputText);
    }
}
