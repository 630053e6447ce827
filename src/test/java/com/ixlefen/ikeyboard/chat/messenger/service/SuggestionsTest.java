/*
 * Checks what the suggestion strip offers, and what the field receives, as English text is typed
 * through ImeHost, plus one case of Hindi typed in Latin letters. Every test calls start, which
 * writes the language and multi-typing prefs, resets the typing locale, builds the host, reloads
 * the language manager, starts the service, and then polls until the en_US dictionary files are
 * found. strip reads the words row in child order, and the assertions treat that order as the
 * order shown.
 */
package com.ixlefen.ikeyboard.chat.messenger.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlefen.ikeyboard.chat.messenger.R;
import com.zennobex.Agent;
import com.zennobex.common.utils.PrefUtil;
import com.zennobex.function.dictionary.DictionaryGetter;
import com.zennobex.function.dictionary.storage.DictionaryPaths;
import com.zennobex.inputmethod.latin.DictionaryFacilitator;
import com.zennobex.inputmethod.latin.settings.Settings;
import com.zennobex.language.TypingLocaleManager;
import com.zennobex.language.manager.LanguageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Suggestions while typing into a field: the strip, picking a word, auto-correction, transliteration. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SuggestionsTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private ImeHost host;

    /** The keyboard on a text field in one language, its bundled dictionary unpacked. */
    private void start(String locale) throws Exception {
        // Multi-typing is written out as false rather than left as it is.
        start(locale, false);
    }

    private void start(String locale, boolean multiTyping) throws Exception {
        PrefUtil.putString(ctx, "pref_language_selected", locale);
        PrefUtil.putString(ctx, "pref_current_subtype", locale);
        PrefUtil.putBoolean(ctx, "pref_multi_typing", multiTyping);
        // a new process: no typing language known yet
        TypingLocaleManager.reset();
        host = new ImeHost(InputType.TYPE_CLASS_TEXT, 0);
        LanguageManager.reload();
        host.start();
        // Polls every 50 ms and stops after 60 s without failing, so a dictionary that never
        // appears shows up only as a wrong strip.
        long deadline = System.currentTimeMillis() + 60000;
        // The poll looks for en_US whatever locale was asked for, so the Hindi test also waits on
        // the English files.
        while (DictionaryGetter.getDictionaryFiles(List.of("en_US"), ctx, false).isEmpty()
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
    }

    private List<String> strip() {
        ViewGroup words = host.inputView.findViewById(R.id.suggestions_strip_words);
        List<String> list = new ArrayList<>();
        // Each child is cast to TextView, so a child of any other type throws here.
        for (int i = 0; i < words.getChildCount(); i++) {
            list.add(((TextView) words.getChildAt(i)).getText().toString());
        }
        return list;
    }

    @Test
    public void typingShowsCompletionsAfterTheTypedWord() throws Exception {
        start("en_US");
        host.type("the");
        // The typed word comes first, then its completions.
        assertEquals(List.of("the", "theme"), strip());
        host.type(" ");
        // nothing typed: the words that follow "the"
        assertEquals(List.of("keyboard", "word"), strip());
    }

    @Test
    public void pickingAWordCommitsIt() throws Exception {
        start("en_US");
        host.type("keyb");
        assertEquals(List.of("keyb", "keyboard"), strip());
        // Tag 1 is the second word on the strip, keyboard here; picking it commits the word
        // followed by a space.
        host.inputView.findViewById(R.id.suggestions_strip_words).findViewWithTag(1).performClick();
        assertEquals("keyboard ", host.text());
    }

    @Test
    public void spaceAutoCorrectsOnlyWhenAutoCorrectionIsOn() throws Exception {
        // Written before start, so the service reads auto-correction as off when the input view
        // first starts.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit()
                .putBoolean(Settings.PREF_AUTO_CORRECTION, false).commit();
        start("en_US");
        host.type("helo ");
        assertEquals("helo ", host.text());
        PreferenceManager.getDefaultSharedPreferences(ctx).edit()
                .putBoolean(Settings.PREF_AUTO_CORRECTION, true).commit();
        // Restarting the input view makes the service read the preference again, now on.
        host.ims.onStartInputView(host.editorInfo, true);
        host.type("helo ");
        // The first helo stays as typed, and the second becomes hello.
        assertEquals("helo hello ", host.text());
    }

    @Test
    public void multiLanguageTypingAutoCorrectsOnceTheTypedLanguageIsKnown() throws Exception {
        start("en_US", true);
        // "keybord" is of no dictionary; "the" is English, and English words then score in full
        host.type("keybord the keybord ");
        // The first keybord stays; after the English word, the same typo is corrected.
        assertEquals("keybord the keyboard ", host.text());
    }

    @Test
    public void agentHandsOutTheDictionariesOfTyping() throws Exception {
        start("en_US");
        DictionaryFacilitator dictionaries = (DictionaryFacilitator) Agent.getInstance().obtainDictionaryGetter();
        // The longest valid prefix of hellothere is hello, which is 5 characters long.
        assertEquals(5, dictionaries.getValidPrefixSize("hellothere"));
    }

    @Test
    public void transliterableLanguageShowsTheTransliteratedWord() throws Exception {
        // the Hindi pair installed as external dictionaries
        File dir = new File(DictionaryPaths.getExternalDictDir(ctx));
        dir.mkdirs();
        // The copied files are named 3 and 4, after the ids in the config written next.
        Files.copy(new File("stubs/standin/data/dictionary/hi_forward.tsv").toPath(), new File(dir, "3").toPath());
        Files.copy(new File("stubs/standin/data/dictionary/hi_reverse.tsv").toPath(), new File(dir, "4").toPath());
        // Both entries name the same locale; id 3 carries category 0 and id 4 category 1.
        Files.writeString(DictionaryPaths.getExternalConfigFile(ctx).toPath(), "{\"dictionaryItemList\": ["
                + "{\"id\": 3, \"locales\": [\"hi!latin-devanagari\"], \"engine\": 1, \"category\": 0},"
                + "{\"id\": 4, \"locales\": [\"hi!latin-devanagari\"], \"engine\": 1, \"category\": 1}]}");
        start("hi!latin-devanagari");
        assertTrue(LanguageManager.getInstance().isCurrentTransliterable());
        host.type("nam");
        // The Latin letters as typed come first, followed by the Devanagari word.
        assertEquals(List.of("nam", "नमस्ते"), strip());
    }
}
