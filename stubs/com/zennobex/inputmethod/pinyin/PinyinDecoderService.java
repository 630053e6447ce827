/*
 * Stand-in for the native pinyin decoder (the original program calls a native library through this
 * class). It decodes for real, on the JVM: the typed letters are split into syllables, candidates
 * are listed for the syllables not yet fixed (the whole rest as one sentence first, then phrases
 * for shorter prefixes, then single characters), a choice fixes a prefix and decoding goes on with
 * the rest, and after a choice it predicts what follows. Phrases and the frequencies of common
 * characters come from the dictionary file (dict_pinyin.dat, lines "text pin'yin frequency"; the
 * user dictionary has the same form and is read when present); every other character of a
 * syllable comes from pinyin4j's character-to-pinyin table.
 */
package com.zennobex.inputmethod.pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class PinyinDecoderService {

    /** Syllable -> characters of that reading, from pinyin4j (built once per process). */
    private static Map<String, List<String>> sCharsOfSyllable;

    private static final class Phrase {
        final String text;
        final String[] syllables;
        final int freq;

        Phrase(String text, String[] syllables, int freq) {
            this.text = text;
            this.syllables = syllables;
            this.freq = freq;
        }
    }

    /** Dictionary phrases and characters, most frequent first. */
    private final List<Phrase> mPhrases = new ArrayList<>();

    private String mPinyin = "";
    /** Syllable starts in mPinyin, and mPinyin's length at the end. */
    private final List<Integer> mBounds = new ArrayList<>();
    /** Whether the last syllable is only the start of one (like "h" or "zho"). */
    private boolean mLastPartial;
    /** The fixed choices, in order; each covers as many syllables as it has characters. */
    private final List<String> mFixed = new ArrayList<>();
    private final List<String> mChoices = new ArrayList<>();
    private final List<String> mPredicts = new ArrayList<>();

    public PinyinDecoderService(File sysDict, File userDict) {
        loadDictionary(sysDict);
        loadDictionary(userDict);
        Collections.sort(mPhrases, (a, b) -> b.freq - a.freq);
        buildCharTable();
    }

    private void loadDictionary(File file) {
        if (file == null || !file.isFile()) {
            return;
        }
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.trim().split("\\s+");
                if (parts.length < 3 || parts[0].startsWith("#")) {
                    continue;
                }
                String[] syllables = parts[1].split("'");
                if (syllables.length == parts[0].length()) {
                    mPhrases.add(new Phrase(parts[0], syllables, Integer.parseInt(parts[2])));
                }
            }
        } catch (IOException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private static synchronized void buildCharTable() {
        if (sCharsOfSyllable != null) {
            return;
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        Map<String, List<String>> table = new TreeMap<>();
        for (char c = 0x4e00; c <= 0x9fa5; c++) {
            try {
                String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
                for (String reading : readings == null ? new String[0] : readings) {
                    // Readings without a vowel (m, ng, hng, ...) are not syllables one types.
                    if (reading.matches("[a-z]*[aeiouv][a-z]*")) {
                        List<String> chars = table.computeIfAbsent(reading, k -> new ArrayList<>());
                        if (!chars.contains(String.valueOf(c))) {
                            chars.add(String.valueOf(c));
                        }
                    }
                }
            } catch (Exception e) {
                // pinyin4j throws only for a bad format; the format above is valid.
            }
        }
        sCharsOfSyllable = table;
    }

    public void imResetSearch() {
        mPinyin = "";
        mFixed.clear();
        mPredicts.clear();
        decode();
    }

    /** Decodes the first pyLen letters of pyBuf; fixed choices whose letters are kept stay fixed. */
    public int imSearch(byte[] pyBuf, int pyLen) {
        String pinyin = new String(pyBuf, 0, pyLen, StandardCharsets.US_ASCII).toLowerCase();
        int keep = 0;
        int fixedSyllables = 0;
        for (String fixed : mFixed) {
            int end = fixedSyllables + fixed.length();
            if (end >= mBounds.size() || !pinyin.startsWith(mPinyin.substring(0, mBounds.get(end)))
                    || (end == mBounds.size() - 1 && mLastPartial)) {
                break;
            }
            fixedSyllables = end;
            keep++;
        }
        mFixed.subList(keep, mFixed.size()).clear();
        mPinyin = pinyin;
        return decode();
    }

    /**
     * Deletes the letter at pos, or the whole syllable pos when isPosInSplid. Fixed choices
     * covering the deleted letters go; clearFixedThisStep also drops the last fixed choice left.
     */
    public int imDelSearch(int pos, boolean isPosInSplid, boolean clearFixedThisStep) {
        int from = isPosInSplid ? mBounds.get(pos) : pos;
        int to = isPosInSplid ? mBounds.get(pos + 1) : pos + 1;
        if (from < 0 || to > mPinyin.length()) {
            return mChoices.size();
        }
        int fixedSyllables = 0;
        int keep = 0;
        for (String fixed : mFixed) {
            if (mBounds.get(fixedSyllables + fixed.length()) > from) {
                break;
            }
            fixedSyllables += fixed.length();
            keep++;
        }
        if (clearFixedThisStep && keep > 0) {
            keep--;
        }
        mFixed.subList(keep, mFixed.size()).clear();
        mPinyin = mPinyin.substring(0, from) + mPinyin.substring(to);
        return decode();
    }

    /** Fixes choice choiceId; returns the number of choices for the syllables still open. */
    public int imChoose(int choiceId) {
        if (choiceId < 0 || choiceId >= mChoices.size()) {
            return mChoices.size();
        }
        mFixed.add(mChoices.get(choiceId));
        return decode();
    }

    /** [number of syllables, start of each syllable..., end of the last one]. */
    public int[] imGetSplStart() {
        int[] starts = new int[mBounds.size() + 1];
        starts[0] = mBounds.size() - 1;
        for (int i = 0; i < mBounds.size(); i++) {
            starts[i + 1] = mBounds.get(i);
        }
        return starts;
    }

    public String imGetPyStr(boolean decoded) {
        return mPinyin;
    }

    public int imGetPyStrLen(boolean decoded) {
        return mPinyin.length();
    }

    /** Choice 0 is the whole sentence, fixed part included. */
    public String imGetChoice(int choiceId) {
        if (choiceId == 0) {
            return fixedText() + (mChoices.isEmpty() ? "" : mChoices.get(0));
        }
        return choiceId < mChoices.size() ? mChoices.get(choiceId) : "";
    }

    public int imGetFixedLen() {
        return fixedText().length();
    }

    /** Choices from start; the first (the sentence) without its first sentFixedLen characters. */
    public List<String> imGetChoiceList(int start, int size, int sentFixedLen) {
        List<String> list = new ArrayList<>();
        for (int i = start; i < start + size && i < mChoices.size(); i++) {
            list.add(i == 0 ? imGetChoice(0).substring(sentFixedLen) : mChoices.get(i));
        }
        return list;
    }

    public List<String> imGetPredictList(int start, int size) {
        return new ArrayList<>(mPredicts.subList(Math.min(start, mPredicts.size()),
                Math.min(start + size, mPredicts.size())));
    }

    /** Prepares what may follow the end of fixedStr: the rest of phrases starting with its end. */
    public int imGetPredictsNum(String fixedStr) {
        Set<String> predicts = new LinkedHashSet<>();
        for (int len = Math.min(2, fixedStr.length()); len > 0; len--) {
            String end = fixedStr.substring(fixedStr.length() - len);
            for (Phrase phrase : mPhrases) {
                if (phrase.text.length() > len && phrase.text.startsWith(end)) {
                    predicts.add(phrase.text.substring(len));
                }
            }
        }
        mPredicts.clear();
        mPredicts.addAll(predicts);
        return mPredicts.size();
    }

    private String fixedText() {
        StringBuilder sb = new StringBuilder();
        for (String fixed : mFixed) {
            sb.append(fixed);
        }
        return sb.toString();
    }

    /** Splits mPinyin (after the fixed syllables) and lists the choices for the open syllables. */
    private int decode() {
        int fixedSyllables = fixedText().length();
        List<Integer> kept = new ArrayList<>(mBounds.subList(0, Math.min(fixedSyllables + 1,
                mBounds.size())));
        if (kept.isEmpty()) {
            kept.add(0);
        }
        mBounds.clear();
        mBounds.addAll(kept);
        split(mPinyin.substring(kept.get(kept.size() - 1)), kept.get(kept.size() - 1));
        mChoices.clear();
        int count = mBounds.size() - 1;
        if (fixedSyllables >= count) {
            return 0;
        }
        Set<String> choices = new LinkedHashSet<>();
        String[] sentence = new String[count + 1];
        int[] pieces = new int[count + 1];
        sentence[count] = "";
        for (int i = count - 1; i >= fixedSyllables; i--) {
            for (int j = count; j > i; j--) {
                List<String> words = lookup(i, j);
                if (!words.isEmpty() && sentence[j] != null
                        && (sentence[i] == null || pieces[j] + 1 < pieces[i])) {
                    sentence[i] = words.get(0) + sentence[j];
                    pieces[i] = pieces[j] + 1;
                }
            }
        }
        if (sentence[fixedSyllables] != null) {
            choices.add(sentence[fixedSyllables]);
        }
        for (int j = count; j > fixedSyllables; j--) {
            choices.addAll(lookup(fixedSyllables, j));
        }
        mChoices.addAll(choices);
        return mChoices.size();
    }

    /** Splits letters (starting at offset in mPinyin) into the fewest syllables. */
    private void split(String letters, int offset) {
        int n = letters.length();
        int[] best = new int[n + 1];
        int[] prev = new int[n + 1];
        java.util.Arrays.fill(best, Integer.MAX_VALUE);
        best[0] = 0;
        for (int end = 1; end <= n; end++) {
            for (int start = Math.max(0, end - 6); start < end; start++) {
                String piece = letters.substring(start, end);
                boolean ok = sCharsOfSyllable.containsKey(piece)
                        || (end == n && isSyllableStart(piece));
                if (ok && best[start] != Integer.MAX_VALUE && best[start] + 1 < best[end]) {
                    best[end] = best[start] + 1;
                    prev[end] = start;
                }
            }
        }
        if (n > 0 && best[n] == Integer.MAX_VALUE) {
            // Letters that start no syllable stay one undecoded piece.
            mBounds.add(offset + n);
            mLastPartial = true;
            return;
        }
        List<Integer> ends = new ArrayList<>();
        for (int end = n; end > 0; end = prev[end]) {
            ends.add(0, offset + end);
        }
        mBounds.addAll(ends);
        mLastPartial = n > 0 && !sCharsOfSyllable.containsKey(letters.substring(prev[n]));
    }

    private static boolean isSyllableStart(String piece) {
        String next = ((TreeMap<String, List<String>>) sCharsOfSyllable).ceilingKey(piece);
        return next != null && next.startsWith(piece);
    }

    /** Phrases (or characters, for one syllable) for syllables from..to, most frequent first. */
    private List<String> lookup(int from, int to) {
        int count = mBounds.size() - 1;
        String[] syllables = new String[to - from];
        for (int i = from; i < to; i++) {
            syllables[i - from] = mPinyin.substring(mBounds.get(i), mBounds.get(i + 1));
        }
        boolean partialEnd = to == count && mLastPartial;
        Set<String> words = new LinkedHashSet<>();
        for (Phrase phrase : mPhrases) {
            if (matches(phrase.syllables, syllables, partialEnd)) {
                words.add(phrase.text);
            }
        }
        if (syllables.length == 1) {
            Map<String, List<String>> tail = ((TreeMap<String, List<String>>) sCharsOfSyllable)
                    .tailMap(syllables[0]);
            for (Map.Entry<String, List<String>> entry : tail.entrySet()) {
                if (!entry.getKey().startsWith(syllables[0])) {
                    break;
                }
                if (partialEnd || entry.getKey().equals(syllables[0])) {
                    words.addAll(entry.getValue());
                }
            }
        }
        return new ArrayList<>(words);
    }

    private static boolean matches(String[] phrase, String[] typed, boolean partialEnd) {
        if (phrase.length != typed.length) {
            return false;
        }
        for (int i = 0; i < typed.length; i++) {
            boolean last = i == typed.length - 1;
            if (!(last && partialEnd ? phrase[i].startsWith(typed[i]) : phrase[i].equals(typed[i]))) {
                return false;
            }
        }
        return true;
    }
}
