/*
 * Keeps the user's selected typing languages in static lists and maps, saves the selection and the
 * current language through PrefUtil preferences, and turns each IMELanguage into a platform
 * InputMethodSubtype. reload rebuilds this state by matching the stored ";"-separated locale list
 * against the IMELanguageCreator catalogue. It then groups languages by layout in register and
 * picks the current language in applyCurrent. Add, move, remove and select calls edit the lists,
 * clear the subtype caches for lazy rebuilding and rewrite the stored list. Selection changes go
 * to KeyboardTrace and the registered callbacks. init must supply a Context before getInstance,
 * which reloads while no languages are loaded.
 */
package com.zennobex.language.manager;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodSubtype;

import com.zennobex.common.utils.LogUtil;
import com.zennobex.common.utils.PrefUtil;
import com.zennobex.keyboardtrace.KeyboardTrace;
import com.zennobex.language.CharsetTable;
import com.zennobex.language.IMELanguage;
import com.zennobex.language.IMELanguageCreator;
import com.zennobex.language.IMELanguageWrapper;
import com.zennobex.language.LanguageCallback;
import com.zennobex.language.MultiIMELanguage;
import com.zennobex.language.R;
import com.zennobex.language.TypingLocaleManager;
import com.zennobex.language.utils.SubtypeLocaleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class LanguageManager {
    /**
     * Fallback locale used when nothing is stored. detectLocale may replace it with the device's
     * language or language_country when the catalogue has an exact match.
     */
    public static String defaultLocale = "en_US";

    /**
     * Set by init. Every preference read and write goes through it, which is why getInstance
     * throws while it is null.
     */
    private static Context context;

    private static final LanguageManager INSTANCE = new LanguageManager();

    /**
     * Selected languages in stored order. Index 0 is the fallback current language in applyCurrent
     * and resetIfCurrent, so most selection paths expect the list to be non-empty.
     */
    private static List<IMELanguage> languages = new ArrayList<>();
    /**
     * One subtype per language, used in single mode. Edits clear it, and getSubtypes rebuilds it
     * when it is empty.
     */
    private static List<InputMethodSubtype> subtypeList = new ArrayList<>();

    /**
     * Language groups keyed by layout name. Once a layout's group holds five languages, register
     * files further groups under the language's layout-and-locale key instead.
     */
    private static Map<String, MultiIMELanguage> multiLanguages = new HashMap<>();
    /**
     * Only read by getSubtypeCount, which subtracts its length when it is not null.
     */
    private static InputMethodSubtype[] subtypes;
    private static IMELanguage currentLanguage;
    /**
     * Persisted under pref_multi_typing; reload defaults it to true.
     */
    private static boolean multiMode;
    /**
     * In multi mode this is the multiLanguages key of the current group. Single-mode selection
     * sets it to "".
     */
    private static String currentLayout;

    /**
     * One subtype per group, used in multi mode and rebuilt by getMultiSubtypes when its size no
     * longer matches the group count.
     */
    private static List<InputMethodSubtype> subtypeCache = new ArrayList<>();
    /**
     * Copy-on-write list, so each notification loop iterates a snapshot, and listeners added or
     * cleared during a callback do not disturb it.
     */
    private CopyOnWriteArrayList<LanguageCallback> callbacks =
            new CopyOnWriteArrayList<LanguageCallback>();
    /**
     * Locales for which single mode also reports a base locale; matched by exact string equality.
     */
    private static final String[] transliterableLocales = new String[] {
            "bn!latin-bengali",
            "gu!latin-gujarati",
            "hi!latin-devanagari",
            "kn!latin-kannada",
            "ml!latin-malayalam",
            "mr!latin-devanagari",
            "pa!latin-gurmukhi",
            "ta!latin-tamil",
            "te!latin-telugu",
            "ur!latin-arabic",
    };

    /**
     * In multi mode, selects the group stored under pref_current_layout, or the group keyed by the
     * first language's layout when that key is absent. In single mode, keeps currentLanguage or
     * falls back to the first language. Either path reads languages.get(0), so the list must not
     * be empty.
     */
    private static void applyCurrent() {
        if (multiMode) {
            String layout = PrefUtil.getString(context, "pref_current_layout", "");
            if (!multiLanguages.containsKey(layout)) {
                selectMulti(multiLanguages.get(
                        languages.get(0).getLayout()));
            } else {
                selectMulti(multiLanguages.get(layout));
            }
        } else {
            if (currentLanguage == null) {
                currentLanguage = languages.get(0);
            }
            selectLanguage(currentLanguage);
        }
    }

    /**
     * Leaves defaultLocale alone when it already equals the device language or language_country.
     * Otherwise it scans the catalogue in order and takes the first exact match. Example: on a
     * device set to fr_CA with a catalogue entry "fr", defaultLocale becomes "fr". Entries such as
     * "fr_FR" only share the prefix, so they are skipped and the scan goes on.
     */
    private static void detectLocale() {
        String countryLocale = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
        String localeLanguage = Locale.getDefault().getLanguage();
        if (defaultLocale.equals(localeLanguage) || defaultLocale.equals(countryLocale)) {
            return;
        }
        for (IMELanguage language : IMELanguageCreator.createInputMethodSubtype()) {
            if (language.getLocale().startsWith(localeLanguage)) {
                if (language.getLocale().equals(localeLanguage)) {
                    defaultLocale = localeLanguage;
                    return;
                } else if (language.getLocale().equals(countryLocale)) {
                    defaultLocale = countryLocale;
                    return;
                }
            }

        }
    }

    /**
     * Charsets come from a case-insensitive catalogue lookup and are null when the locale is
     * unknown. The ASCII-capable flag is the presence of the "AsciiCapable" extra value key.
     */
    public static IMELanguage toLanguage(InputMethodSubtype subtype) {
        return new IMELanguage(subtype.getLocale(), SubtypeLocaleUtils.getKeyboardLayoutSetName(subtype), charsetsFor(subtype.getLocale()), subtype.containsExtraValueKey("AsciiCapable"), subtype.getNameResId(), subtype.getExtraValue());
    }

    /**
     * Must run before getInstance; the stored context backs all preference access.
     */
    public static void init(Context appContext) {
        context = appContext;
    }

    /**
     * Clears both subtype caches so they are rebuilt, inserts the language, adds it to a group and
     * writes the stored order at the same index. This works because the stored list mirrors the
     * languages list. index must lie in 0..size, or List.add throws.
     */
    private void insertLanguage(IMELanguage language, int index) {
        subtypeList.clear();
        subtypeCache.clear();
        languages.add(index, language);
        register(language);
        saveOrder(language, index);
    }

    /**
     * Both branches build a non-auxiliary "keyboard" subtype that overrides implicitly enabled
     * subtypes. Only the KitKat-and-later builder path also sets the ASCII-capable flag.
     */
    public static InputMethodSubtype toSubtype(IMELanguage language) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return (new InputMethodSubtype.InputMethodSubtypeBuilder())
                    .setSubtypeNameResId(language.getNameResId())
                    .setSubtypeIconResId(R.drawable.ic_ime_switcher_dark)
                    .setSubtypeLocale(language.getLocale())
                    .setSubtypeMode("keyboard")
                    .setSubtypeExtraValue(language.getExtraValue())
                    .setIsAuxiliary(false)
                    .setOverridesImplicitlyEnabledSubtype(true)
                    .setIsAsciiCapable(language.isAsciiCapable())
                    .build();
        } else {
            return new InputMethodSubtype(
                    language.getNameResId(),
                    R.drawable.ic_ime_switcher_dark,
                    language.getLocale(),
                    "keyboard",
                    language.getExtraValue(),
                    false,
                    true);
        }
    }

    /**
     * Rewrites the stored ";"-separated list with the locale at position index and drops any other
     * copy of it. Example: stored "en_US;fr;de;", de inserted at 1, gives "en_US;de;fr;". An index
     * equal to the entry count appends at the end.
     */
    private void saveOrder(IMELanguage language, int index) {
        String selected = loadSelected();
        // String.split drops trailing empty strings, so "en_US;fr;de;" yields three entries, and
        // index counts positions among them.
        String[] storedLocales = selected.split(";");
        String locale = language.getLocale();
        StringBuilder stringBuilder = new StringBuilder();
        for (int j = 0; j < storedLocales.length; j++) {
            // The locale is written before the j-th stored entry. Example: stored "fr;de",
            // inserting de at 0 gives "de;" then "fr;", and the old de is skipped, giving
            // "de;fr;".
            if (j == index) {
                stringBuilder.append(locale);
                stringBuilder.append(";");
            }
            String storedLocale = storedLocales[j];
            // Skips blanks and any earlier copy of the same locale, so the locale ends up stored
            // once.
            if (!storedLocale.equals("") && !locale.equals(storedLocale)) {
                stringBuilder.append(storedLocale);
                stringBuilder.append(";");
            }
        }
        if (storedLocales.length == index) {
            stringBuilder.append(locale + ";");
        }
        LogUtil.i("xthkb", "VertexInputMethodManager.saveDisk() str = " + selected);
        saveSelected(stringBuilder.toString());
    }

    /**
     * Makes the group's first language current. currentLayout becomes the group's
     * layout-and-locale key when that key exists in the map, otherwise its layout set name. Both
     * values are then persisted.
     */
    private static void selectMulti(MultiIMELanguage multiIMELanguage) {
        currentLanguage = multiIMELanguage.getSubtypeIMEList().get(0);
        currentLayout = multiLanguages.containsKey(multiIMELanguage.getLayoutAndLocale()) ? multiIMELanguage.getLayoutAndLocale() : multiIMELanguage.getLayoutSet();
        saveCurrent();
    }

    /**
     * Intersects the layout set lists of all languages, keeping the first language's order.
     * Example: [a,b,c], [b,c] and [c,d] give [c]. A null or empty list gives an empty result.
     */
    private List<String> commonLayouts(List<IMELanguage> list) {
        List<String> layouts = new ArrayList<>();
        if (list == null || list.size() < 1) {
            return layouts;
        } else {
            layouts = list.get(0).getLayoutSetList();
            for (int i = 1; i < list.size(); i++) {
                Iterator<String> iterator = layouts.iterator();
                while (iterator.hasNext()) {
                    if (!list.get(i).getLayoutSetList().contains(iterator.next())) {
                        iterator.remove();
                    }
                }
            }
            return layouts;
        }
    }

    /**
     * Case-insensitive lookup that builds a fresh catalogue on each call. Returns null when no
     * entry matches.
     */
    public static String[] charsetsFor(String locale) {
        List<IMELanguage> localeList = IMELanguageCreator.createInputMethodSubtype();
        for (IMELanguage language : localeList) {
            if (locale.equalsIgnoreCase(language.getLocale())) {
                return language.getCharsets();
            }
        }
        return null;
    }

    /**
     * Writes each locale followed by ";" in list order. An empty list writes nothing, because
     * saveSelected ignores empty strings.
     */
    private void saveLocales(List<IMELanguage> list) {
        StringBuilder stringBuilder = new StringBuilder();
        for (IMELanguage language : list) {
            stringBuilder.append(language.getLocale() + ";");
        }
        saveSelected(stringBuilder.toString());
    }

    /**
     * Returns the text before the first "-": "ab-cd" gives "ab", and a locale with no "-" comes
     * back unchanged.
     */
    private String baseLocale(String locale) {
        return locale.split("-")[0];
    }

    /**
     * Example with six languages sharing layout L: the first creates group L, the next four join
     * it, and the sixth gets a new group under its layout-and-locale key. put replaces any group
     * already under that key. A type-3 wrapper holds each language. Because the join branch
     * returns early, subtypeCache gains an entry only when a new group is created.
     */
    private static void register(IMELanguage language) {
        if (multiLanguages.containsKey(language.getLayout())) {
            if (multiLanguages.get(language.getLayout()).getSubtypeIMEList().size() < 5) {
                IMELanguageWrapper wrapper = new IMELanguageWrapper(3);
                wrapper.setIMELanguage(language);
                multiLanguages.get(language.getLayout()).addSubtypeWrapper(wrapper);
                return;
            } else {
                MultiIMELanguage multiIMELanguage = new MultiIMELanguage();
                IMELanguageWrapper wrapper = new IMELanguageWrapper(3);
                wrapper.setIMELanguage(language);
                multiIMELanguage.addSubtypeWrapper(wrapper);
                multiLanguages.put(language.getLayoutAndLocale(), multiIMELanguage);
            }
        } else {
            MultiIMELanguage multiIMELanguage = new MultiIMELanguage();
            IMELanguageWrapper wrapper = new IMELanguageWrapper(3);
            wrapper.setIMELanguage(language);
            multiIMELanguage.addSubtypeWrapper(wrapper);
            multiLanguages.put(language.getLayout(), multiIMELanguage);
        }
        subtypeCache.add(toSubtype(language));
    }

    /**
     * When the removed language was current, falls back to the first remaining language and its
     * layout and persists that choice. At least one language must remain.
     */
    private void resetIfCurrent(IMELanguage language) {
        if (language.equals(currentLanguage)) {
            currentLanguage = languages.get(0);
            currentLayout = currentLanguage.getLayout();
            saveCurrent();
        }
    }

    /**
     * Rejects locales without "-" early, then needs an exact match in transliterableLocales.
     */
    private boolean isTransliterable(String locale) {
        if (!locale.contains("-")) {
            return false;
        }
        for (String transliterableLocale : transliterableLocales) {
            if (transliterableLocale.equals(locale)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Single-mode selection: the empty currentLayout matches no group, and the choice is
     * persisted.
     */
    private static void selectLanguage(IMELanguage language) {
        currentLanguage = language;
        currentLayout = "";
        saveCurrent();
    }

    /**
     * Ignores null or empty input, so this method never overwrites the stored list with "".
     */
    private static void saveSelected(String selected) {
        if (TextUtils.isEmpty(selected)) {
            return;
        }
        PrefUtil.putString(context, "pref_language_selected", selected);
    }

    /**
     * Synchronized lazy access. It reloads whenever the languages list is empty, including after
     * every language has been removed, and then rebuilds from the stored list.
     */
    public synchronized static LanguageManager getInstance() {
        if (context == null) {
            throw new RuntimeException("Missing context. Do you forget to call Agent.init() ?");
        }
        if (languages.size() == 0) {
            reload();
        }
        return INSTANCE;
    }

    /**
     * Drops every copy of the locale from the stored list. Example: "en_US;fr;" minus fr gives
     * "en_US;". If nothing remains, defaultLocale is stored so the list is not left empty. The
     * typing locale is reset when it was the removed one.
     */
    private void removeLocale(IMELanguage language) {
        String selected = loadSelected();
        String[] storedLocales = selected.split(";");
        String locale = language.getLocale();
        StringBuilder stringBuilder = new StringBuilder();
        for (String storedLocale : storedLocales) {
            if (!locale.equals(storedLocale)) {
                stringBuilder.append(storedLocale).append(";");
            }
        }
        selected = stringBuilder.toString();
        if (TextUtils.isEmpty(selected)) {
            selected = defaultLocale;
        }
        LogUtil.i("xthkb", "VertexInputMethodManager.removeLocale() str = " + selected);
        saveSelected(selected);
        if (locale.equals(TypingLocaleManager.getCurrentTypingLocaleInMultiMode())) {
            TypingLocaleManager.reset();
        }
    }

    /**
     * Rebuilds all state from preferences. detectLocale runs before loadSelected because
     * loadSelected seeds an empty list with defaultLocale. Each stored locale is matched
     * case-insensitively against the catalogue. Unknown locales are skipped.
     */
    public static void reload() {
        languages.clear();
        subtypeList.clear();
        multiLanguages.clear();
        subtypeCache.clear();
        detectLocale();
        String selected = loadSelected();
        String[] selectedLocales = selected.split(";");
        String currentLocale = PrefUtil.getString(context, "pref_current_subtype", defaultLocale);
        boolean currentFound = false;
        for (String locale : selectedLocales) {
            for (IMELanguage language : IMELanguageCreator.createInputMethodSubtype()) {
                String languageLocale = language.getLocale();
                // Only catalogue entries visited before each inner break are checked against
                // pref_current_subtype, and only the first hit counts. If nothing matches,
                // currentLanguage keeps its earlier value, and applyCurrent falls back to the
                // first language only when that value is null.
                if ((!currentFound) && currentLocale.equalsIgnoreCase(languageLocale)) {
                    currentLanguage = language;
                    currentFound = true;
                }
                if (locale.equalsIgnoreCase(languageLocale)) {
                    languages.add(language);
                    subtypeList.add(toSubtype(language));
                    break;
                }
            }
        }
        // Grouping runs after the list is complete, so groups follow the stored order, and the
        // first language's group is keyed by its plain layout.
        for (IMELanguage language : languages) {
            register(language);
        }
        multiMode = PrefUtil.getBoolean(context, "pref_multi_typing", true);
        TypingLocaleManager.updateMultiTypeMode(multiMode);
        applyCurrent();
    }

    /**
     * Flips the mode, tells TypingLocaleManager, persists it and re-applies the current selection
     * so currentLayout fits the new mode. No callbacks are notified.
     */
    public static void toggleMultiMode() {
        multiMode ^= true;
        TypingLocaleManager.updateMultiTypeMode(multiMode);
        PrefUtil.putBoolean(context, "pref_multi_typing", multiMode);
        applyCurrent();
    }

    /**
     * Seeds the preference with defaultLocale when it is empty, so callers get a non-empty string.
     */
    private static String loadSelected() {
        String selected = PrefUtil.getString(context, "pref_language_selected", "");
        if (TextUtils.isEmpty(selected)) {
            saveSelected(defaultLocale);
            selected = defaultLocale;
        }
        LogUtil.i("xthkb", "VertexInputMethodManager.getAddedLangFromDisk() str = " + selected);
        return selected;
    }

    /**
     * Rebuilds when the cache is empty or its size differs from the group count, taking one
     * subtype from each group's first language. The order follows HashMap key iteration, which is
     * unspecified. The shared list itself is returned.
     */
    private List<InputMethodSubtype> getMultiSubtypes() {
        if (subtypeCache.size() == 0 || subtypeCache.size() != multiLanguages.size()) {
            subtypeCache.clear();
            for (String key : multiLanguages.keySet()) {
                IMELanguage language = multiLanguages.get(key).getSubtypeIMEList().get(0);
                subtypeCache.add(toSubtype(language));
            }
        }
        return subtypeCache;
    }

    /**
     * Rebuilds one subtype per language, in list order, only when the list is empty.
     */
    private List<InputMethodSubtype> getSubtypes() {
        if (subtypeList.size() == 0) {
            for (IMELanguage language : languages) {
                subtypeList.add(toSubtype(language));
            }
        }
        return subtypeList;
    }

    /**
     * Both keys are read back by reload and applyCurrent. currentLanguage must not be null here.
     */
    private static void saveCurrent() {
        PrefUtil.putString(context, "pref_current_subtype", currentLanguage.getLocale());
        PrefUtil.putString(context, "pref_current_layout", currentLayout);
    }

    /**
     * Indexes subtypeList directly. After an edit it stays empty until getSubtypes rebuilds it, so
     * the index must be within its current size.
     */
    public InputMethodSubtype getSubtype(int i) {
        return subtypeList.get(i);
    }

    /**
     * A null group returns an empty list without consulting CharsetTable. Otherwise, only the
     * layouts shared by every language in the group are passed on.
     */
    public List<String> getLayoutList(MultiIMELanguage multiIMELanguage) {
        List<String> layouts = new ArrayList<>();
        if (multiIMELanguage == null) {
            return layouts;
        }
        layouts = commonLayouts(multiIMELanguage.getSubtypeIMEList());
        return CharsetTable.getInstance().obtainLayoutListFromCharset(layouts);
    }

    public void clearCallbacks() {
        callbacks.clear();
    }

    /**
     * to indexes the list after the language at from has been taken out.
     */
    public void moveLanguage(int from, int to) {
        // Removing first takes the locale out of the stored list, so insertLanguage's index lines
        // up with both lists. If the moved language was current, resetIfCurrent makes the first
        // remaining language current.
        IMELanguage language = languages.get(from);
        if (language == null) {
            return;
        }
        removeLanguage(language);
        insertLanguage(language, to);
    }

    /**
     * Inserts at the front without a duplicate check; addLocale and selectLocale call hasLocale
     * first.
     */
    public void addLanguage(IMELanguage language) {
        insertLanguage(language, 0);
    }

    /**
     * Derives the charset from the layout set and returns quietly when the language does not
     * accept it. Otherwise it stores locale-to-charset and charset-to-layout preferences, then
     * reloads all state.
     */
    public void setLayout(IMELanguage language, String layoutSet) {
        if (language == null) {
            return;
        }
        String charset = CharsetTable.getInstance().obtainCharsetFromLayout(layoutSet);
        if (!language.isValidCharset(charset)) {
            return;
        }
        String locale = language.getLocale();
        PrefUtil.putString(context, "pref_locale_charset_" + locale, charset);
        PrefUtil.putString(context, "pref_layout_set_" + charset, layoutSet);
        reload();
    }

    /**
     * A type-1 wrapper carries a group; any other type carries a single language. After the
     * switch, the typing locale is reset, the new locales go to KeyboardTrace and each callback
     * gets the current subtype.
     */
    public void selectWrapper(IMELanguageWrapper wrapper) {
        if (wrapper.getType() == 1) {
            selectMulti(wrapper.getMultiIMELanguage());
        } else {
            selectLanguage(wrapper.getIMELanguage());
        }
        TypingLocaleManager.reset();
        KeyboardTrace.onSubtypeChangeEvent(getCurrentLocales());
        Iterator<LanguageCallback> it = callbacks.iterator();
        while (it.hasNext()) {
            it.next().onIMELanguageChanged(getCurrentSubtype());
        }
    }

    public void setWrapperLayout(IMELanguageWrapper wrapper, String layoutSet) {
        if (wrapper == null) {
            return;
        }
        IMELanguage language;
        // A group wrapper is checked against its first language's charsets.
        if (wrapper.getType() == 1) {
            language = wrapper.getMultiIMELanguage().getSubtypeIMEList().get(0);
        } else {
            language = wrapper.getIMELanguage();
        }
        String charset = CharsetTable.getInstance().obtainCharsetFromLayout(layoutSet);
        if (!language.isValidCharset(charset)) {
            return;
        }
        String locale = language.getLocale();
        PrefUtil.putString(context, "pref_locale_charset_" + locale, charset);
        PrefUtil.putString(context, "pref_layout_set_" + charset, layoutSet);
        // Selection persists the current language and layout before reload, so reload restores
        // this choice.
        selectWrapper(wrapper);
        reload();
    }

    public void addCallback(LanguageCallback callback) {
        callbacks.add(callback);
    }

    /**
     * Exact, case-sensitive match. Nothing happens if the locale is already selected or absent
     * from the catalogue.
     */
    public void addLocale(String locale) {
        if (hasLocale(locale)) {
            return;
        }
        for (IMELanguage language : IMELanguageCreator.createInputMethodSubtype()) {
            if (language.getLocale().equals(locale)) {
                addLanguage(language);
                break;
            }
        }
    }

    /**
     * Stores the layout under its charset key without checking it against any language, then
     * reloads.
     */
    public void setLayoutSet(String locale, String layout) {
        String key = "pref_layout_set_" + CharsetTable.getInstance().obtainCharsetFromLayout(layout);
        PrefUtil.putString(context, key, layout);
        reload();
    }

    public void setSubtypes(InputMethodSubtype[] subtypeArr) {
    }

    /**
     * A null list gives false. Returns true at the first locale that is already selected.
     */
    public boolean containsAny(List<String> list) {
        if (list == null) {
            return false;
        }
        for (String locale : list) {
            if (hasLocale(locale)) {
                return true;
            }
        }
        return false;
    }


    public Context getContext() {
        return context;
    }

    /**
     * The language is built from the subtype, not looked up in the languages list. In multi mode
     * currentLayout becomes its layout so getCurrentLocales finds its group. Unlike
     * setCurrentLanguage, this also resets the typing locale.
     */
    public void setSubtype(InputMethodSubtype subtype) {
        currentLanguage = toLanguage(subtype);
        currentLayout = "";
        if (multiMode) {
            currentLayout = currentLanguage.getLayout();
        }
        saveCurrent();
        TypingLocaleManager.reset();
        KeyboardTrace.onSubtypeChangeEvent(getCurrentLocales());
        Iterator<LanguageCallback> it = callbacks.iterator();
        while (it.hasNext()) {
            it.next().onIMELanguageChanged(getCurrentSubtype());
        }
    }

    /**
     * Replaces languages with each wrapper's group members in the given order and persists that
     * order. multiLanguages is not regrouped here; the next reload regroups from the stored list.
     */
    public void setWrappers(List<IMELanguageWrapper> list) {
        subtypeList.clear();
        subtypeCache.clear();
        languages.clear();
        for (IMELanguageWrapper wrapper : list) {
            languages.addAll(wrapper.getMultiIMELanguage().getSubtypeIMEList());
        }
        saveLocales(languages);
    }

    /**
     * Exact, case-sensitive comparison, while reload matches stored locales ignoring case.
     */
    public boolean hasLocale(String locale) {
        for (IMELanguage language : languages) {
            if (language.getLocale().equals(locale)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first catalogue layout for the locale, ignoring case, or "" when none matches.
     */
    public String getLayoutFor(String locale) {
        List<IMELanguage> localeList = IMELanguageCreator.createInputMethodSubtype();
        for (IMELanguage language : localeList) {
            if (locale.equalsIgnoreCase(language.getLocale())) {
                return language.getLayout();
            }
        }
        return "";
    }
    /**
     * Multi mode uses the layouts shared by the current group, which gives an empty list when
     * currentLayout names no group. Single mode uses the current language's charsets.
     */
    public List<String> getCurrentLayouts() {
        List<String> layouts;
        if (isMultiMode()) {
            layouts = getLayoutList(multiLanguages.get(currentLayout));
        } else {
            layouts = CharsetTable.getInstance().obtainLayoutListFromCharset(currentLanguage.getCharsets());
        }
        return layouts;
    }

    /**
     * The caches are cleared even for an empty batch. Only one group is dropped: the one keyed by
     * the first element's layout-and-locale if present, otherwise by its layout. This suits
     * deleting one whole group.
     */
    public void removeLanguages(List<IMELanguage> subtypesToDelete) {
        subtypeList.clear();
        subtypeCache.clear();
        if (subtypesToDelete.size() == 0) {
            return;
        }
        languages.removeAll(subtypesToDelete);
        if (multiLanguages.containsKey(subtypesToDelete.get(0).getLayoutAndLocale())) {
            multiLanguages.remove(subtypesToDelete.get(0).getLayoutAndLocale());
        } else {
            multiLanguages.remove(subtypesToDelete.get(0).getLayout());
        }
        for (IMELanguage subtypeToDelete : subtypesToDelete) {
            removeLocale(subtypeToDelete);
            resetIfCurrent(subtypeToDelete);
        }
    }

    /**
     * Relies on IMELanguage.equals.
     */
    public boolean containsLanguage(IMELanguage language) {
        return languages.contains(language);
    }

    public String getCurrentLayout() {
        return currentLayout;
    }

    /**
     * Same as setSubtype, but the typing locale is not reset.
     */
    public void setCurrentLanguage(IMELanguage language) {
        currentLanguage = language;
        currentLayout = "";
        if (multiMode) {
            currentLayout = currentLanguage.getLayout();
        }
        saveCurrent();
        KeyboardTrace.onSubtypeChangeEvent(getCurrentLocales());
        Iterator<LanguageCallback> it = callbacks.iterator();
        while (it.hasNext()) {
            it.next().onIMELanguageChanged(getCurrentSubtype());
        }
    }

    /**
     * Multi mode lists the current group's locales, or none when currentLayout names no group.
     * Single mode lists the current locale, plus its base locale when transliterable; for example
     * "ab-cd" would add "ab".
     */
    public List<String> getCurrentLocales() {
        List<String> locales = new ArrayList<>();
        if (isMultiMode()) {
            MultiIMELanguage multiIMELanguage = multiLanguages.get(currentLayout);
            if (multiIMELanguage == null) {
                return locales;
            }
            for (IMELanguage language : multiIMELanguage.getSubtypeIMEList()) {
                locales.add(language.getLocale());
            }
        } else {
            locales.add(currentLanguage.getLocale());
            if (isTransliterable(currentLanguage.getLocale())) {
                locales.add(baseLocale(currentLanguage.getLocale()));
            }
        }
        return locales;
    }
    public void removeLanguage(IMELanguage language) {
        subtypeList.clear();
        subtypeCache.clear();
        languages.remove(language);
        // The layout-and-locale key is checked first because register files a language there once
        // its layout group is full. A group is dropped when its last wrapper goes.
        if (multiLanguages.containsKey(language.getLayoutAndLocale())) {
            multiLanguages.get(language.getLayoutAndLocale()).remoteList(language);
            if (multiLanguages.get(language.getLayoutAndLocale()).getIMELanguageWrappers().size() == 0) {
                multiLanguages.remove(language.getLayoutAndLocale());
            }
        } else if (multiLanguages.containsKey(language.getLayout())) {
            multiLanguages.get(language.getLayout()).remoteList(language);
            if (multiLanguages.get(language.getLayout()).getIMELanguageWrappers().size() == 0) {
                multiLanguages.remove(language.getLayout());
            }
        }
        removeLocale(language);
        resetIfCurrent(language);
    }

    /**
     * An empty locale is ignored. The language is added to the front unless already selected,
     * and then made current.
     */
    public void selectLocale(String locale) {
        if (!TextUtils.isEmpty(locale)) {
            for (IMELanguage language : IMELanguageCreator.createInputMethodSubtype()) {
                if (language.getLocale().equals(locale)) {
                    // addLanguage puts a newly selected language at index 0 of both the list and
                    // the stored order.
                    if (!hasLocale(locale)) addLanguage(language);
                    break;
                }
            }

            for (IMELanguage language : IMELanguageCreator.createInputMethodSubtype()) {
                if (language.getLocale().equals(locale)) {
                    setCurrentLanguage(language);
                    break;
                }
            }
        }
    }

    public IMELanguage getCurrentLanguage() {
        return currentLanguage;
    }

    /**
     * Builds a new subtype from currentLanguage on each call.
     */
    public InputMethodSubtype getCurrentSubtype() {
        return toSubtype(currentLanguage);
    }

    /**
     * Multi mode gets one subtype per group; single mode gets one per language.
     */
    public List<InputMethodSubtype> getSubtypeList() {
        return multiMode ? getMultiSubtypes() : getSubtypes();
    }

    /**
     * Returns the live static map, so caller changes affect the manager.
     */
    public Map<String, MultiIMELanguage> getMultiLanguages() {
        return multiLanguages;
    }

    /**
     * Returns the live static list, not a copy.
     */
    public List<IMELanguage> getLanguages() {
        return languages;
    }

    public List<IMELanguage> getAllLanguages() {
        return IMELanguageCreator.createInputMethodSubtype();
    }

    /**
     * Uses subtypeList's current size, which is 0 after an edit until it is rebuilt.
     */
    public int getSubtypeCount() {
        int size = subtypeList.size();
        return subtypes != null ? size - subtypes.length : size;
    }

    /**
     * Exact match on "zh_CN"; no current language gives false.
     */
    public boolean isChinese() {
        if (currentLanguage == null) {
            return false;
        }
        String locale = currentLanguage.getLocale();
        return "zh_CN".equals(locale);
    }

    /**
     * Always false in multi mode. In single mode the current locale must exactly match a
     * transliterableLocales entry.
     */
    public boolean isCurrentTransliterable() {
        if (multiMode) {
            return false;
        }
        if (currentLanguage == null) {
            return false;
        }
        for (String transliterableLocale : transliterableLocales) {
            if (transliterableLocale.equals(currentLanguage.getLocale())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Exact match on "vi_TELEX"; no current language gives false.
     */
    public boolean isTelex() {
        if (currentLanguage == null) {
            return false;
        }
        String locale = currentLanguage.getLocale();
        return "vi_TELEX".equals(locale);
    }

    public boolean isMultiMode() {
        return multiMode;
    }

    public boolean hasTelexInMulti() {
        // In multi mode currentLayout names no group after selectLanguage sets it to "".
        if (!multiMode || multiLanguages.get(currentLayout) == null) {
            return false;
        }
        for (IMELanguage language : multiLanguages.get(currentLayout).getSubtypeIMEList()) {
            String locale = language.getLocale();
            if ("vi_TELEX".equals(locale)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Multi mode needs exactly one group holding exactly one language. Single mode needs exactly
     * one selected language.
     */
    public boolean hasSingleLanguage() {
        if (multiMode) {
            Object[] keys = multiLanguages.keySet().toArray();
            if (keys != null && keys.length == 1) {
                String key = (String) keys[0];
                if (multiLanguages.get(key) != null && multiLanguages.get(key).getSubtypeIMEList().size() == 1) {
                    return true;
                }
            }
        } else if (languages.size() == 1) {
            return true;
        }
        return false;
    }

    /**
     * Multi mode separates groups with ";" and languages within a group with "~". Example: groups
     * [en_US, fr] and [ru] give "en_US~fr;ru", with group order following HashMap iteration.
     * Single mode lists each locale, plus its base locale after transliterable ones.
     */
    public String buildLocaleList() {
        StringBuilder stringBuilder = new StringBuilder();
        if (isMultiMode()) {
            for (String key : multiLanguages.keySet()) {
                MultiIMELanguage multiIMELanguage = multiLanguages.get(key);
                for (int i = 0; i < multiIMELanguage.getSubtypeIMEList().size(); i++) {
                    stringBuilder.append(multiIMELanguage.getSubtypeIMEList().get(i).getLocale());
                    if (i < multiIMELanguage.getSubtypeIMEList().size() - 1) {
                        stringBuilder.append("~");
                    }
                }
                stringBuilder.append(";");
            }
        } else {
            for (IMELanguage language : languages) {
                stringBuilder.append(language.getLocale());
                stringBuilder.append(";");
                if (isTransliterable(language.getLocale())) {
                    stringBuilder.append(baseLocale(language.getLocale()));
                    stringBuilder.append(";");
                }
            }
        }
        String localeList = stringBuilder.toString();
        // The trailing ";" is removed. An empty or one-character result, such as ";" from a group
        // with no languages, returns defaultLocale.
        if (!TextUtils.isEmpty(localeList) && localeList.length() > 1) {
            if (localeList.endsWith(";")) {
                localeList = localeList.substring(0, localeList.length() - 1);
            }
            return localeList;
        }
        return defaultLocale;
    }
}
