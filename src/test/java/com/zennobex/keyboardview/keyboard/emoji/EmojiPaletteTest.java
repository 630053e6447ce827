/*
 * Drives the emoji palette through Robolectric: each test shows the keyboard with
 * KeyboardTest.showKeyboard, taps the emoji key to open the palette, finds emoji keys by content
 * description on the pager's current page and sends them raw touch events. TypingListener records
 * every code and text the palette puts out, and the assertions compare that list. It also passes
 * codes to the KeyboardSwitcher singleton, so keys that change the keyboard take effect. The main
 * looper is idled by hand, with virtual time moved on to reach the long-press and key-repeat
 * timeouts. layout() has to run after anything that changes views, before keyView searches them.
 */
package com.zennobex.keyboardview.keyboard.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TabHost;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zennobex.inputmethod.event.Event;
import com.zennobex.inputmethod.latin.settings.Settings;
import com.zennobex.keyboardview.R;
import com.zennobex.keyboardview.keyboard.Key;
import com.zennobex.keyboardview.keyboard.KeyboardActionListener;
import com.zennobex.keyboardview.keyboard.KeyboardSwitcher;
import com.zennobex.keyboardview.keyboard.chinese.ChineseComposingTextView;
import com.zennobex.keyboardview.keyboard.chinese.ChineseSuggestStripView;
import com.zennobex.keyboardview.keyboard.KeyboardSwitcherListener;
import com.zennobex.keyboardview.keyboard.KeyboardTest;
import com.zennobex.language.manager.LanguageManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The emoji palette opened from the keyboard's emoji key, with a listener typing as the input logic does. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EmojiPaletteTest {
    /** Records what the keys put out and forwards them to the switcher. */
    static class TypingListener extends KeyboardActionListener.Adapter {
        /**
         * Entries are "code N" or "text S" in call order; openPalette clears it so the emoji key's
         * own tap never shows up in an assertion.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void onCodeInput(int code, int x, int y, boolean isKeyRepeat) {
            calls.add("code " + code);
            // A positive code goes in as the first argument with 0 as the second; zero or negative
            // action codes go in as the second, with -1 as the first. For example, the delete
            // key's -5 becomes (-1, -5).
            KeyboardSwitcher.getInstance().onEvent(code > 0
                    ? Event.createSoftwareKeypressEvent(code, 0, x, y, isKeyRepeat)
                    : Event.createSoftwareKeypressEvent(-1, code, x, y, isKeyRepeat), 0, -1);
        }

        @Override
        public void onTextInput(String text) {
            // Text is only recorded, not passed to the switcher; the heart in the first test
            // arrives here rather than as a code.
            calls.add("text " + text);
        }
    }

    /** The input method's side: no strip or Chinese views. */
    static class StripListener implements KeyboardSwitcherListener {
        @Override
        public void onKeyboardThemeUpdated(View rootView) {}

        @Override
        public void onFloatingKeyboardMoved() {}

        @Override
        public void onFloatingKeyboardVisibilityChanged(boolean enable) {}

        @Override
        public void onHandleChineseSuggestionStrip(boolean hideStrip, boolean enableSuggestEn) {}

        @Override
        public ChineseComposingTextView getChineseComposingTextView() {
            return null;
        }

        @Override
        public ChineseSuggestStripView getChineseSuggestionView() {
            return null;
        }
    }

    /**
     * JUnit makes a new test instance per test, so each test starts with an empty call list.
     */
    private final TypingListener listener = new TypingListener();
    private final StripListener strip = new StripListener();
    private Activity activity;
    private LinearLayout inputView;
    private KeyboardSwitcher switcher;

    @Before
    public void showKeyboard() {
        activity = Robolectric.setupActivity(Activity.class);
        // LanguageManager is set up first, and only then is the keyboard shown.
        LanguageManager.init(activity.getApplicationContext());
        switcher = KeyboardSwitcher.getInstance();
        // The strip listener answers null for both Chinese views, so the keyboard is shown without
        // them.
        inputView = KeyboardTest.showKeyboard(activity, strip, listener);
        layout();
    }

    private void layout() {
        // Runs posted main-looper tasks and a layout pass twice, so work posted during the first
        // pass is run and laid out too.
        for (int i = 0; i < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            KeyboardTest.layout(inputView);
        }
    }

    private EmojiViewContainer openPalette() {
        KeyboardTest.tap(switcher.getMainKeyboardView(), Key.CODE_EMOJI);
        layout();
        // Cleared after the emoji key's tap, so later assertions see only what the palette itself
        // puts out.
        listener.calls.clear();
        return inputView.findViewById(R.id.emoji_palettes_view);
    }

    private static void selectCategory(EmojiViewContainer palette, int categoryId) {
        // The tab index is the category id, as the recents test passes EmojiPalettes.ID_RECENTS
        // straight in.
        palette.<TabHost>findViewById(R.id.emoji_category_tabhost).setCurrentTab(categoryId);
    }

    /** The key view showing this emoji on the current page. */
    private View keyView(EmojiViewContainer palette, String emoji) {
        // Lays out first, since a category change or a new variant takes effect only after a
        // layout pass.
        layout();
        ViewPager pager = palette.findViewById(R.id.emoji_keyboard_pager);
        // Each page is tagged with its pager position, so the current item's tag finds the page on
        // screen.
        RecyclerView page = pager.findViewWithTag(pager.getCurrentItem());
        for (int i = 0; i < page.getChildCount(); i++) {
            if (emoji.contentEquals(page.getChildAt(i).getContentDescription())) {
                return page.getChildAt(i);
            }
        }
        // Not finding the emoji throws, so a bare call to keyView serves as an assertion that the
        // key is shown.
        throw new AssertionError("no " + emoji + " on page " + pager.getCurrentItem());
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant, and (5, 5) lies inside the key. A long
        // press comes only from idling between the down and the up.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, 5, 0));
    }

    private static void idleFor(long millis) {
        // Moves the main looper's virtual clock on by this much and runs every task that falls
        // due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void tapCommitsTheEmojiAsCodeOrTextAndAddsItToRecents() {
        EmojiViewContainer palette = openPalette();
        View grinning = keyView(palette, "😀");
        touch(grinning, MotionEvent.ACTION_DOWN);
        touch(grinning, MotionEvent.ACTION_UP);
        View heart = keyView(palette, "❤️");
        touch(heart, MotionEvent.ACTION_DOWN);
        touch(heart, MotionEvent.ACTION_UP);
        // 😀 is the single code point U+1F600, 128512, so it comes through onCodeInput. The heart
        // is U+2764 plus a variation selector, two code points, so it comes through onTextInput.
        assertEquals("[code 128512, text ❤️]", listener.calls.toString());

        // After both taps the recents page must show both emoji; keyView throws if either is
        // missing.
        selectCategory(palette, EmojiPalettes.ID_RECENTS);
        keyView(palette, "😀");
        keyView(palette, "❤️");
    }

    @Test
    public void longPressShowsVariantsAndTheChosenOneIsCommittedAndShownNextTime() {
        EmojiViewContainer palette = openPalette();
        // Category 2 is the tab whose page holds the thumbs-up.
        selectCategory(palette, 2);
        View thumb = keyView(palette, "👍");
        touch(thumb, MotionEvent.ACTION_DOWN);
        // Ten milliseconds past the platform long-press timeout, so the long-press task has run
        // before the up.
        idleFor(ViewConfiguration.getLongPressTimeout() + 10);
        touch(thumb, MotionEvent.ACTION_UP);
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ViewGroup variants = (ViewGroup) popup.getContentView();
        // The popup lists six entries; the last part of this test shows child 0 is the base emoji.
        assertEquals(6, variants.getChildCount());
        // A long press alone commits nothing.
        assertEquals("[]", listener.calls.toString());

        // Clicking a variant commits it as text, closes the popup and stores the choice.
        variants.getChildAt(3).performClick();
        assertEquals("[text 👍🏽]", listener.calls.toString());
        assertFalse(popup.isShowing());
        // The stored choice is JSON that maps the base emoji to the chosen variant.
        assertEquals("{\"👍\":\"👍🏽\"}", Settings.readEmojiModifiedKeys(
                PreferenceManager.getDefaultSharedPreferences(palette.getContext())));

        // Back to the letters and into the palette again: the key shows and types the variant.
        palette.findViewById(R.id.emoji_keyboard_alphabet_left).performClick();
        // Opening the palette again clears the calls, so the last entry is the one this tap adds.
        palette = openPalette();
        selectCategory(palette, 2);
        View chosen = keyView(palette, "👍🏽");
        touch(chosen, MotionEvent.ACTION_DOWN);
        touch(chosen, MotionEvent.ACTION_UP);
        assertEquals("text 👍🏽", listener.calls.get(listener.calls.size() - 1));

        // Picking the emoji itself again forgets the variant.
        touch(chosen, MotionEvent.ACTION_DOWN);
        // A second long press, this time on the variant key, shows the popup again.
        idleFor(ViewConfiguration.getLongPressTimeout() + 10);
        touch(chosen, MotionEvent.ACTION_UP);
        ((ViewGroup) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView())
                .getChildAt(0).performClick();
        // Choosing the base emoji removes its entry, which leaves an empty JSON object.
        assertEquals("{}", Settings.readEmojiModifiedKeys(
                PreferenceManager.getDefaultSharedPreferences(palette.getContext())));
        // The key goes back to showing the base emoji.
        keyView(palette, "👍");
    }

    @Test
    public void holdingDeleteRepeatsAndReleaseDeletesOnceMore() {
        EmojiViewContainer palette = openPalette();
        View delete = palette.findViewById(R.id.emoji_keyboard_delete);
        touch(delete, MotionEvent.ACTION_DOWN);
        // Held for 460 ms of virtual time, the key repeats on the palette's own repeat timing. The
        // further 500 ms lets any pending task run out after the up.
        idleFor(460);
        touch(delete, MotionEvent.ACTION_UP);
        idleFor(500);
        // Five deletes in all; a change to the palette's repeat delay or interval changes this
        // count.
        assertEquals("[code -5, code -5, code -5, code -5, code -5]", listener.calls.toString());
    }
}
