package com.zennobex.language;

import java.util.ArrayList;
import java.util.List;

/**
 * The catalogue of languages the keyboard offers. Each call builds fresh instances, since an
 * IMELanguage takes on the layout chosen for its charset.
 */
public class IMELanguageCreator {

    public static List<IMELanguage> createInputMethodSubtype() {
        List<IMELanguage> list = new ArrayList<>();
        list.add(latin("en_US", "qwerty", R.string.subtype_en_US));
        list.add(latin("en_GB", "qwerty", R.string.subtype_en_GB));
        list.add(latin("fr", "azerty", R.string.subtype_fr));
        list.add(latin("de", "qwertz", R.string.subtype_de));
        list.add(latin("es", "qwerty", R.string.subtype_es));
        list.add(latin("it", "qwerty", R.string.subtype_it));
        list.add(latin("pt_BR", "qwerty", R.string.subtype_pt_BR));
        // Vietnamese typed with Telex key sequences on a Latin keyboard.
        list.add(latin("vi_TELEX", "qwerty", R.string.subtype_vi_TELEX));
        list.add(create("zh_CN", "pinyin", "pinyin", false, R.string.subtype_zh_CN));
        // Typed in Latin letters and transliterated to the script after the "-".
        list.add(latin("bn!latin-bengali", "qwerty", R.string.subtype_bn_latin));
        list.add(latin("gu!latin-gujarati", "qwerty", R.string.subtype_gu_latin));
        list.add(latin("hi!latin-devanagari", "qwerty", R.string.subtype_hi_latin));
        list.add(latin("kn!latin-kannada", "qwerty", R.string.subtype_kn_latin));
        list.add(latin("ml!latin-malayalam", "qwerty", R.string.subtype_ml_latin));
        list.add(latin("mr!latin-devanagari", "qwerty", R.string.subtype_mr_latin));
        list.add(latin("pa!latin-gurmukhi", "qwerty", R.string.subtype_pa_latin));
        list.add(latin("ta!latin-tamil", "qwerty", R.string.subtype_ta_latin));
        list.add(latin("te!latin-telugu", "qwerty", R.string.subtype_te_latin));
        list.add(latin("ur!latin-arabic", "qwerty", R.string.subtype_ur_latin));
        return list;
    }

    private static IMELanguage latin(String locale, String layout, int nameResId) {
        return create(locale, layout, "latin", true, nameResId);
    }

    /**
     * The extra value names the layout and, as the subtype's ASCII-capable flag, "AsciiCapable".
     */
    private static IMELanguage create(String locale, String layout, String charset, boolean ascii,
                                      int nameResId) {
        String extraValue = "KeyboardLayoutSet=" + layout + (ascii ? ",AsciiCapable" : "")
                + ",EmojiCapable";
        return new IMELanguage(locale, layout, new String[]{charset}, ascii, nameResId, extraValue);
    }
}
