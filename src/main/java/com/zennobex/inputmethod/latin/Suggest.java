/*
 * Turns the word being composed into a ranked SuggestedWords list and hands it to a
 * caller-supplied callback on the calling thread. getSuggestedWords picks one of two paths: batch
 * input runs one dictionary lookup and reorders the result, while non-batch input merges a
 * deep-learning lookup with an n-gram lookup, or runs transliteration lookups when the current
 * language is transliterable. Both paths then reshape words for casing, trailing quotes and word
 * spacing, drop duplicates and multi-word entries, and fill in the typed-word slot. Non-batch
 * input also decides on auto-correction using mAutoCorrectionThreshold, so
 * setAutoCorrectionThreshold should be called before suggestions are requested. One background
 * thread does the n-gram work, and each request waits a bounded time for it.
 */
package com.zennobex.inputmethod.latin;

import android.text.TextUtils;
import android.util.Pair;

import com.zennobex.common.constant.EngineConstants;
import com.zennobex.common.utils.LogUtil;
import com.zennobex.inputmethod.latin.SuggestedWords.SuggestedWordInfo;
import com.zennobex.inputmethod.latin.common.ComposedData;
import com.zennobex.inputmethod.latin.common.StringUtils;
import com.zennobex.inputmethod.latin.settings.Settings;
import com.zennobex.inputmethod.latin.settings.SettingsValues;
import com.zennobex.inputmethod.latin.settings.SettingsValuesForSuggestion;
import com.zennobex.inputmethod.latin.utils.AsyncResultHolder;
import com.zennobex.inputmethod.latin.utils.AutoCorrectionUtils;
import com.zennobex.inputmethod.latin.utils.BinaryDictionaryUtils;
import com.zennobex.inputmethod.latin.utils.SuggestionResults;
import com.zennobex.language.manager.LanguageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.Nonnull;

/**
 * Provides a list of suggestions for a given sequence of characters.
 */
public final class Suggest {
    public static final String TAG = Suggest.class.getSimpleName();
    private static final boolean DBG = false;

    private final DictionaryFacilitator mDictionaryFacilitator;

    public static final int SESSION_ID_TYPING = 0;
    public static final int SESSION_ID_GESTURE = 0;

    /**
     * The limit for German, looked up by language code in the map below.
     */
    private static final int MAXIMUM_AUTO_CORRECT_LENGTH_FOR_GERMAN = 12;

    /**
     * Maps a language code to the longest first suggestion that may still contain a space and
     * auto-correct. Only German gets an entry, set in the static block. Any language missing from
     * the map has no limit.
     */
    private static final HashMap<String, Integer>
            sLanguageToMaximumAutoCorrectionWithSpaceLength = new HashMap<>();

    static {
        sLanguageToMaximumAutoCorrectionWithSpaceLength.put(Locale.GERMAN.getLanguage(),
                MAXIMUM_AUTO_CORRECT_LENGTH_FOR_GERMAN);
    }

    // Close to -2**31
    private static final int SUPPRESS_SUGGEST_THRESHOLD = -2000000000;

    /**
     * Read only in isAutoCorrection, where it is passed to
     * AutoCorrectionUtils.suggestionExceedsThreshold. It stays 0 until its setter is called.
     */
    private float mAutoCorrectionThreshold;
    private float mPlausibilityThreshold;

    /**
     * A single worker thread, so n-gram lookups from back-to-back requests run one after another.
     * A lookup that is still busy delays the next one, which may then miss the 180 ms wait in
     * getNormalSuggestedWordsForNonBatchInput.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(1);

    public Suggest(final DictionaryFacilitator dictionaryFacilitator) {
        mDictionaryFacilitator = dictionaryFacilitator;
    }

    /**
     * Both paths call this exactly once per request, before the request method returns.
     */
    public interface OnGetSuggestedWordsCallback {
        public void onGetSuggestedWords(SuggestedWords suggestedWords);
    }

    public void setAutoCorrectionThreshold(final float threshold) {
        mAutoCorrectionThreshold = threshold;
    }

    public void setPlausibilityThreshold(final float threshold) {
        mPlausibilityThreshold = threshold;
    }

    public void getSuggestedWords(final WordComposer wordComposer,
            final RichInputConnection rawInputConnection,
            final NgramContext ngramContext, final long proximityInfoHandle,
            final SettingsValues settingsValues, final int inputStyle, final int sequenceNumber,
            final OnGetSuggestedWordsCallback callback) {
        // The batch path gets only the offensive-word blocking flag, wrapped in a
        // SettingsValuesForSuggestion, and not the full settings or the input connection.
        if (wordComposer.isBatchMode()) {
            getSuggestedWordsForBatchInput(wordComposer, ngramContext, proximityInfoHandle,
                    new SettingsValuesForSuggestion(settingsValues.mBlockPotentiallyOffensive),
                    inputStyle, sequenceNumber, callback);
        } else {
            getSuggestedWordsForNonBatchInput(wordComposer, rawInputConnection, ngramContext,
                    proximityInfoHandle, settingsValues, inputStyle, sequenceNumber, callback);
        }
    }

    /**
     * Copies the results into a new list and changes words in place by index, so the list size
     * never changes. The casing and quote pass runs only when at least one of those changes
     * applies. The space pass runs only for scripts that are not split by spaces. For example,
     * with a Thai locale, "a b" becomes "ab" while keeping its sources, kind, locale and
     * confidence.
     */
    private static ArrayList<SuggestedWordInfo> getTransformedSuggestedWordInfoList(
            final SuggestionResults results, final boolean isOnlyFirstCharCapitalized,
            final boolean isAllUpperCase, final int trailingSingleQuotesCount,
            final Locale defaultLocale, boolean isSegmentBySpaces) {
        final ArrayList<SuggestedWordInfo> suggestionsList = new ArrayList<SuggestedWordInfo>(
                results);
        final int resultsSize = suggestionsList.size();
        if (isOnlyFirstCharCapitalized || isAllUpperCase || trailingSingleQuotesCount != 0) {
            for (int i = 0; i < resultsSize; ++i) {
                final SuggestedWordInfo wordInfo = suggestionsList.get(i);
                // Words with no locale of their own are cased using the dictionary facilitator's
                // locale.
                final Locale wordLocale = wordInfo.mLocale == null ? defaultLocale : wordInfo.mLocale;
                final SuggestedWordInfo transformedWordInfo = getTransformedSuggestedWordInfo(
                        wordInfo, wordLocale, isAllUpperCase, isOnlyFirstCharCapitalized,
                        trailingSingleQuotesCount);
                suggestionsList.set(i, transformedWordInfo);
            }
        }
        if (!isSegmentBySpaces) {
            for (int i = 0; i < resultsSize; ++i) {
                SuggestedWordInfo wordInfo = suggestionsList.get(i);
                if (wordInfo.mWord.contains(" ")) {
                    wordInfo = new SuggestedWordInfo(
                            EngineConstants.REGEX_SPACE.matcher(wordInfo.mWord).replaceAll(""),
                            wordInfo.mPrevWordsContext, wordInfo.mSourceAndScoreList,
                            wordInfo.mKindAndFlags, wordInfo.mLocale,
                            wordInfo.mIndexOfTouchPointOfSecondWord,
                            wordInfo.mAutoCommitFirstWordConfidence);
                    suggestionsList.set(i, wordInfo);
                }
            }
        }
        return suggestionsList;
    }

    /**
     * Returns the first entry only when its kind is the one marked whitelist. An empty list or any
     * other kind gives null.
     */
    private static SuggestedWordInfo getWhitelistedWordInfoOrNull(
            final ArrayList<SuggestedWordInfo> suggestionsList) {
        if (suggestionsList.isEmpty()) {
            return null;
        }

        final SuggestedWordInfo firstSuggestedWordInfo = suggestionsList.get(0);
        if (!firstSuggestedWordInfo.isKindOf(3 /* whitelist */)) {
            return null;
        }

        return firstSuggestedWordInfo;
    }

    private void getSuggestedWordsForNonBatchInput(final WordComposer wordComposer,
            final RichInputConnection inputConnection, final NgramContext ngramContext,
            final long proximityInfoHandle, final SettingsValues settingsValues,
            final int inputStyleIfNotPrediction, final int sequenceNumber,
            final OnGetSuggestedWordsCallback callback) {
    	LogUtil.i("xthkb", "Suggest.getSuggestedWordsForNonBatchInput()");
        // Starts empty. The helper chosen below adds to this object, and it is read again later by
        // isAutoCorrection and for the beginning-of-sentence input style.
        final SuggestionResults suggestionResults = new SuggestionResults(
                18, ngramContext.isBeginningOfSentenceContext(),
                false /* firstCharIsUpperCase */);
        final Locale locale = mDictionaryFacilitator.getLocale();
        final boolean isSegmentBySpaces = isSegmentBySpaces(locale);
        // Reads up to 512 characters before the cursor for the deep-learning lookup. A null read
        // becomes an empty string, so that lookup never receives null.
        CharSequence textBeforeCursor = inputConnection.getTextBeforeCursor(512, 0);
        if (null == textBeforeCursor) {
            textBeforeCursor = "";
        }

        // Transliterable languages get suggestions from the parallel-word lookups. All other
        // languages use the deep-learning plus n-gram merge.
        if (LanguageManager.getInstance().isCurrentTransliterable()) {
            getLish2LanSuggestedWordsForNonBatchInput(suggestionResults, wordComposer,
                    ngramContext, proximityInfoHandle, settingsValues,
                    inputStyleIfNotPrediction, textBeforeCursor, isSegmentBySpaces);
        } else {
            getNormalSuggestedWordsForNonBatchInput(suggestionResults, wordComposer, ngramContext,
                    proximityInfoHandle, settingsValues, inputStyleIfNotPrediction,
                    textBeforeCursor, isSegmentBySpaces);
        }

        final String typedWord = wordComposer.getTypedWord();
        final int trailingSingleQuotesCount = StringUtils.getTrailingSingleQuotesCount(typedWord);
        // A resumed word is never treated as all upper case, so its suggestions keep their
        // dictionary casing unless only the first letter is capitalized.
        final boolean isAllUpperCase = wordComposer.isAllUpperCase() && !wordComposer.isResumed();
        final boolean hasAutoCorrection;
        boolean typedWordFound = false;
        final ArrayList<SuggestedWordInfo> scores = getTransformedSuggestedWordInfoList(
                suggestionResults, wordComposer.isOrWillBeOnlyFirstCharCapitalized(),
                isAllUpperCase, trailingSingleQuotesCount, locale, isSegmentBySpaces);

        // Duplicates are removed first. Then any entry whose word contains a space is dropped,
        // walking backward so that removals do not shift entries still to be visited. For
        // space-split locales this removes multi-word suggestions. Other locales lost their spaces
        // in the transform step.
        SuggestedWordInfo.removeDups(scores);

        for (int i = scores.size() - 1; i >= 0; i--) {
            final SuggestedWordInfo info = scores.get(i);
            if (TextUtils.isEmpty(info.mWord)
                    || !info.mWord.contains(" ")) {
                continue;
            }

            scores.remove(i);
        }

        SuggestedWordInfo typedWordInfo = null;
        // Exact, case-sensitive match against the transformed words. Typed "Hello" matches a
        // dictionary "hello" only after the first-letter capitalization has turned it into
        // "Hello".
        for (final SuggestedWordInfo scoreInfo : scores) {
            if (typedWord.equals(scoreInfo.mWord)) {
                typedWordInfo = scoreInfo;
                typedWordFound = true;
                break;
            }
        }

        // When the typed word has no matching entry, a fresh entry is built with the maximum
        // score. Otherwise the match leaves the list, gets a maximum-score source prepended in
        // place and is rebuilt with kind 0. Either way the typed word is placed first in the list
        // below, unless it is empty.
        if (typedWordInfo == null) {
            typedWordInfo = new SuggestedWordInfo(typedWord, "" /* prevWordsContext */,
                    Integer.MAX_VALUE, -4, 0, null, -1, -1);
        } else {
            scores.remove(typedWordInfo);
            // The maximum-score pair is added to the matched entry's own source list, and that
            // same list is then handed to the rebuilt entry.
            typedWordInfo.mSourceAndScoreList.add(0, new Pair<>(-4, Integer.MAX_VALUE));
            typedWordInfo = new SuggestedWordInfo(
                    typedWord,
                    typedWordInfo.mPrevWordsContext,
                    typedWordInfo.mSourceAndScoreList,
                    0,
                    typedWordInfo.mLocale,
                    typedWordInfo.mIndexOfTouchPointOfSecondWord,
                    typedWordInfo.mAutoCommitFirstWordConfidence);
        }

        // An empty typed word is not placed in the list, but it is still passed to SuggestedWords
        // as the typed-word info.
        if (!TextUtils.isEmpty(typedWord)) {
            scores.add(0, typedWordInfo);
        }
        // Runs on the raw, untransformed results, so the first suggestion it checks is the top raw
        // result and not the typed word inserted above.
        hasAutoCorrection = isAutoCorrection(wordComposer, suggestionResults,
                settingsValues.mAutoCorrectionEnabledPerUserSettings, typedWordFound);
        final int inputStyle;
        if (wordComposer.isComposingWord()) {
            inputStyle = inputStyleIfNotPrediction;
        } else {
            // When no word is being composed, the style depends only on whether the context is the
            // start of a sentence. The typing style passed in is ignored.
            inputStyle = suggestionResults.mIsBeginningOfSentence ? 7 : 6;
        }
        callback.onGetSuggestedWords(new SuggestedWords(scores,
                typedWordInfo,
                typedWordFound /* typedWordFound */,
                hasAutoCorrection /* willAutoCorrect */,
                false /* isObsoleteSuggestions */, inputStyle, sequenceNumber));
    }

    /**
     * Adds results into the given suggestionResults: deep-learning results first, then n-gram
     * results, then vi_TELEX results when they apply. The n-gram lookup runs on the executor while
     * the deep-learning lookup runs on the calling thread. The worker reads only the composed-data
     * snapshot taken before the task is submitted.
     */
    private void getNormalSuggestedWordsForNonBatchInput(SuggestionResults suggestionResults, final WordComposer wordComposer,
            final NgramContext ngramContext,
            final long proximityInfoHandle, final SettingsValues settingsValues,
            final int inputStyleIfNotPrediction, CharSequence textBeforeCursor,
            final boolean isSegmentBySpaces) {
        Locale locale = mDictionaryFacilitator.getLocale();
        final ComposedData composedData = wordComposer.getComposedDataSnapshot();
        final AsyncResultHolder<SuggestionResults> holder = new AsyncResultHolder<SuggestionResults>("Ngram");
        executor.execute(new Runnable() {
            @Override
            public void run() {
                SuggestionResults suggestionResultsNgram = mDictionaryFacilitator.getSuggestionResults(composedData, ngramContext,
                        proximityInfoHandle, new SettingsValuesForSuggestion(settingsValues.mBlockPotentiallyOffensive),
                        SESSION_ID_TYPING, inputStyleIfNotPrediction);
                holder.set(suggestionResultsNgram);
            }
        });

        suggestionResults.addAll(mDictionaryFacilitator.getDLSuggestionResults(composedData, textBeforeCursor, isSegmentBySpaces));

        // Waits at most 180 ms. When the holder yields null, n-gram suggestions are left out of
        // this request entirely.
        SuggestionResults suggestionResultsNgram = holder.get(null, 180L);
        if (suggestionResultsNgram != null) {
            suggestionResults.addAll(suggestionResultsNgram);
        }

        // Adds a second lookup against the vi_TELEX locale when the language set includes Telex
        // and the current locale is not already vi_TELEX. That lookup uses a snapshot that
        // includes the extra composing word for that locale.
        if (LanguageManager.getInstance().hasTelexInMulti() && !"vi_TELEX".equals(locale.toString())) {
            ComposedData composedDataViTelex = wordComposer.getComposedDataSnapshotWithAdditionalComposingWord("vi_TELEX");
            suggestionResults.addAll(mDictionaryFacilitator.getSuggestionResultsWithSpecificLocale(
                    "vi_TELEX",
                    composedDataViTelex,
                    ngramContext,
                    proximityInfoHandle,
                    new SettingsValuesForSuggestion(settingsValues.mBlockPotentiallyOffensive),
                    SESSION_ID_TYPING,
                    inputStyleIfNotPrediction));
        }

    }

    /**
     * Fills suggestionResults for transliterable languages. Each lookup runs on a parallel-word
     * form, and each result is mapped back with getLish2LanParallelWordString. Results with no
     * mapping are skipped, and the rest have mWord overwritten in place. With no input style it
     * predicts from the previous word alone. Otherwise it adds deep-learning results and then a
     * lookup on the typed word.
     */
    private void getLish2LanSuggestedWordsForNonBatchInput(SuggestionResults suggestionResults, final WordComposer wordComposer,
            final NgramContext ngramContext,
            final long proximityInfoHandle, final SettingsValues settingsValues,
            final int inputStyleIfNotPrediction, CharSequence textBeforeCursor,
            final boolean isSegmentBySpaces) {
        final ComposedData mainLocaleComposedData = wordComposer.getComposedDataSnapshot();
        String lastPrevWord = ngramContext.getLastPrevWord();
        if (inputStyleIfNotPrediction == SuggestedWords.INPUT_STYLE_NONE) {
            // With no input style and no previous word, or no parallel form for it, nothing is
            // added and the caller continues with an empty result.
            if (null == lastPrevWord) {
                return;
            }

            String prevWordLish = mDictionaryFacilitator.getLan2LishParallelWordString(lastPrevWord);
            if (null == prevWordLish) {
                return;
            }

            // The lookup key is only the parallel form of the previous word, not anything typed.
            ComposedData wordComposedData = wordComposer.getComposedDataSnapshot(prevWordLish);
            SuggestionResults lishResults = mDictionaryFacilitator.getSuggestionResults(
                    wordComposedData,
                    ngramContext,
                    proximityInfoHandle,
                    new SettingsValuesForSuggestion(settingsValues.mBlockPotentiallyOffensive),
                    SESSION_ID_TYPING,
                    inputStyleIfNotPrediction);
            ArrayList<SuggestedWordInfo> words = new ArrayList<SuggestedWordInfo>(lishResults);

            ArrayList<SuggestedWordInfo> results = new ArrayList<SuggestedWordInfo>();

            for (SuggestedWordInfo info :  words) {
                String translate = mDictionaryFacilitator.getLish2LanParallelWordString(info.mWord);
                if (null == translate) {
                    continue;
                }
                info.mWord = translate;
                results.add(info);
            }

            // Nothing is added when no result had a mapping back.
            if (results.size() > 0) {
                suggestionResults.addAll(results);
            }

            return;
        }

        suggestionResults.addAll(mDictionaryFacilitator.getDLSuggestionResults(mainLocaleComposedData, textBeforeCursor, isSegmentBySpaces));

        // Without a previous word, only the deep-learning results are kept.
        if (null == lastPrevWord) {
            return;
        }

        String prevWordLish = mDictionaryFacilitator.getLan2LishParallelWordString(lastPrevWord);
        // Prefix the typed word with the parallel form of the previous word, if there is one
        final String composingWord = null == prevWordLish ? mainLocaleComposedData.mTypedWord
                : prevWordLish + mainLocaleComposedData.mTypedWord;

        // Example: a previous word whose parallel form is "ab", followed by typed "c", is looked
        // up as "abc". Without a parallel form, only "c" is used.
        SuggestionResults lishResults = mDictionaryFacilitator.getSuggestionResults(
                wordComposer.getComposedDataSnapshot(composingWord),
                ngramContext,
                proximityInfoHandle,
                new SettingsValuesForSuggestion(settingsValues.mBlockPotentiallyOffensive),
                SESSION_ID_TYPING,
                inputStyleIfNotPrediction);
        ArrayList<SuggestedWordInfo> wordInfos = new ArrayList<SuggestedWordInfo>(lishResults);

        ArrayList<SuggestedWordInfo> results = new ArrayList<SuggestedWordInfo>();

        for (SuggestedWordInfo info :  wordInfos) {
            String translate = mDictionaryFacilitator.getLish2LanParallelWordString(info.mWord);
            if (null == translate) {
                continue;
            }
            info.mWord = translate;
            results.add(info);
        }

        if (results.size() > 0) {
            suggestionResults.addAll(results);
        }
    }

    // Retrieves suggestions for batch input
    private void getSuggestedWordsForBatchInput(final WordComposer wordComposer,
            final NgramContext ngramContext, final long proximityInfoHandle,
            final SettingsValuesForSuggestion settingsValuesForSuggestion,
            final int inputStyle, final int sequenceNumber,
            final OnGetSuggestedWordsCallback callback) {
    	LogUtil.i("xthkb", "Suggest.getSuggestedWordsForBatchInput()");
        // One lookup on the gesture snapshot, with the same vi_TELEX addition as the typing path.
        // The combined results are then mapped back for transliterable languages.
        final SuggestionResults suggestionResults = mDictionaryFacilitator.getSuggestionResults(
                wordComposer.getComposedDataSnapshot(), ngramContext, proximityInfoHandle,
                settingsValuesForSuggestion, SESSION_ID_TYPING, inputStyle);
        Locale locale = mDictionaryFacilitator.getLocale();
        if (LanguageManager.getInstance().hasTelexInMulti() && !"vi_TELEX".equals(locale.toString())) {
            ComposedData composedDataViTelex = wordComposer.getComposedDataSnapshotWithAdditionalComposingWord("vi_TELEX");
            suggestionResults.addAll(mDictionaryFacilitator.getSuggestionResultsWithSpecificLocale(
                    "vi_TELEX",
                    composedDataViTelex,
                    ngramContext,
                    proximityInfoHandle,
                    settingsValuesForSuggestion,
                    SESSION_ID_TYPING,
                    inputStyle));
        }

        SuggestionResults finalResults = null;


        if (LanguageManager.getInstance().isCurrentTransliterable()) {
            // Holds only results that have a parallel word. Their mWord is overwritten, and
            // unmapped results are left out.
            finalResults = new SuggestionResults(18, ngramContext.isBeginningOfSentenceContext(), false);
            ArrayList<SuggestedWordInfo> gestureResults = new ArrayList<SuggestedWordInfo>(suggestionResults);
            for (SuggestedWordInfo info : gestureResults) {
                String translate = mDictionaryFacilitator.getLish2LanParallelWordString(info.mWord);
                if (null == translate) {
                    continue;
                }
                info.mWord = translate;
                finalResults.add(info);
            }
        } else {
            finalResults = suggestionResults;
        }

        // Gesture casing follows the shift state rather than the typed word. Trailing quotes are
        // never applied here.
        final boolean isOnlyFirstCharCapitalized = wordComposer.wasShiftedNoLock();
        final boolean isAllUpperCase = wordComposer.isAllUpperCase();
        final Locale locale2 = mDictionaryFacilitator.getLocale();
        final boolean isSegmentBySpaces = isSegmentBySpaces(locale2);
        final ArrayList<SuggestedWordInfo> suggestionsList = getTransformedSuggestedWordInfoList(
                finalResults, isOnlyFirstCharCapitalized, isAllUpperCase,
                0 /* trailingSingleQuotesCount */, locale2, isSegmentBySpaces);
        // A top suggestion that matches the rejected gesture suggestion is moved to second place.
        // Example: ["the", "they"] with "the" rejected becomes ["they", "the"]. A single-entry
        // list is left alone.
        if (suggestionsList.size() > 1 && TextUtils.equals(suggestionsList.get(0).mWord,
                wordComposer.getRejectedBatchModeSuggestion())) {
            suggestionsList.add(1, suggestionsList.remove(0));
        }
        SuggestedWordInfo.removeDups(suggestionsList);
        // Walks backward, removing entries scored below SUPPRESS_SUGGEST_THRESHOLD and entries
        // whose word contains a space.
        for (int i = suggestionsList.size() - 1; i >= 0; i--) {
            SuggestedWordInfo info = suggestionsList.get(i);
            if (info.getScore() < SUPPRESS_SUGGEST_THRESHOLD) {
                suggestionsList.remove(i);
            } else if (!TextUtils.isEmpty(info.mWord)
                    && info.mWord.contains(" ")) {
                suggestionsList.remove(i);
            }
        }

        // The top remaining entry fills the typed-word slot, or null if nothing is left. Gesture
        // results never auto-correct.
        final SuggestedWordInfo firstSuggestion = suggestionsList.isEmpty() ? null
                : suggestionsList.get(0);
        callback.onGetSuggestedWords(new SuggestedWords(suggestionsList,
                firstSuggestion,
                true /* typedWordValid */,
                false /* hasAutoCorrectionCandidate */,
                false /* isObsoleteSuggestions */, inputStyle, sequenceNumber));
    }

    /**
     * Returns true only when the user's setting allows auto-correction and every guard below
     * passes. Then either the first raw suggestion passes the threshold and the space-length
     * filter, or it adds exactly one character to the typed word.
     */
    private boolean isAutoCorrection(final WordComposer wordComposer,
            final SuggestionResults suggestionResults, final boolean autoCorrectionEnabledPerSettings,
            final boolean typedWordPartOfSuggestions) {
        // No suggestions means no auto-correction.
        if (suggestionResults.isEmpty()) return false;

        boolean allowsAutoCorrection = false;
        final String typedWord = wordComposer.getTypedWord();
        final int trailingSingleQuotesCount = StringUtils.getTrailingSingleQuotesCount(typedWord);
        // Compare against the typed word without its trailing single quotes
        final String consideredWord;
        if (trailingSingleQuotesCount > 0) {
            // Example: typed "dont''" has 2 trailing quotes, so "dont" is compared.
            consideredWord = typedWord.substring(0, typedWord.length() - trailingSingleQuotesCount);
        } else {
            consideredWord = typedWord;
        }

        final SuggestedWordInfo firstSuggestion = suggestionResults.first();
        // Example: a one-letter word like "a" only qualifies when the top suggestion is
        // whitelisted. A longer word qualifies when it did not appear among the suggestions.
        final boolean isCandidate = firstSuggestion.isKindOf(3 /* whitelist */)
                || (consideredWord.length() > 1 && !typedWordPartOfSuggestions);
        // Also refused when no word is being composed, the word has digits, is mostly caps or was
        // resumed, no main dictionary is initialized, the top suggestion is of kind 7, or the
        // field is a URI.
        if (autoCorrectionEnabledPerSettings && isCandidate && wordComposer.isComposingWord()
                && !suggestionResults.isEmpty() && !wordComposer.hasDigits()
                && !wordComposer.isMostlyCaps() && !wordComposer.isResumed()
                && mDictionaryFacilitator.hasAtLeastOneInitializedMainDictionary()
                && !firstSuggestion.isKindOf(7)
                && !Settings.getInstance().getCurrent().mInputAttributes.isUri()) {
            if (AutoCorrectionUtils.suggestionExceedsThreshold(firstSuggestion, consideredWord,
                    mAutoCorrectionThreshold)) {
                allowsAutoCorrection = isAllowedByAutoCorrectionWithSpaceFilter(firstSuggestion);
            }
            // A suggestion that only adds one character after the typed word is always taken
            if (!typedWordPartOfSuggestions && !TextUtils.isEmpty(typedWord)
                    && typedWord.length() + 1 == firstSuggestion.mWord.length()
                    && firstSuggestion.mWord.startsWith(typedWord.toLowerCase())) {
                // Example: typed "hel" with top suggestion "help" returns true, even if the
                // threshold check above failed. The typed word is lowercased for the prefix test,
                // but the suggestion is not.
                return true;
            }
        }
        return allowsAutoCorrection;
    }

    /**
     * Expects a non-empty list, since it reads index 0 without checking. The first entry is tagged
     * "+". Each later entry shows the second value of its first source pair, the normalized score
     * and the first value of that pair, or just getScore() when the normalized score is not
     * positive.
     */
    private static ArrayList<SuggestedWordInfo> getSuggestionsInfoListWithDebugInfo(
            final String consideredWord, final ArrayList<SuggestedWordInfo> suggestionList) {
        final SuggestedWordInfo firstSuggestedWordInfo = suggestionList.get(0);
        firstSuggestedWordInfo.setDebugString("+");
        final int length = suggestionList.size();
        final ArrayList<SuggestedWordInfo> result = new ArrayList<>(length);
        result.add(firstSuggestedWordInfo);
        for (int i = 0; i < length - 1; ++i) {
            final SuggestedWordInfo info = suggestionList.get(i + 1);
            final int score = info.mSourceAndScoreList.get(0).first;
            final int freq = info.mSourceAndScoreList.get(0).second;
            final float normalizedScore =
                    BinaryDictionaryUtils.calcNormalizedScore(
                            consideredWord, info.toString(), freq);
            final String scoreInfoString;
            if (normalizedScore > 0) {
                scoreInfoString = String.format(Locale.ROOT,
                        "%d (%4.2f), %d", freq, normalizedScore, score);
            } else {
                scoreInfoString = Integer.toString(info.getScore());
            }
            info.setDebugString(scoreInfoString);
            result.add(info);
        }
        return result;
    }

    private static boolean isAllowedByAutoCorrectionWithSpaceFilter(final SuggestedWordInfo firstSuggestion) {
        // A suggestion with no locale, or in a language with no limit, always passes.
        final Locale locale = firstSuggestion.mLocale;
        if (locale == null) {
            return true;
        }
        final Integer maxLength = sLanguageToMaximumAutoCorrectionWithSpaceLength.get(locale.getLanguage());
        if (maxLength == null) {
            return true;
        }
        // Refused only when the word is both longer than the limit and contains a space. Example
        // for German (limit 12): "zum beispiel da", 15 characters with a space, is refused.
        // "Donaudampfschiff", 16 characters with no space, passes.
        return firstSuggestion.mWord.length() > maxLength
                && -1 != firstSuggestion.mWord.indexOf(' ') ? false : true;
    }

    /**
     * Builds a new entry with a changed word and all other fields carried over. All upper case
     * takes priority over first-letter capitalization, and both use the given locale.
     */
    static SuggestedWordInfo getTransformedSuggestedWordInfo(
            final SuggestedWordInfo wordInfo, final Locale locale, final boolean isAllUpperCase,
            final boolean isOnlyFirstCharCapitalized, final int trailingSingleQuotesCount) {
        final StringBuilder sb = new StringBuilder(wordInfo.mWord.length());
        if (isAllUpperCase) {
            sb.append(wordInfo.mWord.toUpperCase(locale));
        } else if (isOnlyFirstCharCapitalized) {
            sb.append(StringUtils.capitalizeFirstCodePoint(wordInfo.mWord, locale));
        } else {
            sb.append(wordInfo.mWord);
        }
        final boolean hasElementWithApostropheInRawSuggestions =
                -1 != wordInfo.mWord.indexOf('\'');
        // Use the trailing single quotes of the typed word, but append one fewer
        // if the suggestion already contains an apostrophe.
        int trailingQuotesToUse = trailingSingleQuotesCount;
        if (hasElementWithApostropheInRawSuggestions) {
            --trailingQuotesToUse;
        }
        // Example: 2 trailing quotes and the suggestion "don't" appends one quote, giving
        // "don't'". With 0 quotes and an apostrophe in the word, the count is -1 and nothing is
        // appended.
        for (int i = trailingQuotesToUse - 1; i >= 0; --i) {
            sb.appendCodePoint('\'');
        }
        return new SuggestedWordInfo(sb.toString(), wordInfo.mPrevWordsContext,
                wordInfo.mSourceAndScoreList, wordInfo.mKindAndFlags, wordInfo.mLocale,
                wordInfo.mIndexOfTouchPointOfSecondWord, wordInfo.mAutoCommitFirstWordConfidence);
    }

    /**
     * A null locale, which the annotation does not stop at runtime, counts as space-segmented.
     */
    public static boolean isSegmentBySpaces(@Nonnull Locale locale) {
        if (null == locale) {
            return true;
        }

        String lang = locale.getLanguage();
        // Thai, Lao, Khmer and Burmese are the only languages treated as not separating words with
        // spaces.
        if ("th".equals(lang) || "lo".equals(lang) || "km".equals(lang)
                || "my".equals(lang)) {
            return false;
        }
        return true;
    }
}
