/*
 * Describes one input language: a locale string, a keyboard layout, the charsets it may use, an
 * ASCII flag, a name resource, and a comma-separated string of key=value extras. The layout is not
 * fixed. getLayout resolves it on each call from saved preferences and writes the result back. The
 * charset, layout-name and layout-and-locale helpers all go through getLayout. Equality and
 * hashing use only the locale, so instances with different layouts count as the same language.
 */
package com.zennobex.language;

import android.text.TextUtils;

import com.zennobex.common.utils.PrefUtil;
import com.zennobex.language.manager.LanguageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public final class IMELanguage {

    private String mLocale;
    private String mLayout;
    /**
     * Holds the layout alone unless the six-argument constructor is given a non-null array.
     */
    private String[] mCharsets;
    private String mExtraValue;
    private boolean mAsciiCapable;
    private int mNameResId;
    private String mLangName;
    private String mLayoutName;
    /**
     * Parsed lazily from mExtraValue. The field is volatile so that the double-checked build in
     * getExtraValueHashMap publishes the finished map correctly.
     */
    private volatile HashMap<String, String> mExtraValueMap;

    public IMELanguage(String locale, String layout, boolean asciiCapable, int nameResId, String extraValue) {
        mLocale = locale;
        mLayout = layout;
        mCharsets = new String[]{layout};
        mExtraValue = extraValue;
        mAsciiCapable = asciiCapable;
        mNameResId = nameResId;
    }

    public IMELanguage(String locale, String layout, String[] charsets, boolean asciiCapable, int nameResId, String extraValue) {
        this(locale, layout, asciiCapable, nameResId, extraValue);

        if (charsets == null) {
            mCharsets = new String[]{layout};
        } else {
            mCharsets = charsets;
        }
    }

    /**
     * Splits on underscores into at most three parts. "en_US" gives language en and country US,
     * and anything after the second underscore stays in the variant, so "de_DE_x_y" gives variant
     * "x_y". Empty input returns null.
     */
    private Locale constructLocaleFromString(String localeString) {
        if (TextUtils.isEmpty(localeString)) {
            return null;
        }

        String[] localeParams = localeString.split("_", 3);
        if (localeParams.length == 1) {
            return new Locale(localeParams[0]);
        } else if (localeParams.length == 2) {
            return new Locale(localeParams[0], localeParams[1]);
        } else if (localeParams.length == 3) {
            return new Locale(localeParams[0], localeParams[1], localeParams[2]);
        }
        return null;
    }

    /**
     * Turns "a=1,b,c=2" into a→1, b→null and c→2. A pair with more than one '=' keeps only the
     * text between the first and second '=', and a repeated key keeps its last value.
     */
    private HashMap<String, String> getExtraValueHashMap() {
        if (mExtraValueMap == null) {
            synchronized (this) {
                if (mExtraValueMap == null) {
                    HashMap<String, String> map = new HashMap<>();
                    String[] pairs = mExtraValue.split(",");
                    for (String pair : pairs) {
                        String[] keyAndValue = pair.split("=");
                        if (keyAndValue.length == 1) {
                            map.put(keyAndValue[0], null);
                        } else if (keyAndValue.length > 1) {
                            map.put(keyAndValue[0], keyAndValue[1]);
                        }
                    }
                    // Published only once filled, so no reader sees a half-built map.
                    mExtraValueMap = map;
                }
            }
        }
        return mExtraValueMap;
    }

    /**
     * Only checks that the key exists. A bare flag such as b in "a=1,b" returns true here, while
     * getExtraValueOf returns null for it.
     */
    public boolean containValueOf(String name) {
        HashMap<String, String> valueMap = getExtraValueHashMap();
        return valueMap.containsKey(name);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        IMELanguage language = (IMELanguage) obj;
        // Only the locale is compared; layout, charsets and extra values are ignored.
        return TextUtils.equals(getLocale(), language.getLocale());
    }

    public String getCharset() {
        return CharsetTable.getInstance().obtainCharsetFromLayout(getLayout());
    }

    public String[] getCharsets() {
        return mCharsets;
    }

    public String getDisplayName() {
        return LanguageNameDisplayTable.getInstance().obtainLanguageName(mLocale);
    }

    public String getDisplayNameWithLocale() {
        return LanguageNameDisplayTable.getInstance().obtainLanguageNameWithLocale(getLocale());
    }

    public String getExtraValue() {
        return mExtraValue;
    }

    public String getExtraValueOf(String name) {
        HashMap<String, String> valueMap = getExtraValueHashMap();
        return valueMap.get(name);
    }

    /**
     * Cached on the first call and never recomputed, so later changes in the display table are not
     * reflected here.
     */
    public String getLangName() {
        if (mLangName == null) {
            mLangName = getDisplayName();
        }
        return mLangName;
    }

    /**
     * Resolves the layout in three steps. First it takes the charset saved for this locale, or
     * else the charset of the current layout. Then a layout saved for that charset, if any,
     * replaces mLayout. Finally it falls back to qwerty if the layout is still empty. For example,
     * with no saved charset, if the current layout maps to charset X and pref_layout_set_X holds
     * azerty, the result is azerty. mLayout keeps azerty for later calls even if that preference
     * is removed.
     */
    public String getLayout() {
        String keyForChar = "pref_locale_charset_" + getLocale();
        String defaultCharset = PrefUtil.getString(LanguageManager.getInstance().getContext(), keyForChar, "");
        if (TextUtils.isEmpty(defaultCharset)) {
            defaultCharset = CharsetTable.getInstance().obtainCharsetFromLayout(mLayout);
        }

        String keyForSetLayout = "pref_layout_set_" + defaultCharset;
        String defaultSetLayout = PrefUtil.getString(LanguageManager.getInstance().getContext(), keyForSetLayout, "");
        if (!TextUtils.isEmpty(defaultSetLayout)) {
            mLayout = defaultSetLayout;
        }

        if (TextUtils.isEmpty(mLayout)) {
            mLayout = "qwerty";
        }
        return mLayout;
    }

    public String getLayoutAndLocale() {
        StringBuilder builder = new StringBuilder();
        builder.append(getLayout());
        builder.append("-");
        builder.append(getLocale());
        return builder.toString();
    }

    public String getLayoutName() {
        return LayoutDisplayTable.getInstance().obtainDisplayLayout(getLayout());
    }

    /**
     * Returns a copy, so callers may add or remove entries without changing mCharsets.
     */
    public List<String> getLayoutSetList() {
        return new ArrayList<>(Arrays.asList(getCharsets()));
    }

    public String getLocale() {
        return mLocale;
    }

    public int getNameResId() {
        return mNameResId;
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only the locale.
        return getLocale().hashCode();
    }

    public boolean isAsciiCapable() {
        return mAsciiCapable;
    }

    /**
     * Looks for an exact, case-sensitive match among the charsets given at construction. Empty
     * input is never valid.
     */
    public boolean isValidCharset(String charset) {
        if (TextUtils.isEmpty(charset)) {
            return false;
        }

        for (String chars : mCharsets) {
            if (TextUtils.equals(chars, charset)) {
                return true;
            }
        }
        return false;
    }

}
