package com.zennobex.language;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Which keyboard layouts type which charset (script). A layout or charset the table does not know
 * stands for itself, as IMELanguage does when it is given no charsets.
 */
public class CharsetTable {
    private static final CharsetTable INSTANCE = new CharsetTable();

    private final Map<String, String[]> mLayouts = new LinkedHashMap<>();

    private CharsetTable() {
        mLayouts.put("latin", new String[]{"qwerty", "qwertz", "azerty", "dvorak", "colemak"});
        mLayouts.put("pinyin", new String[]{"pinyin"});
    }

    public static CharsetTable getInstance() {
        return INSTANCE;
    }

    public String obtainCharsetFromLayout(String layout) {
        for (Map.Entry<String, String[]> entry : mLayouts.entrySet()) {
            if (Arrays.asList(entry.getValue()).contains(layout)) {
                return entry.getKey();
            }
        }
        return layout;
    }

    /**
     * The layouts of all given charsets, in the order given.
     */
    public List<String> obtainLayoutListFromCharset(List<String> charsets) {
        List<String> layouts = new ArrayList<>();
        for (String charset : charsets) {
            String[] list = mLayouts.get(charset);
            layouts.addAll(list == null ? Arrays.asList(charset) : Arrays.asList(list));
        }
        return layouts;
    }

    public List<String> obtainLayoutListFromCharset(String[] charsets) {
        return obtainLayoutListFromCharset(Arrays.asList(charsets));
    }

    public List<String> obtainLayoutListFromIMELanguage(IMELanguage language) {
        return obtainLayoutListFromCharset(language.getCharsets());
    }
}
