package com.zennobex.language;

import java.util.HashMap;
import java.util.Map;

/**
 * Names of the keyboard layouts as shown to the user; an unknown layout shows its own name.
 */
public class LayoutDisplayTable {
    private static final LayoutDisplayTable INSTANCE = new LayoutDisplayTable();

    private final Map<String, String> mNames = new HashMap<>();

    private LayoutDisplayTable() {
        mNames.put("qwerty", "QWERTY");
        mNames.put("qwertz", "QWERTZ");
        mNames.put("azerty", "AZERTY");
        mNames.put("dvorak", "Dvorak");
        mNames.put("colemak", "Colemak");
        mNames.put("pinyin", "Pinyin");
    }

    public static LayoutDisplayTable getInstance() {
        return INSTANCE;
    }

    public String obtainDisplayLayout(String layout) {
        String name = mNames.get(layout);
        return name == null ? layout : name;
    }
}
