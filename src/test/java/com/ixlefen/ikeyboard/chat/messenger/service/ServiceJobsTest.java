/*
 * Drives the input method service hosted by ImeHost under Robolectric: each test starts a host on
 * a plain text field, types keys or taps views, runs the main looper, and then checks the
 * composing text, the candidate strips, the emoji palette and the field's committed text. The
 * Chinese tests go through startChinese, which writes the language prefs before
 * LanguageManager.reload and start. find is a depth-first view search, and touch is a synthetic
 * tap that drains the looper, so that posted work has run before the assertions.
 */
package com.ixlefen.ikeyboard.chat.messenger.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixlefen.ikeyboard.chat.messenger.R;
import com.zennobex.Agent;
import com.zennobex.common.utils.PrefUtil;
import com.zennobex.keyboardview.keyboard.Key;
import com.zennobex.keyboardview.keyboard.KeyboardSwitcher;
import com.zennobex.keyboardview.keyboard.chinese.ChineseSuggestStripView;
import com.zennobex.language.manager.LanguageManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Pinyin and emoji typed through the app's running input method into a text field. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ServiceJobsTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Pre-order, depth-first search that returns the first view, the root included, that is an
     * instance of type, or null when nothing matches; children are visited in index order, so when
     * two views match, the one met first in that order wins.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Sends a down and an up at the same point, 50 ms apart in event time, so the view receives
     * one short tap; x and y are in the view's own coordinates.
     */
    private static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Running the queued main-looper work lets click handlers that post their effects finish
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The service on a text field with zh_CN the current language. */
    private ImeHost startChinese() {
        // Both prefs name zh_CN before reload and start, so the service comes up typing Chinese.
        PrefUtil.putString(ctx, "pref_language_selected", "zh_CN");
        PrefUtil.putString(ctx, "pref_current_subtype", "zh_CN");
        ImeHost host = new ImeHost(InputType.TYPE_CLASS_TEXT, 0);
        // The reload comes after the host is built and before start, so the input view is created
        // with the new language in place.
        LanguageManager.reload();
        return host.start();
    }

    @After
    public void typeEnglishAgain() {
        // the language manager is static state: the next test classes type in English again
        PrefUtil.putString(ctx, "pref_language_selected", "en_US");
        PrefUtil.putString(ctx, "pref_current_subtype", "en_US");
        LanguageManager.reload();
    }

    @Test
    public void pinyinOnTheServiceShowsNiHaoAndPickingItCommitsIt() throws Exception {
        ImeHost host = startChinese();
        // Five letters build the composition; layout then sizes the views so the strip's
        // candidates exist.
        host.type("nihao");
        host.layout();
        ChineseSuggestStripView strip = (ChineseSuggestStripView) find(host.inputView, ChineseSuggestStripView.class);
        TextView composing = host.inputView.findViewById(R.id.composing_tv);
        // The composing view splits the keys n-i-h-a-o into syllables joined by an apostrophe.
        assertEquals("ni'hao", composing.getText().toString());
        assertTrue(strip.getSuggestionsList().contains("你好"));
        // One delete and a retyped o check that the composition follows in both directions: ni'ha,
        // then ni'hao again.
        host.tap(Key.CODE_DELETE);
        assertEquals("ni'ha", composing.getText().toString());
        host.tap('o');
        // Drawing lays the candidates out on the strip's pages.
        host.screenshot("target/service_pinyin_nihao.png");

        // The first candidate is drawn at the strip's left.
        assertEquals("你好", strip.getSuggestionsList().get(0));
        // x = 20 falls inside the first candidate, drawn at the strip's left edge; y is the
        // strip's vertical middle.
        touch(strip, 20, strip.getHeight() / 2f);
        assertEquals("你好", host.text());
        // What may follow 你好 is offered next.
        assertTrue(strip.getSuggestionsList().contains("吗"));
    }

    @Test
    public void backFromEmojiInChineseShowsOnlyTheChineseStrip() {
        ImeHost host = startChinese();
        // The trailing space commits the first candidate for hao.
        host.type("hao ");
        assertEquals("好", host.text());
        host.tap(Key.CODE_EMOJI);
        // The palette's alphabet button returns to the letters; after that the Latin strip must
        // stay hidden and the Chinese strip alone must show.
        host.inputView.findViewById(R.id.emoji_keyboard_alphabet_left).performClick();
        assertEquals(View.GONE, host.inputView.findViewById(R.id.suggestion_strip_view_zegine).getVisibility());
        assertTrue(find(host.inputView, ChineseSuggestStripView.class).isShown());
    }

    @Test
    public void themePreviewLeavesThePinyinViewsInTheInputMethod() {
        ImeHost host = startChinese();
        FrameLayout previewHost = new FrameLayout(host.activity);
        // The preview is built in a separate container, using the first theme id the agent
        // reports.
        Agent.getInstance().showThemePreview(previewHost, Agent.getInstance().getThemeIds(host.activity).get(0));
        // Building the preview must not move the Chinese strip out of the running input view.
        assertNull(find(previewHost, ChineseSuggestStripView.class));
        assertTrue(find(host.inputView, ChineseSuggestStripView.class).isShown());
        Agent.getInstance().dismissThemePreview();
    }

    @Test
    public void emojiKeyOpensThePaletteATapTypesAndAlphabetReturns() {
        ImeHost host = new ImeHost(InputType.TYPE_CLASS_TEXT, 0).start();
        host.tap(Key.CODE_EMOJI);
        // Layout runs twice after the switch to the palette, so the pager's page has laid-out
        // children to search.
        host.layout();
        host.layout();
        assertTrue(KeyboardSwitcher.getInstance().isShowingEmojiPalettes());
        View latinStrip = host.inputView.findViewById(R.id.suggestion_strip_view_zegine);
        assertEquals(View.GONE, latinStrip.getVisibility());
        View palette = host.inputView.findViewById(R.id.emoji_palettes_view);
        ViewPager pager = palette.findViewById(R.id.emoji_keyboard_pager);
        // The lookup relies on the pager tagging each page with its position, which yields the
        // RecyclerView of the current page.
        RecyclerView page = pager.findViewWithTag(pager.getCurrentItem());
        View grinning = null;
        // Keeps the last child whose content description is the grinning face; if none matches,
        // grinning stays null and the touch below fails.
        for (int i = 0; i < page.getChildCount(); i++) {
            if ("😀".contentEquals(page.getChildAt(i).getContentDescription())) {
                grinning = page.getChildAt(i);
            }
        }
        touch(grinning, 5, 5);
        assertEquals("😀", host.text());

        // Leaving the palette must bring back the keyboard view, the Latin strip hidden above, and
        // an alphabet layout.
        palette.findViewById(R.id.emoji_keyboard_alphabet_left).performClick();
        assertFalse(KeyboardSwitcher.getInstance().isShowingEmojiPalettes());
        assertEquals(View.VISIBLE, host.keyboardView().getVisibility());
        assertEquals(View.VISIBLE, latinStrip.getVisibility());
        assertTrue(host.keyboardView().getKeyboard().mId.isAlphabetKeyboard());
    }
}
