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
    public static String defaultLocale = "en_US";

    private static Context context;

    private static final LanguageManager INSTANCE = new LanguageManager();

    private static List<IMELanguage> languages = new ArrayList<>();
    private static List<InputMethodSubtype> subtypeList = new ArrayList<>();

    private static Map<String, MultiIMELanguage> multiLanguages = new HashMap<>();
    private static InputMethodSubtype[] subtypes;
    private static IMELanguage currentLanguage;
    private static boolean multiMode;
    private static String currentLayout;

    private static List<InputMethodSubtype> subtypeCache = new ArrayList<>();
    /**
     * CopyOnWriteArrayList lets callbacks be added or removed while listeners are being notified.
     */
    private CopyOnWriteArrayList<LanguageCallback> callbacks =
            new CopyOnWriteArrayList<LanguageCallback>();
    /**
     * Each entry holds a "-"; baseLocale keeps the part before it as an extra locale. Example:
     * "hi!latin-devanagari" adds "hi!latin".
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
     * Needs at least one loaded language. In multi mode an unknown saved layout key falls back to
     * the group of the first language's layout.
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
     * Keeps defaultLocale when it already matches the system language or language_country.
     * Otherwise the first available language whose locale is exactly the system language or
     * language_country becomes the default; on a system locale of fr_CA that is "fr" or "fr_CA".
     */
    private static void detectLocale() {
        String countryLocale = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
        String localeLanguage = Locale.getDefault().getLanguage();
        if (defaultLocale.equals(localeLanguage) || defaultLocale.equals(countryLocale)) {
            return;
        }
        for (IMELanguage IMELanguage : IMELanguageCreator.createInputMethodSubtype()) {
            if (IMELanguage.getLocale().startsWith(localeLanguage)) {
                if (IMELanguage.getLocale().equals(localeLanguage)) {
                    defaultLocale = localeLanguage;
                    return;
                } else if (IMELanguage.getLocale().equals(countryLocale)) {
                    defaultLocale = countryLocale;
                    return;
                }
            }

        }
    }

    public static IMELanguage toLanguage(InputMethodSubtype subtype) {
        return new IMELanguage(subtype.getLocale(), SubtypeLocaleUtils.getKeyboardLayoutSetName(subtype), charsetsFor(subtype.getLocale()), subtype.containsExtraValueKey("AsciiCapable"), subtype.getNameResId(), subtype.getExtraValue());
    }

    public static void init(Context context1) {
        context = context1;
    }

    /**
     * Clearing subtypeList makes getSubtypes rebuild it in the new order.
     */
    private void insertLanguage(IMELanguage IMELanguage, int i) {
        subtypeList.clear();
        subtypeCache.clear();
        languages.add(i, IMELanguage);
        register(IMELanguage);
        saveOrder(IMELanguage, i);
    }

    public static InputMethodSubtype toSubtype(IMELanguage IMELanguage) {
        // Builder on API 19 and later; older releases use the constructor, which takes no
        // ASCII-capable flag. The two trailing booleans are isAuxiliary false and
        // overridesImplicitlyEnabledSubtype true, as in the builder.
        if (Build.VERSION.SDK_INT >= 19) {
            return (new InputMethodSubtype.InputMethodSubtypeBuilder())
                    .setSubtypeNameResId(IMELanguage.getNameResId())
                    .setSubtypeIconResId(R.drawable.ic_ime_switcher_dark)
                    .setSubtypeLocale(IMELanguage.getLocale())
                    .setSubtypeMode("keyboard")
                    .setSubtypeExtraValue(IMELanguage.getExtraValue())
                    .setIsAuxiliary(false)
                    .setOverridesImplicitlyEnabledSubtype(true)
                    .setIsAsciiCapable(IMELanguage.isAsciiCapable())
                    .build();
        } else {
            return new InputMethodSubtype(
                    IMELanguage.getNameResId(),
                    R.drawable.ic_ime_switcher_dark,
                    IMELanguage.getLocale(),
                    "keyboard",
                    IMELanguage.getExtraValue(),
                    false,
                    true);
        }
    }

    /**
     * Rewrites the stored ";"-separated list with the locale at position i and drops any other
     * copy of it. Example: stored "en_US;fr;de;", de inserted at 1, gives "en_US;de;fr;". An i
     * equal to the entry count appends at the end.
     */
    private void saveOrder(IMELanguage language, int i) {
        String str = loadSelected();
        String[] split = str.split(";");
        String locale = language.getLocale();
        StringBuilder stringBuilder = new StringBuilder();
        for (int j = 0; j < split.length; j++) {
            if (j == i) {
                stringBuilder.append(locale);
                stringBuilder.append(";");
            }
            String locale2 = split[j];
            if (!locale2.equals("") && !locale.equals(locale2)) {
                stringBuilder.append(locale2);
                stringBuilder.append(";");
            }
        }
        if (split.length == i) {
            stringBuilder.append(locale + ";");
        }
        LogUtil.i("xthkb", "VertexInputMethodManager.saveDisk() str = " + str);
        saveSelected(stringBuilder.toString());
    }

    private static void selectMulti(MultiIMELanguage multiIMELanguage) {
        currentLanguage = multiIMELanguage.getSubtypeIMEList().get(0);
        // A group stored under its layout-and-locale key (the overflow group made by register) is
        // selected by that key, any other by its layout set. The first language of the group
        // becomes current.
        currentLayout = multiLanguages.containsKey(multiIMELanguage.getLayoutAndLocale()) ? multiIMELanguage.getLayoutAndLocale() : multiIMELanguage.getLayoutSet();
        saveCurrent();
    }

    /**
     * Intersection of the layout lists of all given languages, in the order of the first one.
     * Example: [A, B, C] and [B, C, D] give [B, C]. Null or empty input gives an empty list.
     */
    private List<String> commonLayouts(List<IMELanguage> list) {
        List<String> arrayList = new ArrayList<>();
        if (list == null || list.size() < 1) {
            return arrayList;
        } else {
            arrayList = list.get(0).getLayoutSetList();
            for (int i = 1; i < list.size(); i++) {
                Iterator<String> iterator = arrayList.iterator();
                while (iterator.hasNext()) {
                    if (!list.get(i).getLayoutSetList().contains(iterator.next())) {
                        iterator.remove();
                    }
                }
            }
            return arrayList;
        }
    }

    /**
     * Returns null when no available language has the locale; toLanguage passes that on unchanged.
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

    private void saveLocales(List<IMELanguage> list) {
        StringBuilder stringBuilder = new StringBuilder();
        for (IMELanguage IMELanguage : list) {
            stringBuilder.append(IMELanguage.getLocale() + ";");
        }
        saveSelected(stringBuilder.toString());
    }

    private String baseLocale(String str) {
        return str.split("-")[0];
    }

    /**
     * Groups selected languages by keyboard layout, at most five per group. A sixth language with
     * the same layout gets its own group keyed by getLayoutAndLocale() rather than joining the
     * full one. Every call also appends one subtype to subtypeCache.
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
     * After removal the first remaining language becomes current, so at least one must remain.
     */
    private void resetIfCurrent(IMELanguage language) {
        if (language.equals(currentLanguage)) {
            currentLanguage = languages.get(0);
            currentLayout = currentLanguage.getLayout();
            saveCurrent();
        }
    }

    /**
     * The locale must exactly equal an entry of transliterableLocales; a locale without "-" is
     * rejected at once.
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

    private static void selectLanguage(IMELanguage language) {
        currentLanguage = language;
        currentLayout = "";
        saveCurrent();
    }

    private static void saveSelected(String str) {
        // Empty strings are never stored, so the list can't be cleared through this method.
        if (TextUtils.isEmpty(str)) {
            return;
        }
        PrefUtil.putString(context, "pref_language_selected", str);
    }

    public synchronized static LanguageManager getInstance() {
        // init must run first, since every preference access needs the context.
        if (context == null) {
            throw new RuntimeException("Missing context. Do you forget to call Agent.init() ?");
        }
        // Languages are loaded lazily on first access and again whenever the list is empty.
        if (languages.size() == 0) {
            reload();
        }
        return INSTANCE;
    }

    private void removeLocale(IMELanguage language) {
        String selected = loadSelected();
        String[] split = selected.split(";");
        String locale = language.getLocale();
        StringBuilder stringBuilder = new StringBuilder();
        for (String locale2 : split) {
            if (!locale.equals(locale2)) {
                stringBuilder.append(locale2).append(";");
            }
        }
        selected = stringBuilder.toString();
        // Falls back to defaultLocale so the stored list never becomes empty; saveSelected ignores
        // empty strings anyway.
        if (TextUtils.isEmpty(selected)) {
            selected = defaultLocale;
        }
        LogUtil.i("xthkb", "VertexInputMethodManager.removeLocale() str = " + selected);
        saveSelected(selected);
        // A removed locale that was the current multi typing locale must not stay active.
        if (locale.equals(TypingLocaleManager.getCurrentTypingLocaleInMultiMode())) {
            TypingLocaleManager.reset();
        }
    }

    /**
     * Rebuilds all state from preferences. Languages keep the order of the stored list, and the
     * current language is matched case-insensitively against every available language, not only
     * the selected ones.
     */
    public static void reload() {
        languages.clear();
        subtypeList.clear();
        multiLanguages.clear();
        subtypeCache.clear();
        detectLocale();
        String selected = loadSelected();
        String[] split = selected.split(";");
        String string = PrefUtil.getString(context, "pref_current_subtype", defaultLocale);
        boolean currentFound = false;
        for (String locale : split) {
            for (IMELanguage IMELanguage : IMELanguageCreator.createInputMethodSubtype()) {
                String locale2 = IMELanguage.getLocale();
                if ((!currentFound) && string.equalsIgnoreCase(locale2)) {
                    currentLanguage = IMELanguage;
                    currentFound = true;
                }
                if (locale.equalsIgnoreCase(locale2)) {
                    languages.add(IMELanguage);
                    subtypeList.add(toSubtype(IMELanguage));
                    break;
                }
            }
        }
        for (IMELanguage language : languages) {
            register(language);
        }
        // Multi typing is on unless the preference was turned off.
        multiMode = PrefUtil.getBoolean(context, "pref_multi_typing", true);
        TypingLocaleManager.updateMultiTypeMode(multiMode);
        // Must run after register so multiLanguages holds the groups applyCurrent looks up.
        applyCurrent();
    }

    public static void toggleMultiMode() {
        multiMode ^= true;
        TypingLocaleManager.updateMultiTypeMode(multiMode);
        PrefUtil.putBoolean(context, "pref_multi_typing", multiMode);
        applyCurrent();
    }

    private static String loadSelected() {
        String string = PrefUtil.getString(context, "pref_language_selected", "");
        // An empty or missing list is seeded with defaultLocale and persisted.
        if (TextUtils.isEmpty(string)) {
            saveSelected(defaultLocale);
            string = defaultLocale;
        }
        LogUtil.i("xthkb", "VertexInputMethodManager.getAddedLangFromDisk() str = " + string);
        return string;
    }

    private List<InputMethodSubtype> getMultiSubtypes() {
        // The cache must hold one subtype per group, so it is rebuilt whenever its size differs
        // from the group count. Each group is represented by its first language.
        if (subtypeCache.size() == 0 || subtypeCache.size() != multiLanguages.size()) {
            subtypeCache.clear();
            for (String key : multiLanguages.keySet()) {
                IMELanguage language = multiLanguages.get(key).getSubtypeIMEList().get(0);
                subtypeCache.add(toSubtype(language));
            }
        }
        return subtypeCache;
    }

    private List<InputMethodSubtype> getSubtypes() {
        if (subtypeList.size() == 0) {
            for (IMELanguage language : languages) {
                subtypeList.add(toSubtype(language));
            }
        }
        return subtypeList;
    }

    private static void saveCurrent() {
        PrefUtil.putString(context, "pref_current_subtype", currentLanguage.getLocale());
        PrefUtil.putString(context, "pref_current_layout", currentLayout);
    }

    public InputMethodSubtype getSubtype(int i) {
        return subtypeList.get(i);
    }

    public List<String> getLayoutList(MultiIMELanguage multiIMEDescription) {
        List<String> arrayList = new ArrayList<>();
        if (multiIMEDescription == null) {
            return arrayList;
        }
        arrayList = commonLayouts(multiIMEDescription.getSubtypeIMEList());
        return CharsetTable.getInstance().obtainLayoutListFromCharset(arrayList);
    }

    public void clearCallbacks() {
        callbacks.clear();
    }

    /**
     * i2 indexes the list after the language at i has been taken out.
     */
    public void moveLanguage(int i, int i2) {
        IMELanguage IMELanguage = languages.get(i);
        if (IMELanguage == null) {
            return;
        }
        removeLanguage(IMELanguage);
        insertLanguage(IMELanguage, i2);
    }

    /**
     * New languages go to the front of the list.
     */
    public void addLanguage(IMELanguage IMELanguage) {
        insertLanguage(IMELanguage, 0);
    }

    /**
     * Ignored when the charset of layoutSet isn't valid for the language. The charset is stored
     * per locale and the layout per charset, and reload applies both.
     */
    public void setLayout(IMELanguage language, String layoutSet) {
        if (language == null) {
            return;
        }
        String obtainCharsetFromLayout = CharsetTable.getInstance().obtainCharsetFromLayout(layoutSet);
        if (!language.isValidCharset(obtainCharsetFromLayout)) {
            return;
        }
        String locale = language.getLocale();
        PrefUtil.putString(context, "pref_locale_charset_" + locale, obtainCharsetFromLayout);
        PrefUtil.putString(context, "pref_layout_set_" + obtainCharsetFromLayout, layoutSet);
        reload();
    }

    /**
     * Type 1 is handled as a group through getMultiIMELanguage; any other type as a single
     * language.
     */
    public void selectWrapper(IMELanguageWrapper IMELanguageWrapper) {
        if (IMELanguageWrapper.getType() == 1) {
            selectMulti(IMELanguageWrapper.getMultiIMELanguage());
        } else {
            selectLanguage(IMELanguageWrapper.getIMELanguage());
        }
        TypingLocaleManager.reset();
        KeyboardTrace.onSubtypeChangeEvent(getCurrentLocales());
        Iterator<LanguageCallback> it = callbacks.iterator();
        while (it.hasNext()) {
            it.next().onIMELanguageChanged(getCurrentSubtype());
        }
    }

    public void setWrapperLayout(IMELanguageWrapper IMELanguageWrapper, String str) {
        if (IMELanguageWrapper == null) {
            return;
        }
        IMELanguage language;
        if (IMELanguageWrapper.getType() == 1) {
            language = IMELanguageWrapper.getMultiIMELanguage().getSubtypeIMEList().get(0);
        } else {
            language = IMELanguageWrapper.getIMELanguage();
        }
        String obtainCharsetFromLayout = CharsetTable.getInstance().obtainCharsetFromLayout(str);
        if (!language.isValidCharset(obtainCharsetFromLayout)) {
            return;
        }
        String locale = language.getLocale();
        PrefUtil.putString(context, "pref_locale_charset_" + locale, obtainCharsetFromLayout);
        PrefUtil.putString(context, "pref_layout_set_" + obtainCharsetFromLayout, str);
        selectWrapper(IMELanguageWrapper);
        // The wrapper is selected and saved before reload, because reload restores the current
        // language from the saved preference.
        reload();
    }

    public void addCallback(LanguageCallback callback) {
        callbacks.add(callback);
    }

    /**
     * Does nothing when the locale is already selected or unknown.
     */
    public void addLocale(String locale) {
        if (hasLocale(locale)) {
            return;
        }
        for (IMELanguage IMELanguage : IMELanguageCreator.createInputMethodSubtype()) {
            if (IMELanguage.getLocale().equals(locale)) {
                addLanguage(IMELanguage);
                break;
            }
        }
    }

    public void setLayoutSet(String locale, String layout) {
        String str = "pref_layout_set_" + CharsetTable.getInstance().obtainCharsetFromLayout(layout);
        PrefUtil.putString(context, str, layout);
        reload();
    }

    public void setSubtypes(InputMethodSubtype[] subtypeArr) {
    }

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
     * currentLayout names a group only in multi mode and stays "" in single mode.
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
     * Flattens the wrappers' groups into one ordered language list and persists that order.
     */
    public void setWrappers(List<IMELanguageWrapper> list) {
        subtypeList.clear();
        subtypeCache.clear();
        languages.clear();
        for (IMELanguageWrapper IMELanguageWrapper : list) {
            languages.addAll(IMELanguageWrapper.getMultiIMELanguage().getSubtypeIMEList());
        }
        saveLocales(languages);
    }

    public boolean hasLocale(String locale) {
        for (IMELanguage language : languages) {
            if (language.getLocale().equals(locale)) {
                return true;
            }
        }
        return false;
    }

    public String getLayoutFor(String locale) {
        List<IMELanguage> localeList = IMELanguageCreator.createInputMethodSubtype();
        for (IMELanguage language : localeList) {
            if (locale.equalsIgnoreCase(language.getLocale())) {
                return language.getLayout();
            }
        }
        return "";
    }
    public List<String> getCurrentLayouts() {
        List<String> arrayList = new ArrayList<>();
        List<String> arrayList2;
        if (isMultiMode()) {
            arrayList2 = getLayoutList(multiLanguages.get(currentLayout));
        } else {
            arrayList2 = CharsetTable.getInstance().obtainLayoutListFromCharset(currentLanguage.getCharsets());
        }
        return arrayList2;
    }

    public void removeLanguages(List<IMELanguage> subtypesToDelete) {
        subtypeList.clear();
        subtypeCache.clear();
        if (subtypesToDelete.size() == 0) {
            return;
        }
        languages.removeAll(subtypesToDelete);
        // The group key is taken from the first entry only, so the list is expected to hold the
        // languages of one group.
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

    public boolean containsLanguage(IMELanguage IMELanguage) {
        return languages.contains(IMELanguage);
    }

    public String getCurrentLayout() {
        return currentLayout;
    }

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
     * In multi mode an empty list is returned when currentLayout names no group, as after
     * selectLanguage sets it to "". In single mode a transliterable locale adds its base, giving
     * ["hi!latin-devanagari", "hi!latin"].
     */
    public List<String> getCurrentLocales() {
        List<String> arrayList = new ArrayList<>();
        if (isMultiMode()) {
            MultiIMELanguage multiIMELanguage = multiLanguages.get(currentLayout);
            if (multiIMELanguage == null) {
                return arrayList;
            }
            for (IMELanguage IMELanguage : multiIMELanguage.getSubtypeIMEList()) {
                arrayList.add(IMELanguage.getLocale());
            }
        } else {
            arrayList.add(currentLanguage.getLocale());
            if (isTransliterable(currentLanguage.getLocale())) {
                arrayList.add(baseLocale(currentLanguage.getLocale()));
            }
        }
        return arrayList;
    }
    public void removeLanguage(IMELanguage language) {
        subtypeList.clear();
        subtypeCache.clear();
        languages.remove(language);
        // The overflow key is checked before the plain layout key, and a group left with no
        // wrappers is removed.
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

    public InputMethodSubtype getCurrentSubtype() {
        return toSubtype(currentLanguage);
    }

    public List<InputMethodSubtype> getSubtypeList() {
        return multiMode ? getMultiSubtypes() : getSubtypes();
    }

    public Map<String, MultiIMELanguage> getMultiLanguages() {
        return multiLanguages;
    }

    public List<IMELanguage> getLanguages() {
        return languages;
    }

    public List<IMELanguage> getAllLanguages() {
        return IMELanguageCreator.createInputMethodSubtype();
    }

    public int getSubtypeCount() {
        int size = subtypeList.size();
        return subtypes != null ? size - subtypes.length : size;
    }

    public boolean isChinese() {
        if (currentLanguage == null) {
            return false;
        }
        String locale = currentLanguage.getLocale();
        return "zh_CN".equals(locale);
    }

    /**
     * Always false in multi mode.
     */
    public boolean isCurrentTransliterable() {
        if (multiMode) {
            return false;
        }
        if (currentLanguage == null) {
            return false;
        }
        for (String str : transliterableLocales) {
            if (str.equals(currentLanguage.getLocale())) {
                return true;
            }
        }
        return false;
    }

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
        for (IMELanguage IMELanguage : multiLanguages.get(currentLayout).getSubtypeIMEList()) {
            String locale = IMELanguage.getLocale();
            if ("vi_TELEX".equals(locale)) {
                return true;
            }
        }
        return false;
    }

    /**
     * In multi mode this is true only for one group holding exactly one language.
     */
    public boolean hasSingleLanguage() {
        if (multiMode) {
            Map<String, MultiIMELanguage> hashMap = multiLanguages;
            Object[] array = hashMap.keySet().toArray();
            if (array != null && array.length == 1) {
                String str = (String) array[0];
                if (hashMap.get(str) != null && hashMap.get(str).getSubtypeIMEList().size() == 1) {
                    return true;
                }
            }
        } else if (languages.size() == 1) {
            return true;
        }
        return false;
    }

    /**
     * Multi mode joins a group's locales with "~" and groups with ";", as in "en_US~fr;de". Group
     * order follows HashMap iteration, which is unspecified. Single mode lists each locale, plus
     * its base when transliterable. The trailing ";" is cut, and a result of one character or less
     * gives defaultLocale.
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
            for (IMELanguage IMELanguage : languages) {
                stringBuilder.append(IMELanguage.getLocale());
                stringBuilder.append(";");
                if (isTransliterable(IMELanguage.getLocale())) {
                    stringBuilder.append(baseLocale(IMELanguage.getLocale()));
                    stringBuilder.append(";");
                }
            }
        }
        String stringBuilder2 = stringBuilder.toString();
        if (!TextUtils.isEmpty(stringBuilder2) && stringBuilder2.length() > 1) {
            if (stringBuilder2.endsWith(";")) {
                stringBuilder2 = stringBuilder2.substring(0, stringBuilder2.length() - 1);
            }
            return stringBuilder2;
        }
        return defaultLocale;
    }
}
