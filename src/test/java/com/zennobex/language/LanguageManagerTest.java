/*
 * Robolectric tests of LanguageManager, a singleton that builds its language list, current
 * language and multi-typing flag from shared preferences and groups the languages by keyboard
 * layout. Each test either uses the state loaded in setUp or calls start, which writes three
 * preference keys and then calls init and reload. The assertions check both the in-memory lists
 * and the preference values written back, because those keys are what a later reload reads.
 * Callbacks and the multi-mode typing locale are cleared before each test so that no test sees
 * another's leftovers.
 */
package com.zennobex.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.inputmethod.InputMethodSubtype;

import com.zennobex.common.utils.PrefUtil;
import com.zennobex.language.manager.LanguageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LanguageManagerTest {
  /**
   * The Robolectric application, used for every preference read and write in these tests.
   */
  private Context ctx;

  @Before
  public void setUp() {
    ctx = RuntimeEnvironment.getApplication();
    // LanguageManager keeps its state in statics, which outlive a test: start each from the prefs.
    LanguageManager.init(ctx);
    LanguageManager.reload();
    // A callback added by an earlier test would otherwise still receive selection events alongside
    // this test's list.
    LanguageManager.getInstance().clearCallbacks();
    // Clears the multi-mode typing locale, which removingCurrentMakesFirstRemainingCurrent sets to
    // "de".
    TypingLocaleManager.reset();
  }

  /**
   * The selection is a semicolon list with a trailing semicolon, e.g. "fr;en_US;zh_CN;" gives
   * three languages in that order. The preferences must be written before init and reload, since
   * those calls are what read them.
   */
  private LanguageManager start(String selected, String current, boolean multi) {
    PrefUtil.putString(ctx, "pref_language_selected", selected);
    PrefUtil.putString(ctx, "pref_current_subtype", current);
    PrefUtil.putBoolean(ctx, "pref_multi_typing", multi);
    LanguageManager.init(ctx);
    LanguageManager.reload();
    return LanguageManager.getInstance();
  }

  /**
   * Reduces languages to their locale strings so that order can be compared with Arrays.asList.
   */
  private static List<String> locales(List<IMELanguage> languages) {
    List<String> list = new ArrayList<>();
    for (IMELanguage language : languages) {
      list.add(language.getLocale());
    }
    return list;
  }

  /**
   * With no stored selection, the de-rDE qualifier makes German the only language, and that choice
   * is also written to pref_language_selected.
   */
  @Test
  @Config(qualifiers = "de-rDE")
  public void startUpTakesDefaultFromSystemLocaleAndGroupsByLayout() {
    LanguageManager lm = LanguageManager.getInstance();
    assertEquals("de", LanguageManager.defaultLocale);
    assertEquals(Arrays.asList("de"), locales(lm.getLanguages()));
    assertEquals("de", PrefUtil.getString(ctx, "pref_language_selected", ""));
    // multi typing is on by default; the current group is the one of the layout
    assertTrue(lm.isMultiMode());
    assertEquals("qwertz", lm.getCurrentLayout());
    assertEquals(Arrays.asList("de"), lm.getCurrentLocales());
  }

  @Test
  public void startUpReadsStoredSelectionCurrentAndMultiFlag() {
    LanguageManager lm = start("fr;en_US;zh_CN;", "zh_CN", false);
    assertEquals(Arrays.asList("fr", "en_US", "zh_CN"), locales(lm.getLanguages()));
    assertEquals("zh_CN", lm.getCurrentLanguage().getLocale());
    assertFalse(lm.isMultiMode());
    assertTrue(lm.isChinese());
    assertEquals(3, lm.getMultiLanguages().size());
    // buildLocaleList joins the locales with no trailing semicolon, unlike the stored selection.
    assertEquals("fr;en_US;zh_CN", lm.buildLocaleList());
  }

  @Test
  public void addRemoveAndReorderAreStoredAndReadBack() {
    LanguageManager lm = LanguageManager.getInstance();
    lm.addLocale("fr");
    // Catalogue entry 3 goes through a subtype and back before being added; the list asserted
    // below shows it arrives as en_US.
    lm.addLanguage(LanguageManager.toLanguage(LanguageManager.toSubtype(lm.getAllLanguages().get(3))));
    lm.addLocale("fr"); // already added: ignored
    lm.addLocale("xx"); // unknown: ignored
    assertEquals(Arrays.asList("de", "fr", "en_US"), locales(lm.getLanguages()));
    // Moving index 0 to index 2 turns [de, fr, en_US] into [fr, en_US, de], and the new order is
    // stored at once.
    lm.moveLanguage(0, 2);
    assertEquals("fr;en_US;de;", PrefUtil.getString(ctx, "pref_language_selected", ""));
    lm.removeLanguage(lm.getLanguages().get(1));
    // Rereading the preferences shows that the removal of en_US, now at index 1, was stored and
    // not just held in memory.
    LanguageManager.reload();
    assertEquals(Arrays.asList("fr", "de"), locales(lm.getLanguages()));
    assertTrue(lm.containsAny(Arrays.asList("xx", "de")));
    assertFalse(lm.hasLocale("en_US"));
  }

  @Test
  public void removingCurrentMakesFirstRemainingCurrent() {
    LanguageManager lm = start("en_US;fr;de;es;", "fr", false);
    // Removes fr, the current language; en_US, the first remaining, becomes current and is stored
    // as such.
    lm.removeLanguage(lm.getLanguages().get(1));
    assertEquals("en_US", lm.getCurrentLanguage().getLocale());
    assertEquals("en_US", PrefUtil.getString(ctx, "pref_current_subtype", ""));
    // removing the current typing locale of multi mode resets it
    TypingLocaleManager.updateCurrentTypingLocaleInMultiMode("de");
    // The list is [en_US, de, es]; dropping the first two leaves es, and because de was the
    // multi-mode typing locale, that locale becomes "".
    lm.removeLanguages(new ArrayList<>(lm.getLanguages().subList(0, 2)));
    assertEquals("", TypingLocaleManager.getCurrentTypingLocaleInMultiMode());
    assertEquals("es", lm.getCurrentLanguage().getLocale());
    assertEquals("es;", PrefUtil.getString(ctx, "pref_language_selected", ""));
  }

  @Test
  public void selectingCallsCallbacksWithSubtypeAndTraces() {
    LanguageManager lm = LanguageManager.getInstance();
    List<InputMethodSubtype> changed = new ArrayList<>();
    lm.addCallback(changed::add);
    // vi_TELEX is not yet added, so selecting it puts it ahead of en_US and passes its subtype to
    // the callback.
    lm.selectLocale("vi_TELEX");
    assertEquals("vi_TELEX", lm.getCurrentLanguage().getLocale());
    assertEquals("vi_TELEX", changed.get(0).getLocale());
    assertTrue(lm.isTelex());
    assertEquals(Arrays.asList("vi_TELEX", "en_US"), locales(lm.getLanguages()));
    // multi mode: the trace names the locales of the current layout's group
    assertTrue(ShadowLog.getLogsForTag("KeyboardTrace").get(0).msg.endsWith("[en_US, vi_TELEX]"));
    IMELanguageWrapper wrapper = new IMELanguageWrapper(3);
    wrapper.setIMELanguage(lm.getLanguages().get(1));
    // Selecting the wrapped en_US fires the callback a second time.
    lm.selectWrapper(wrapper);
    assertEquals("en_US", changed.get(1).getLocale());
    // a single language selected in multi mode names no group: no Telex in it
    assertFalse(lm.hasTelexInMulti());
    // selecting a language already added adds it no second time
    lm.selectLocale("vi_TELEX");
    assertEquals(Arrays.asList("vi_TELEX", "en_US"), locales(lm.getLanguages()));
    // vi_TELEX and en_US share the qwerty group, so it holds two subtypes.
    assertEquals(2, lm.getMultiLanguages().get("qwerty").getSubtypeIMEList().size());
  }

  @Test
  public void layoutIsStoredPerCharsetAndReadBack() {
    LanguageManager lm = start("en_US;de;", "en_US", false);
    IMELanguage en = lm.getLanguages().get(0);
    assertEquals(Arrays.asList("qwerty", "qwertz", "azerty", "dvorak", "colemak"),
        CharsetTable.getInstance().obtainLayoutListFromIMELanguage(en));
    // English's layout list has no pinyin, so nothing is stored under its charset key.
    lm.setLayout(en, "pinyin"); // not a charset of English: ignored
    assertEquals("", PrefUtil.getString(ctx, "pref_locale_charset_en_US", ""));
    // The locale key stores the charset and the charset key stores the layout, so German, also
    // latin, reads dvorak too.
    lm.setLayout(en, "dvorak");
    assertEquals("latin", PrefUtil.getString(ctx, "pref_locale_charset_en_US", ""));
    assertEquals("dvorak", PrefUtil.getString(ctx, "pref_layout_set_latin", ""));
    // the layout is kept per charset, so every Latin language takes it
    assertEquals("dvorak", lm.getLanguages().get(1).getLayout());
    assertEquals("latin", lm.getLanguages().get(1).getCharset());
    // setLayoutSet keys it by charset too, where getLayout reads it
    lm.setLayoutSet("de", "azerty");
    assertEquals("azerty", lm.getLanguages().get(1).getLayout());
  }

  @Test
  public void multiModeGroupsAtMostFivePerLayout() {
    // Seven languages: en_US, en_GB, es, it and pt_BR fill the qwerty group, vi_TELEX as the sixth
    // qwerty language gets its own group, and zh_CN forms a third, giving three groups and three
    // subtypes.
    LanguageManager lm = start("en_US;en_GB;es;it;pt_BR;vi_TELEX;zh_CN;", "en_US", false);
    lm.toggleMultiMode();
    assertTrue(lm.isMultiMode());
    assertTrue(PrefUtil.getBoolean(ctx, "pref_multi_typing", false));
    assertEquals(Arrays.asList("en_US", "en_GB", "es", "it", "pt_BR"), lm.getCurrentLocales());
    assertFalse(lm.hasTelexInMulti());
    // the sixth qwerty language gets its own group, keyed by layout and locale
    assertTrue(lm.getMultiLanguages().containsKey("qwerty-vi_TELEX"));
    assertEquals(3, lm.getMultiLanguages().size());
    assertEquals(3, lm.getSubtypeList().size());
  }

  @Test
  public void groupLayoutsAreThoseOfCommonCharsets() {
    // A group holding en_US and zh_CN has no charset in common, so it offers no layout.
    LanguageManager lm = start("en_US;zh_CN;", "en_US", true);
    MultiIMELanguage mixed = new MultiIMELanguage();
    for (IMELanguage language : lm.getLanguages()) {
      IMELanguageWrapper wrapper = new IMELanguageWrapper(3);
      wrapper.setIMELanguage(language);
      mixed.addSubtypeWrapper(wrapper);
    }
    assertTrue(lm.getLayoutList(mixed).isEmpty());
    assertEquals(Arrays.asList("pinyin"), lm.getLayoutList(lm.getMultiLanguages().get("pinyin")));
    mixed.remoteList(lm.getLanguages().get(1));
    // With zh_CN removed, only English is left, and its five Latin layouts come back.
    assertEquals(5, lm.getLayoutList(mixed).size());
  }

  @Test
  public void transliterableAddsItsBaseLocaleInSingleMode() {
    // The transliterable language brings its base locale hi!latin right after itself, both in the
    // current locales and in the built list ahead of en_US.
    LanguageManager lm = start("hi!latin-devanagari;en_US;", "hi!latin-devanagari", false);
    assertTrue(lm.isCurrentTransliterable());
    assertEquals(Arrays.asList("hi!latin-devanagari", "hi!latin"), lm.getCurrentLocales());
    assertEquals("hi!latin-devanagari;hi!latin;en_US", lm.buildLocaleList());
  }

  @Test
  public void subtypeRoundTripKeepsLocaleLayoutAndFlags() {
    LanguageManager lm = start("zh_CN;de;", "zh_CN", false);
    // The pinyin subtype is not ASCII-capable, and converting it back gives a language equal to
    // the current one.
    InputMethodSubtype subtype = lm.getCurrentSubtype();
    assertEquals("zh_CN", subtype.getLocale());
    assertFalse(subtype.isAsciiCapable());
    assertEquals(R.string.subtype_zh_CN, subtype.getNameResId());
    IMELanguage back = LanguageManager.toLanguage(subtype);
    assertEquals(lm.getCurrentLanguage(), back);
    assertEquals("pinyin", back.getLayout());
    assertEquals(Arrays.asList("pinyin"), back.getLayoutSetList());
    IMELanguage de = LanguageManager.toLanguage(LanguageManager.toSubtype(lm.getLanguages().get(1)));
    assertTrue(de.isAsciiCapable());
    assertEquals("qwertz", de.getLayout());
    // a subtype the catalogue lacks keeps its layout as its only charset
    InputMethodSubtype other = new InputMethodSubtype.InputMethodSubtypeBuilder()
        .setSubtypeLocale("xx").setSubtypeExtraValue("EmojiCapable").build();
    assertEquals(Arrays.asList("qwerty"), LanguageManager.toLanguage(other).getLayoutSetList());
    // charsetsFor returns null for a locale the catalogue lacks, which is why its layout list
    // falls back to the subtype's layout.
    assertNull(LanguageManager.charsetsFor("xx"));
  }
}
