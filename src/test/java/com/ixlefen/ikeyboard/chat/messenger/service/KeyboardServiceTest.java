/*
 * Runs the app's KeyboardService under Robolectric on a field hosted by ImeHost. Each test checks
 * what its taps or calls leave behind: the field's text, its composing span, fired editor actions,
 * the suggestion strip, the insets or the shown keyboard's layout name. Other tests go through the
 * Agent singleton to add, remove and switch languages and layouts. They also download dictionaries
 * from StandInServer, add a custom key and preview themes. Agent and KeyboardSwitcher are
 * process-wide, so several tests remove the language they added, and one sets its layout back to
 * qwerty.
 */
package com.ixlefen.ikeyboard.chat.messenger.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.inputmethodservice.InputMethodService;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.internal.infra.AndroidFuture;
import com.android.internal.inputmethod.IInputMethodPrivilegedOperations;
import com.android.internal.inputmethod.InputMethodPrivilegedOperations;
import com.ixlefen.ikeyboard.chat.messenger.R;
import com.liulishuo.okdownload.OkDownloadProvider;
import com.zennobex.Agent;
import com.zennobex.common.domain.DictionaryItem;
import com.zennobex.function.dictionary.DictionaryListener;
import com.zennobex.inputmethod.latin.settings.Settings;
import com.zennobex.keyboardview.keyboard.Key;
import com.zennobex.keyboardview.keyboard.KeyboardSwitcher;
import com.zennobex.keyboardview.keyboard.customkey.CustomFunctionalKey;
import com.zennobex.language.IMELanguage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import standin.StandInServer;

/** The app's input method on a text field, driven by taps on its keys, and Agent's API. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class KeyboardServiceTest {

    /** The language of this locale among those the SDK offers. */
    private static IMELanguage available(String locale) {
        // The locale strings are compared exactly. With no match the method returns null, so a
        // missing locale surfaces later as a null language rather than here.
        for (IMELanguage language : Agent.getInstance().getAvailableIMELanguageList()) {
            if (language.getLocale().equals(locale)) return language;
        }
        return null;
    }

    @Test
    public void showsKeyboardAndStripAndFinishesTheWord() {
        ImeHost host = new ImeHost(InputType.TYPE_CLASS_TEXT, 0).start();
        View strip = host.inputView.findViewById(R.id.suggestion_strip_view_zegine);
        assertEquals(View.VISIBLE, strip.getVisibility());
        // the strip hidden stays hidden when shown again with English suggestions off
        host.ims.onHandleChineseSuggestionStrip(true, false);
        host.ims.onHandleChineseSuggestionStrip(false, false);
        assertEquals(View.GONE, strip.getVisibility());
        // Only with the second flag true does showing the strip make it visible again.
        host.ims.onHandleChineseSuggestionStrip(false, true);
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertTrue(host.keyboardView().isShown());
        assertEquals("qwerty", host.keyboardView().getKeyboard().mId.mLayoutName);
        host.type("ok");
        // A composing span starting at 0 means "ok" is still an uncommitted composing word.
        assertEquals(0, BaseInputConnection.getComposingSpanStart(host.field.getText()));
        // Finishing the input view and then the input must commit the word: the text stays "ok",
        // and -1 means that no composing span is left.
        host.ims.onFinishInputView(true);
        host.ims.onFinishInput();
        assertEquals("ok", host.text());
        assertEquals(-1, BaseInputConnection.getComposingSpanStart(host.field.getText()));
    }

    @Test
    public void keysTypeIntoTheField() {
        ImeHost host = new ImeHost(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_SEARCH).start();
        List<Integer> actions = new ArrayList<>();
        host.field.setOnEditorActionListener((v, actionId, event) -> actions.add(actionId));
        // The space ends "hi", and shift capitalises only the letter after it, so "yo" lands as
        // "Yo".
        host.type("hi ");
        host.tap(Key.CODE_SHIFT);
        host.type("yo");
        assertEquals("hi Yo", host.text());
        // "hi Yo" has five characters; three deletes remove "Yo" and the space, which leaves "hi".
        host.tap(Key.CODE_DELETE);
        host.tap(Key.CODE_DELETE);
        host.tap(Key.CODE_DELETE);
        assertEquals("hi", host.text());
        // The symbols keyboard must hold the space, digit and question mark typed next, or tap
        // throws IllegalArgumentException.
        host.tap(Key.CODE_SWITCH_ALPHA_SYMBOL);
        host.type(" 1?");
        // With the search action, the enter key sends IME_ACTION_SEARCH to the listener exactly
        // once and inserts no newline, so the text is unchanged.
        host.tap('\n');
        assertEquals("hi 1?", host.text());
        assertEquals(List.of(EditorInfo.IME_ACTION_SEARCH), actions);
    }

    @Test
    public void enterOnAMultiLineFieldShowsWhatItTypes() {
        // The field sets IME_FLAG_NO_ENTER_ACTION for its multi-line input type.
        ImeHost host = new ImeHost(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE,
                EditorInfo.IME_ACTION_DONE).start();
        // The enter key shows the plain enter icon, not the Done action, and '\n' then inserts a
        // line break into the field.
        assertEquals("enter_key", host.keyboardView().getKeyboard().getKey('\n').getIconName());
        host.type("a\nb");
        assertEquals("a\nb", host.text());
    }

    @Test
    public void punctuationStripPicksIntoTheField() {
        // A separately set-up service serves only as the Context for the default preferences file.
        // The host's own service starts afterwards and reads the same file.
        PreferenceManager.getDefaultSharedPreferences(Robolectric.setupService(KeyboardService.class))
                .edit().putBoolean(Settings.PREF_BIGRAM_PREDICTIONS, false).commit();
        ImeHost host = new ImeHost(InputType.TYPE_CLASS_TEXT, 0).start();
        host.type("yes");
        // One word (the typed one) leaves the neutral strip: the punctuation marks.
        ViewGroup words = host.inputView.findViewById(R.id.suggestions_strip_words);
        // The first strip entry must be "!", and tapping it appends it directly after the typed
        // word, with no space, which gives "yes!".
        assertEquals("!", ((TextView) words.getChildAt(0)).getText().toString());
        words.getChildAt(0).performClick();
        assertEquals("yes!", host.text());
    }

    @Test
    public void insetsLeaveTheAppAboveTheKeyboard() {
        ImeHost host = new ImeHost(InputType.TYPE_CLASS_TEXT, 0).start();
        InputMethodService.Insets insets = new InputMethodService.Insets();
        host.ims.onComputeInsets(insets);
        // keyboardTop is the height of the input view above the keyboard view. The app's visible
        // and content areas must end there, and the touchable region must cover the full width
        // from that line down.
        int keyboardTop = host.inputView.getHeight() - host.keyboardView().getHeight();
        assertTrue(keyboardTop > 0);
        assertEquals(keyboardTop, insets.visibleTopInsets);
        assertEquals(keyboardTop, insets.contentTopInsets);
        assertEquals(InputMethodService.Insets.TOUCHABLE_INSETS_REGION, insets.touchableInsets);
        assertTrue(insets.touchableRegion.getBounds().contains(
                new Rect(0, keyboardTop, host.inputView.getWidth(), host.inputView.getHeight())));
    }

    @Test
    public void stripShortcutKeySwitchesToTheVoiceInputMethod() {
        // The outer InputMethodInfo gives the bare one the voice subtype, and the shadowed
        // InputMethodManager then reports it as the only enabled input method.
        InputMethodSubtype voice = new InputMethodSubtype.InputMethodSubtypeBuilder().setSubtypeMode("voice").build();
        InputMethodInfo voiceIme = new InputMethodInfo(
                new InputMethodInfo("com.example.voice", "VoiceIme", "Voice", null), List.of(voice));
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(InputMethodManager.class))
                .setEnabledInputMethodInfoList(List.of(voiceIme));
        ImeHost host = new ImeHost(InputType.TYPE_CLASS_TEXT, 0).start();
        // The framework's side of the switch: it hears which input method and subtype come next.
        List<Object> switched = new ArrayList<>();
        ((InputMethodPrivilegedOperations) ReflectionHelpers.getField(host.ims, "mPrivOps"))
                .set(new IInputMethodPrivilegedOperations.Default() {
                    @Override
                    public void setInputMethodAndSubtype(String id, InputMethodSubtype subtype, AndroidFuture future) {
                        switched.add(id);
                        switched.add(subtype);
                        future.complete(null);
                    }
                });
        host.inputView.findViewById(R.id.suggestions_strip_shortcut_key).performClick();
        // The shortcut tap must request exactly one switch, naming that input method's id and the
        // voice subtype.
        assertEquals(List.of(voiceIme.getId(), voice), switched);
    }

    @Test
    public void agentLanguagesReloadTheKeyboard() {
        ImeHost host = new ImeHost(InputType.TYPE_CLASS_TEXT, 0).start();
        Agent agent = Agent.getInstance();
        IMELanguage french = available("fr");
        agent.addIMELanguage(french);
        assertTrue(agent.getAddedIMELanguageList().contains(french));
        // The subtype built from French must convert back to an equal IMELanguage.
        assertEquals(french, agent.convertToIMELanguage(agent.convertToInputMethodSubtype(french)));
        // The language change reloads the shown keyboard right away, and French's layout here is
        // azerty.
        agent.onIMELanguageChanged(french);
        assertEquals("azerty", host.keyboardView().getKeyboard().mId.mLayoutName);
        agent.removeIMELanguage(french);
        assertFalse(agent.getAddedIMELanguageList().contains(french));
    }

    @Test
    public void chosenLayoutShowsFromTheNextKeyboard() {
        // start is not called yet, so a layout chosen before any keyboard exists must apply when
        // the keyboard first shows.
        ImeHost host = new ImeHost(InputType.TYPE_CLASS_TEXT, 0);
        Agent agent = Agent.getInstance();
        IMELanguage english = agent.getAddedIMELanguageList().get(0);
        agent.onLayoutChanged(english, "dvorak");
        host.start();
        assertEquals("dvorak", host.keyboardView().getKeyboard().mId.mLayoutName);
        // The second change is checked only after a restart, which uses a new connection from the
        // field and the same EditorInfo.
        agent.onLayoutChanged(english, "colemak");
        // The field restarts input, as it does when its app sets it up again.
        ((InputMethod) host.ims.onCreateInputMethodInterface()).restartInput(
                host.field.onCreateInputConnection(host.editorInfo), host.editorInfo);
        assertEquals("colemak", host.keyboardView().getKeyboard().mId.mLayoutName);
        // the languages are static state: the next tests type on qwerty again
        agent.onLayoutChanged(english, "qwerty");
    }

    @Test
    public void systemLanguageSwitchReachesTheKeyboard() {
        ImeHost host = new ImeHost(InputType.TYPE_CLASS_TEXT, 0).start();
        Agent agent = Agent.getInstance();
        IMELanguage chinese = available("zh_CN");
        agent.addIMELanguage(chinese);
        // The framework hands the subtype picked in its input method picker to the service.
        ((InputMethod) host.ims.onCreateInputMethodInterface())
                .changeInputMethodSubtype(agent.convertToInputMethodSubtype(chinese));
        // The subtype from the picker alone must switch the keyboard; after addIMELanguage no
        // further Agent call is made.
        assertEquals("pinyin", host.keyboardView().getKeyboard().mId.mLayoutName);
        agent.removeIMELanguage(chinese);
    }

    @Test
    public void agentDictionariesDownloadAndList() throws Exception {
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        org.robolectric.shadows.ShadowStatFs.registerStats("/", 1024, 1024, 1024); // free space for downloads of known length
        // StandInServer listens on the configured address's port so that the dictionary requests
        // reach it.
        StandInServer.start(Uri.parse(org.robolectric.RuntimeEnvironment.getApplication()
                .getString(R.string.server_address)).getPort());
        // The host is built but not started. Its constructor sets up the service and turns off
        // automatic download, so only the explicit download below runs.
        new ImeHost(InputType.TYPE_CLASS_TEXT, 0);
        // Hindi in Latin letters joins English on its layout: the locales asked are "en_US~hi!latin-devanagari"
        Agent.getInstance().addIMELanguage(available("hi!latin-devanagari"));
        List<String> events = new ArrayList<>();
        Agent.getInstance().registerDictionaryDownloadListener(new DictionaryListener() {
            @Override public void onDownloadComplete() { events.add("complete"); }
            @Override public void onDownloadFail(int code) { events.add("fail " + code); }
        });
        Agent.getInstance().downloadDictionary();
        // The loop runs at most 500 rounds, each with 100 ms of looper time and a 20 ms sleep,
        // which is about 50 s of looper time. It stops at the first listener event.
        for (int i = 0; i < 500 && events.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // There must be exactly one event, and it must be completion; a failure would show up as
        // "fail " followed by its code.
        assertEquals(List.of("complete"), events);
        assertFalse(Agent.getInstance().queryLocaleDownloading("en_US"));
        TreeSet<Integer> ids = new TreeSet<>();
        for (DictionaryItem item : Agent.getInstance().getCurrentDictionaryList()) ids.add(item.id);
        // The TreeSet ignores order and duplicates, so the listed dictionary ids must be exactly
        // 1, 3 and 4.
        assertEquals(new TreeSet<>(List.of(1, 3, 4)), ids);
        // The listener holds this test's list and would otherwise stay registered on the
        // singleton.
        Agent.getInstance().unregisterDictionaryDownloadListener();
    }

    @Test
    public void agentThemesAndCustomKeys() {
        ImeHost host = new ImeHost(InputType.TYPE_CLASS_TEXT, 0);
        // The app's start loaded its RGB theme.
        Agent.getInstance().addCustomFunctionalKeyToLeftOfSpace(
                new CustomFunctionalKey("GIF", null, () -> { }));
        // The custom key is added before start, so the first keyboard built already includes it;
        // found turns true if any key carries it.
        host.start();
        assertEquals(111111111, KeyboardSwitcher.getInstance().getKeyboardTheme().getThemeId());
        boolean found = false;
        for (Key key : host.keyboardView().getKeyboard().getSortedKeys()) {
            found |= key.getCustomFunctionalKey() != null;
        }
        assertTrue(found);

        FrameLayout previewHost = new FrameLayout(host.activity);
        // The first id from getThemeIds is previewed. The preview's keyboard view appears inside
        // previewHost, and dismissThemePreview removes it again.
        int lxxLight = Agent.getInstance().getThemeIds(host.activity).get(0);
        Agent.getInstance().showThemePreview(previewHost, lxxLight);
        assertNotNull(previewHost.findViewById(R.id.main_keyboard_view));
        Agent.getInstance().dismissThemePreview();
        assertNull(previewHost.findViewById(R.id.main_keyboard_view));
        // Previewing and then dismissing must leave the current keyboard theme as it was before.
        assertEquals(111111111, KeyboardSwitcher.getInstance().getKeyboardTheme().getThemeId());
    }
}
