package com.zennobex.keyboardview.keyboard.emoji;

import com.zennobex.keyboardview.keyboard.Key;

import java.util.ArrayList;
import java.util.List;

/**
 * The keys of one palette page that keys can be added to: the recently used emoji. An emoji
 * used again moves to the end; the oldest go when the page is full.
 */
public class EmojiKeyboardSet {
    static final int MAX_KEYS = 24;

    private final List<Key> keys;

    public EmojiKeyboardSet(List<Key> keys) {
        this.keys = new ArrayList<>(keys);
    }

    public List<Key> getSortedKeys() {
        return new ArrayList<>(keys);
    }

    public void addKey(Key key) {
        for (int i = 0; i < keys.size(); i++) {
            if (keys.get(i).getEmojiOriginalText().equals(key.getEmojiOriginalText())) {
                keys.remove(i);
                break;
            }
        }
        keys.add(key);
        while (keys.size() > MAX_KEYS) {
            keys.remove(0);
        }
    }
}
