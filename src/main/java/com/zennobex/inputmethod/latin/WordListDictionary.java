package com.zennobex.inputmethod.latin;

import com.zennobex.common.domain.DictionaryItem;
import com.zennobex.inputmethod.latin.SuggestedWords.SuggestedWordInfo;
import com.zennobex.inputmethod.latin.common.ComposedData;
import com.zennobex.inputmethod.latin.settings.SettingsValuesForSuggestion;
import com.zennobex.inputmethod.latin.utils.BinaryDictionaryUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A word list of one dictionary item: lines of a word and its frequency (0..1), tab-separated. A
 * line whose word is two words, "prev next", gives the frequency of next after prev.
 */
public final class WordListDictionary extends Dictionary {
    private final Map<String, Float> mWords = new LinkedHashMap<>();
    private final Map<String, Map<String, Float>> mNextWords = new HashMap<>();
    private final int mSource;

    public WordListDictionary(final Locale locale, final DictionaryItem item) throws IOException {
        super("main", locale);
        mSource = item.engine;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                new FileInputStream(new File(item.path)), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                final String[] fields = line.split("\t");
                if (fields.length != 2) continue;
                final float freq = Float.parseFloat(fields[1]);
                final int space = fields[0].indexOf(' ');
                if (space < 0) {
                    mWords.put(fields[0], freq);
                } else {
                    mNextWords.computeIfAbsent(fields[0].substring(0, space).toLowerCase(locale),
                            k -> new LinkedHashMap<>()).put(fields[0].substring(space + 1), freq);
                }
            }
        }
    }

    /**
     * While a word is typed: the words it begins and the words one edit away from it. With
     * nothing typed: the words that follow the previous word. A score is the word's probability
     * (0..255) doubled for each letter typed, doubled again for the word typed in full, so that
     * BinaryDictionaryUtils.calcNormalizedScore can weigh corrections.
     */
    @Override
    public ArrayList<SuggestedWordInfo> getSuggestions(final ComposedData composedData,
            final NgramContext ngramContext, final long proximityInfoHandle,
            final SettingsValuesForSuggestion settingsValuesForSuggestion, final int sessionId,
            final float weightForLocale, final float[] inOutWeightOfLangModelVsSpatialModel) {
        final ArrayList<SuggestedWordInfo> suggestions = new ArrayList<>();
        final String typed = composedData.mTypedWord.toLowerCase(mLocale);
        if (typed.isEmpty()) {
            final String prevWord = ngramContext.getLastPrevWord();
            final Map<String, Float> next = null == prevWord ? null
                    : mNextWords.get(prevWord.toLowerCase(mLocale));
            if (null != next) {
                for (final Map.Entry<String, Float> e : next.entrySet()) {
                    suggestions.add(info(e.getKey(), probability(e.getValue()) * weightForLocale,
                            8 /* prediction */));
                }
            }
            return suggestions;
        }
        for (final Map.Entry<String, Float> e : mWords.entrySet()) {
            final String word = e.getKey().toLowerCase(mLocale);
            final boolean completion = word.startsWith(typed);
            if (!completion && (Math.abs(word.length() - typed.length()) > 1
                    || BinaryDictionaryUtils.editDistance(word, typed) > 1)) {
                continue;
            }
            float score = probability(e.getValue()) * weightForLocale
                    * (float) Math.pow(2, Math.min(typed.length(), word.length()));
            if (word.equals(typed)) score *= 2;
            suggestions.add(info(e.getKey(), score, 1 /* correction */));
        }
        return suggestions;
    }

    @Override
    public boolean isInDictionary(final String word) {
        return mWords.containsKey(word);
    }

    @Override
    public boolean isInitialized() {
        return !mWords.isEmpty();
    }

    private SuggestedWordInfo info(final String word, final float score, final int kind) {
        return new SuggestedWordInfo(word, "", (int) score, mSource, kind, mLocale, -1, 0);
    }

    /** A frequency on a 0..255 log scale: 1 is 255, each halving takes about 8.6 off. */
    private static float probability(final float freq) {
        final double p = Math.log(freq) / Math.log(2) * 8.589237 + 255.5;
        return (float) Math.max(1, Math.min(255, p));
    }
}
