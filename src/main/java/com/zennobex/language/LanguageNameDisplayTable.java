package com.zennobex.language;

import android.content.Context;
import android.content.res.Configuration;

import com.zennobex.language.manager.LanguageManager;

import java.util.Locale;

/**
 * Language names from the catalogue's name resources: in the app's language, or in the language
 * itself. A locale the catalogue does not hold shows as it is.
 */
public class LanguageNameDisplayTable {
    private static final LanguageNameDisplayTable INSTANCE = new LanguageNameDisplayTable();

    public static LanguageNameDisplayTable getInstance() {
        return INSTANCE;
    }

    public String obtainLanguageName(String locale) {
        return obtainName(LanguageManager.getInstance().getContext(), locale);
    }

    /**
     * The name in the language's own locale; "hi!latin-devanagari" is shown in "hi".
     */
    public String obtainLanguageNameWithLocale(String locale) {
        Context context = LanguageManager.getInstance().getContext();
        String[] parts = locale.split("!")[0].split("_");
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]));
        return obtainName(context.createConfigurationContext(config), locale);
    }

    private String obtainName(Context context, String locale) {
        for (IMELanguage language : IMELanguageCreator.createInputMethodSubtype()) {
            if (language.getLocale().equals(locale)) {
                return context.getString(language.getNameResId());
            }
        }
        return locale;
    }
}
