/*
 * Tests the word-lookup engine on small dictionary files. FileFuel loads a forward and a reverse
 * table and looks words up in both directions. EngineManager must accept only files where every
 * line is a tab-separated pair, and must reject a missing file. FuelDictionary turns a Fuel's raw
 * suggestion values into scores that depend on whether the current typing locale matches the
 * dictionary's locale and on whether a word is being composed. TypingLocaleManager is static
 * state, so the last test resets it before and after use.
 */
package com.zennobex.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zennobex.common.domain.DictionaryItem;
import com.zennobex.inputmethod.latin.SuggestedWords.SuggestedWordInfo;
import com.zennobex.inputmethod.latin.common.ComposedData;
import com.zennobex.language.TypingLocaleManager;

import java.util.List;
import java.util.Locale;
import kotlin.Pair;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;

public class EngineTest {
    /**
     * Builds an item pointing at a test dictionary file with engine 1. The category tells a paired
     * FileFuel which table the file is; in this test 0 is forward and 1 is reverse.
     */
    private static DictionaryItem item(String file, int category) {
        DictionaryItem item = new DictionaryItem();
        item.path = new File("stubs/standin/data/dictionary", file).getAbsolutePath();
        item.engine = 1;
        item.category = category;
        return item;
    }

    @Test
    public void looksUpBothWays() {
        ArrayList<DictionaryItem> pair = new ArrayList<>();
        pair.add(item("hi_forward.tsv", 0));
        pair.add(item("hi_reverse.tsv", 1));
        FileFuel fuel = new FileFuel(pair);
        assertTrue(fuel.isInitialized());
        assertEquals("नमस्ते", fuel.lookupForward("namaste"));
        assertEquals("ghar", fuel.lookupReverse("घर"));
        // A word missing from the forward table gives null, not an empty string.
        assertNull(fuel.lookupForward("unknown"));
    }

    @Test
    public void validFuelIsTabSeparatedPairs() throws Exception {
        assertEquals("0_2;1_1;2_1;3_1", EngineManager.INSTANCE.getFlatInfos());
        assertTrue(EngineManager.INSTANCE.isValidFuel(item("en_US.tsv", 0)));
        File bad = File.createTempFile("fuel", ".tsv");
        // The second line has no tab, so the whole file fails even though the first line is a
        // valid pair.
        Files.writeString(bad.toPath(), "hello\t0.1\nbroken line\n");
        DictionaryItem badItem = new DictionaryItem();
        badItem.path = bad.getAbsolutePath();
        assertFalse(EngineManager.INSTANCE.isValidFuel(badItem));
        // A path to a file that does not exist is also rejected.
        badItem.path = bad.getAbsolutePath() + ".missing";
        assertFalse(EngineManager.INSTANCE.isValidFuel(badItem));
        bad.delete();
    }

    @Test
    public void fuelDictionaryWeighsScoresByTypingLocale() {
        // This Fuel always offers one suggestion with the raw value 0.5, so any change in score
        // comes from FuelDictionary and the typing locale alone.
        Fuel fuel = new Fuel(item("fr.tsv", 0)) {
            @Override public boolean isInDictionary(String word) { return false; }
            @Override public boolean isInitialized() { return true; }
            @Override public List<Pair<String, Float>> collectSuggestions(ComposedData c, CharSequence t, boolean a) {
                return List.of(new Pair<>("bonjour", 0.5f));
            }
        };
        FuelDictionary dictionary = new FuelDictionary(Locale.FRENCH, "fuel", fuel);
        // An empty, non-composing input takes the path where the raw value is log-scaled.
        ComposedData nothingTyped = new ComposedData("", false);
        // The reset clears any typing locale left by other tests, so the score depends only on
        // what is set here.
        TypingLocaleManager.reset();
        // The typing locale "fr" matches the dictionary's Locale.FRENCH, and 0.5 then scores 246.
        TypingLocaleManager.updateCurrentTypingLocaleInMultiMode("fr");
        SuggestedWordInfo info = dictionary.collectSuggestions(nothingTyped, "", false).get(0);
        assertEquals("bonjour", info.mWord);
        assertEquals(246, (int) info.mSourceAndScoreList.get(0).second);
        // The expected kind-and-flags value is checked literally, along with the word and score
        // above.
        assertEquals(8, info.mKindAndFlags);
        // With "en" typing, the same 0.5 drops to 30, so a dictionary in another language ranks
        // far lower.
        TypingLocaleManager.updateCurrentTypingLocaleInMultiMode("en");
        assertEquals(30, (int) dictionary.collectSuggestions(nothingTyped, "", false).get(0).mSourceAndScoreList.get(0).second);
        // while a word is typed the raw value is scaled, not log-scaled
        assertEquals(1000000 / 8, (int) dictionary.collectSuggestions(new ComposedData("bon", true), "", false).get(0).mSourceAndScoreList.get(0).second);
        // The reset leaves no typing locale behind for later tests.
        TypingLocaleManager.reset();
    }
}
