/*
 * Checks DictionaryFacilitatorImpl against real dictionary files. setUp resets the RequestManager
 * and DictionaryManager singletons through reflection, then selects English plus the
 * transliterable hi!latin-devanagari and loads the language manager. The test first waits for the
 * bundled English list, then checks completions, corrections, next words and prefix lengths
 * through lookup. It then switches to Hindi, copies two TSV files, writes the external config
 * naming them, and checks transliteration in both directions, as well as that English lookups stop
 * answering.
 */
package com.zennobex.inputmethod.latin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.liulishuo.okdownload.OkDownloadProvider;
import com.zennobex.common.api.RequestManager;
import com.zennobex.common.utils.PrefUtil;
import com.zennobex.function.dictionary.DictionaryManager;
import com.zennobex.inputmethod.latin.SuggestedWords.SuggestedWordInfo;
import com.zennobex.inputmethod.latin.common.ComposedData;
import com.zennobex.inputmethod.latin.settings.SettingsValuesForSuggestion;
import com.zennobex.language.manager.LanguageManager;

import com.zennobex.function.dictionary.storage.DictionaryPaths;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DictionaryFacilitatorTest {
    private Context ctx;

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        ctx = RuntimeEnvironment.getApplication();
        // Each class keeps its singleton in a static field named "instance". Nulling it makes the
        // next getInstance build a fresh one bound to this test's context.
        for (Class<?> c : new Class<?>[]{RequestManager.class, DictionaryManager.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        RequestManager.getInstance().init(ctx);
        DictionaryManager.setContext(ctx);
        // The selected locales are separated by ";". en_US is set as current, and multi typing is
        // off, so lookups use one language only.
        PrefUtil.putString(ctx, "pref_language_selected", "en_US;hi!latin-devanagari");
        PrefUtil.putString(ctx, "pref_current_subtype", "en_US");
        PrefUtil.putBoolean(ctx, "pref_multi_typing", false);
        LanguageManager.init(ctx);
        LanguageManager.reload();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Unlike the detector test's loop count, this wait uses a 60 s real-time deadline.
        long deadline = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < deadline && !done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static List<String> words(Collection<SuggestedWordInfo> infos) {
        List<String> words = new ArrayList<>();
        for (SuggestedWordInfo info : infos) words.add(info.mWord);
        return words;
    }

    private static List<String> lookup(DictionaryFacilitator f, String typed, String prevWord) {
        // ComposedData is flagged when there is typed text. NgramContext gets true when there is
        // no previous word.
        return words(f.getSuggestionResults(new ComposedData(typed, !typed.isEmpty()),
                new NgramContext(prevWord, prevWord == null), 0,
                new SettingsValuesForSuggestion(true), 0, 1));
    }

    @Test
    public void answersFromInstalledDictionariesAndReloadsWhenTheyChange() throws Exception {
        DictionaryFacilitator f = new DictionaryFacilitatorImpl(ctx);
        // the bundled en_US list is unpacked in the background and loaded once it is there
        await(() -> lookup(f, "hel", null).contains("hello"));
        // "helo" is one insertion away from "hello".
        assertEquals(List.of("hello"), lookup(f, "helo", null)); // one edit away
        assertEquals(List.of("the", "theme"), lookup(f, "the", null)); // full word first
        assertEquals(List.of("keyboard", "word"), lookup(f, "", "The")); // next words
        // With nothing typed and no previous word, no suggestions are returned.
        assertEquals(List.of(), lookup(f, "", null));
        // 5 is the length of "hello", the prefix of "hellothere" that the dictionary accepts.
        assertEquals(5, f.getValidPrefixSize("hellothere"));
        assertTrue(f.hasAtLeastOneInitializedMainDictionary());

        // a transliterable language: its pair is not installed yet, then is (external dictionaries)
        LanguageManager.getInstance().selectLocale("hi!latin-devanagari");
        assertNull(f.getLish2LanParallelWordString("namaste"));
        File dir = new File(DictionaryPaths.getExternalDictDir(ctx));
        dir.mkdirs();
        // The files are named by dictionary id: 3 holds the forward list and 4 the reverse list.
        // They match the category 0 and 1 entries in the config.
        for (String id : new String[]{"3", "4"}) {
            Files.copy(new File("stubs/standin/data/dictionary/hi_" + (id.equals("3") ? "forward" : "reverse") + ".tsv").toPath(), new File(dir, id).toPath());
        }
        Files.writeString(DictionaryPaths.getExternalConfigFile(ctx).toPath(), "{\"dictionaryItemList\": ["
                + "{\"id\": 3, \"locales\": [\"hi!latin-devanagari\"], \"engine\": 1, \"category\": 0},"
                + "{\"id\": 4, \"locales\": [\"hi!latin-devanagari\"], \"engine\": 1, \"category\": 1}]}");
        // No reload call is made, so the facilitator must pick up the new config and files on this
        // lookup.
        assertEquals("नमस्ते", f.getLish2LanParallelWordString("namaste"));
        assertEquals("ghar", f.getLan2LishParallelWordString("घर"));
        assertEquals(List.of("नमस्ते"), words(f.getDLSuggestionResults(
                new ComposedData("nam", true), "", true)));
        // With Hindi current, the English word list no longer answers.
        assertEquals(List.of(), lookup(f, "hel", null));
    }
}
