/*
 * Serves typed-word suggestions, transliteration suggestions and parallel-word lookups from
 * dictionaries built for the current locales. Each public query first calls reloadIfChanged, which
 * builds a state string from the locales, the installed item ids, the unpacked bundled files and
 * the external config time, and rebuilds only when that string differs from the last one. An item
 * that has a category-1 partner with the same engine and locales becomes a FileFuel pair.
 * Otherwise an engine-0, category-0 item becomes a WordListDictionary. Both lists are built
 * locally and then assigned whole, so a query that is already iterating never sees a list change
 * under it.
 */
package com.zennobex.inputmethod.latin;

import android.content.Context;

import com.zennobex.common.domain.DictionaryItem;
import com.zennobex.common.utils.LogUtil;
import com.zennobex.engine.FileFuel;
import com.zennobex.engine.FuelDictionary;
import com.zennobex.function.dictionary.DictionaryGetter;
import com.zennobex.function.dictionary.DictionaryManager;
import com.zennobex.function.dictionary.storage.DictionaryPaths;
import com.zennobex.inputmethod.latin.SuggestedWords.SuggestedWordInfo;
import com.zennobex.inputmethod.latin.common.ComposedData;
import com.zennobex.inputmethod.latin.settings.SettingsValuesForSuggestion;
import com.zennobex.inputmethod.latin.utils.SuggestionResults;
import com.zennobex.language.TypingLocaleManager;
import com.zennobex.language.manager.LanguageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The dictionaries DictionaryGetter gives for the current locales: word lists (a word and its
 * frequency a line, engine 0) answer getSuggestionResults, transliteration pairs (category 0
 * forward and category 1 reverse of one engine) are fuels that answer the DL lookups and the parallel words.
 * They are loaded again when the current locales, the installed (downloaded or external)
 * dictionaries or the unpacked bundled ones change.
 */
public class DictionaryFacilitatorImpl implements DictionaryFacilitator,
        DictionaryFacilitator.FuelGetter {
    private static final String TAG = "xthdict";
    private static final int MAX_RESULTS = 18;

    private final Context mContext;
    /** The state of the dictionaries last loaded, as dictionaryState gives it. */
    private String mLoadedState;
    /**
     * Replaced whole by reloadIfChanged and not changed after being assigned; volatile lets
     * queries read it outside the lock.
     */
    private volatile List<WordListDictionary> mWordLists = Collections.emptyList();
    private volatile List<FuelDictionary> mFuelDictionaries = Collections.emptyList();

    public DictionaryFacilitatorImpl(final Context context) {
        mContext = context.getApplicationContext();
    }

    @Override
    public Locale getLocale() {
        return toLocale(LanguageManager.getInstance().getCurrentLanguage().getLocale());
    }

    @Override
    public SuggestionResults getSuggestionResults(final ComposedData composedData,
            final NgramContext ngramContext, final long proximityInfoHandle,
            final SettingsValuesForSuggestion settingsValuesForSuggestion, final int sessionId,
            final int inputStyle) {
        // A null locale skips the locale filter, so every loaded word list is asked.
        return getSuggestionResultsWithSpecificLocale(null, composedData, ngramContext,
                proximityInfoHandle, settingsValuesForSuggestion, sessionId, inputStyle);
    }

    /** A null locale asks every word list. */
    @Override
    public SuggestionResults getSuggestionResultsWithSpecificLocale(final String locale,
            final ComposedData composedData, final NgramContext ngramContext,
            final long proximityInfoHandle,
            final SettingsValuesForSuggestion settingsValuesForSuggestion, final int sessionId,
            final int inputStyle) {
        // Reloading before each query means a change of language takes effect at the next lookup.
        reloadIfChanged();
        final SuggestionResults results = new SuggestionResults(MAX_RESULTS,
                ngramContext.isBeginningOfSentenceContext(), false);
        // Outside multi-language typing every word list gets a weight of 1, so scores compare as
        // the lists give them.
        final boolean multiMode = LanguageManager.getInstance().isMultiMode();
        for (final WordListDictionary dictionary : mWordLists) {
            // Compared with Locale.toString, so the locale string must match that form; "en_US"
            // matches a list loaded as Locale("en", "US").
            if (null != locale && !locale.equals(dictionary.mLocale.toString())) continue;
            // In multi-language typing the language being typed weighs more than the others.
            final float weight = multiMode
                    ? (float) TypingLocaleManager.getMultiple(dictionary.mLocale) : 1f;
            // The results of every word list are gathered into one SuggestionResults, created with
            // MAX_RESULTS.
            results.addAll(dictionary.getSuggestions(composedData, ngramContext,
                    proximityInfoHandle, settingsValuesForSuggestion, sessionId, weight, null));
        }
        return results;
    }

    @Override
    public SuggestionResults getDLSuggestionResults(final ComposedData composedData,
            final CharSequence textBeforeCursor, final boolean isSegmentBySpaces) {
        reloadIfChanged();
        final SuggestionResults results = new SuggestionResults(MAX_RESULTS, false, false);
        // Every fuel is asked in load order, and all of their suggestions are merged.
        for (final FuelDictionary dictionary : mFuelDictionaries) {
            final List<SuggestedWordInfo> infos = dictionary.collectSuggestions(composedData,
                    textBeforeCursor, composedData.isComposingWord());
            results.addAll(infos);
        }
        return results;
    }

    @Override
    public String getLan2LishParallelWordString(final String lan) {
        reloadIfChanged();
        for (final FuelDictionary dictionary : mFuelDictionaries) {
            // Every fuel built in reloadIfChanged wraps a FileFuel, so the cast holds for these
            // lists. The first fuel with an answer wins, in the order DictionaryGetter gave the
            // items.
            final String lish = ((FileFuel) dictionary.getFuel()).lookupReverse(lan);
            if (null != lish) return lish;
        }
        return null;
    }

    @Override
    public String getLish2LanParallelWordString(final String lish) {
        reloadIfChanged();
        for (final FuelDictionary dictionary : mFuelDictionaries) {
            // This is the forward direction of the same pair that getLan2LishParallelWordString
            // reads in reverse. The first non-null answer is returned.
            final String lan = ((FileFuel) dictionary.getFuel()).lookupForward(lish);
            if (null != lan) return lan;
        }
        return null;
    }

    @Override
    public boolean hasAtLeastOneInitializedMainDictionary() {
        reloadIfChanged();
        // Any one loaded list or fuel is enough. A word list counts when it holds at least one
        // single word.
        for (final Dictionary dictionary : mWordLists) {
            if (dictionary.isInitialized()) return true;
        }
        for (final Dictionary dictionary : mFuelDictionaries) {
            if (dictionary.isInitialized()) return true;
        }
        return false;
    }

    @Override
    public int getValidPrefixSize(final String text) {
        reloadIfChanged();
        // Tries the longest prefix first: for "cats" with only "cat" listed, "cats" fails and 3 is
        // returned. Only word lists are asked, with exact-case matching. Empty text gives 0.
        for (int length = text.length(); length > 0; length--) {
            for (final Dictionary dictionary : mWordLists) {
                if (dictionary.isInDictionary(text.substring(0, length))) return length;
            }
        }
        return 0;
    }

    /**
     * Synchronized, so concurrent queries do not rebuild at the same time, and mLoadedState is
     * read and written only under this lock.
     */
    private synchronized void reloadIfChanged() {
        final List<String> locales = LanguageManager.getInstance().getCurrentLocales();
        final String state = dictionaryState(locales);
        if (state.equals(mLoadedState)) {
            return;
        }
        // Recorded before loading, so an item that fails below is not tried again until the state
        // changes.
        mLoadedState = state;
        final ArrayList<DictionaryItem> items =
                DictionaryGetter.getDictionaryFiles(locales, mContext, false);
        final ArrayList<WordListDictionary> wordLists = new ArrayList<>();
        final ArrayList<FuelDictionary> fuelDictionaries = new ArrayList<>();
        for (final DictionaryItem item : items) {
            // The item's first locale is the locale of the built dictionary.
            final Locale locale = toLocale(item.locales.get(0));
            // This is null for a category-1 item itself. Such an item then matches neither branch,
            // so it is loaded only as the second half of its forward item's pair.
            final DictionaryItem reverse = findReverse(items, item);
            try {
                if (null != reverse) {
                    final ArrayList<DictionaryItem> pair = new ArrayList<>();
                    pair.add(item);
                    pair.add(reverse);
                    // The pair's order is forward item, then reverse item.
                    fuelDictionaries.add(new FuelDictionary(locale, "fuel", new FileFuel(pair)));
                } else if (item.engine == 0 && item.category == 0) {
                    wordLists.add(new WordListDictionary(locale, item));
                }
            } catch (Exception e) {
                // Catching each item on its own means one unreadable file drops only that
                // dictionary.
                LogUtil.e(TAG, "DictionaryFacilitator: cannot load " + item.path + ": " + e);
            }
        }
        mWordLists = wordLists;
        mFuelDictionaries = fuelDictionaries;
        LogUtil.i(TAG, "DictionaryFacilitator loaded " + locales + ": " + wordLists.size()
                + " word lists, " + fuelDictionaries.size() + " fuels");
    }

    /**
     * The locales, the ids DictionaryManager has installed (its rows are written once the files
     * are in place), the bundled files unpacked so far with their lengths and the time of the
     * external dictionaries' config.
     */
    private String dictionaryState(final List<String> locales) {
        // Starts with the locale list, e.g. "[en_US, hi]", so a change of locales alone forces a
        // reload.
        final StringBuilder state = new StringBuilder(locales.toString());
        for (final DictionaryItem item
                : DictionaryManager.getInstance().getDictionaryItems().dictionaryItemList) {
            state.append(';').append(item.id);
        }
        // listFiles gives null when the directory does not exist. The file lengths are included,
        // so a file whose size changes also changes the state.
        final File[] files = new File(DictionaryPaths.getAssetDictDir(mContext)).listFiles();
        if (null != files) {
            for (final File file : files) {
                state.append(';').append(file.getName()).append('=').append(file.length());
            }
        }
        // lastModified is 0 while the config file does not exist, so creating it changes the
        // state.
        return state.append(";config=").append(
                DictionaryPaths.getExternalConfigFile(mContext).lastModified()).toString();
    }

    /** The reverse (category 1) item of a forward one: same engine, same locales. */
    private static DictionaryItem findReverse(final List<DictionaryItem> items,
            final DictionaryItem forward) {
        // Only a forward item (category 0) can have a reverse.
        if (forward.category != 0) return null;
        for (final DictionaryItem item : items) {
            // The first match is returned, so with several category-1 candidates only one is
            // paired.
            if (item.category == 1 && item.engine == forward.engine
                    && item.locales.equals(forward.locales)) {
                return item;
            }
        }
        return null;
    }

    /** "en_US" gives Locale("en", "US"); "hi!latin-devanagari" a locale of that language. */
    static Locale toLocale(final String locale) {
        final String[] parts = locale.split("_", 3);
        if (parts.length == 1) return new Locale(parts[0]);
        if (parts.length == 2) return new Locale(parts[0], parts[1]);
        // The split has a limit of 3, so everything after the second underscore is the variant:
        // "zh_CN_a_b" gives the variant "a_b".
        return new Locale(parts[0], parts[1], parts[2]);
    }
}
