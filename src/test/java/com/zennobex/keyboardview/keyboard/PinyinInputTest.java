/*
 * Runs pinyin input with zh_CN current. EditorIms hands ChineseEngineServiceHelper and
 * ChineseInputLogic an input connection on a real EditText, so commits can be read back. The
 * keyboard is shown through KeyboardTest.showKeyboard with ViewsListener, which supplies the
 * default Chinese composing view and candidate strip. The action listener forwards only code input
 * to the pinyin logic. Tests type through key taps or call the logic directly, then read the
 * composing text (child 0 of the input view), the strip's candidates (child 1) and the editor's
 * text. They cover partial picks and deletes, enter and space, a strip without a more button, and
 * paging through the more page.
 */
package com.zennobex.keyboardview.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.inputmethodservice.InputMethodService;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennobex.Agent;
import com.zennobex.inputmethod.latin.inputlogic.chinese.ChineseEngineServiceHelper;
import com.zennobex.inputmethod.latin.inputlogic.chinese.ChineseInputLogic;
import com.zennobex.keyboardview.R;
import com.zennobex.keyboardview.keyboard.chinese.ChineseComposingTextView;
import com.zennobex.keyboardview.keyboard.chinese.ChineseSuggestStripView;
import com.zennobex.keyboardview.keyboard.chinese.defaultviews.ChineseDefaultSuggestStripView;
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

/**
 * Pinyin input with zh_CN current: keys from the keyboard reach the pinyin logic (as the input
 * logic hands them on), the composing view and the candidate strip show the decoding, picks commit
 * to the editor, the more page pages the candidates.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PinyinInputTest {
    /** The editor's side: commits land in its text field. */
    public static class EditorIms extends InputMethodService {
        /**
         * Static because Robolectric creates the service itself. startPinyinInput sets it before
         * setupService.
         */
        static EditText editor;

        @Override
        public InputConnection getCurrentInputConnection() {
            // Every call opens a new connection on the EditText, so commits land in its text.
            return editor.onCreateInputConnection(new EditorInfo());
        }
    }

    /** The service's side of the switcher: the default Chinese views, as the input method inflates them. */
    private class ViewsListener implements KeyboardSwitcherListener {
        /**
         * The remaining switcher callbacks do nothing here.
         */
        @Override public void onKeyboardThemeUpdated(View rootView) {}
        @Override public void onFloatingKeyboardMoved() {}
        @Override public void onFloatingKeyboardVisibilityChanged(boolean enable) {}
        @Override public void onHandleChineseSuggestionStrip(boolean hideStrip, boolean enableSuggestEn) {}

        @Override
        public ChineseComposingTextView getChineseComposingTextView() {
            // Inflates a new view on each call, with no parent.
            return (ChineseComposingTextView) LayoutInflater.from(activity)
                    .inflate(R.layout.chinese_default_composing_view, null);
        }

        @Override
        public ChineseSuggestStripView getChineseSuggestionView() {
            return (ChineseSuggestStripView) LayoutInflater.from(activity)
                    .inflate(R.layout.chinese_default_suggest_view, null);
        }
    }

    private Activity activity;
    private LinearLayout inputView;
    private EditText editor;
    private ChineseInputLogic logic;
    private final ViewsListener views = new ViewsListener();

    @Before
    public void startPinyinInput() {
        activity = Robolectric.setupActivity(Activity.class);
        LanguageManager.init(activity.getApplicationContext());
        // zh_CN must be current before the keyboard is shown, so the pinyin layout and views are
        // used.
        LanguageManager.getInstance().selectLocale("zh_CN");
        editor = new EditText(activity);
        EditorIms.editor = editor;
        InputMethodService ims = Robolectric.setupService(EditorIms.class);
        // The helper is initialised and created before ChineseInputLogic is built on the same
        // service.
        ChineseEngineServiceHelper.getInstance().init(ims);
        ChineseEngineServiceHelper.getInstance().onCreate();
        logic = new ChineseInputLogic(ims);

        // The pinyin logic is given to the switcher before the keyboard view is created.
        KeyboardSwitcher.getInstance().setPinyinInputLogic(logic);
        // Only onCodeInput is forwarded. Press and release keep the Adapter's empty behaviour.
        inputView = KeyboardTest.showKeyboard(activity, views, new KeyboardActionListener.Adapter() {
            @Override
            public void onCodeInput(int code, int x, int y, boolean isKeyRepeat) {
                logic.onCodeInput(code);
            }
        });
    }

    private void type(String letters) {
        MainKeyboardView keyboardView = KeyboardSwitcher.getInstance().getMainKeyboardView();
        for (char c : letters.toCharArray()) {
            KeyboardTest.tap(keyboardView, c);
        }
        // Lays the view out again, since typing changes what the composing view and strip show.
        KeyboardTest.layout(inputView);
    }

    private ChineseSuggestStripView strip() {
        // Child 1 is the candidate strip, below the composing view at child 0.
        return (ChineseSuggestStripView) inputView.getChildAt(1);
    }

    private String composing() {
        View composingView = inputView.getChildAt(0);
        // A hidden composing view counts as empty text.
        return composingView.getVisibility() == View.VISIBLE
                ? ((TextView) composingView.findViewById(R.id.composing_tv)).getText().toString() : "";
    }

    private static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void aPickFixesAPrefixAndDeleteShortensThePinyin() {
        type("nihao");
        logic.pickSuggestionManually(strip().getSuggestionsList().indexOf("你"));
        // Picking 你 fixes only the "ni" part: nothing is committed, and the strip moves on to
        // candidates for "hao", led by 好.
        assertEquals("你hao", composing());
        assertEquals("", editor.getText().toString());
        assertEquals("好", strip().getSuggestionsList().get(0));

        logic.onCodeInput(Key.CODE_DELETE);
        // Each delete removes one open pinyin letter.
        assertEquals("你ha", composing());
        logic.onCodeInput(Key.CODE_DELETE);
        logic.onCodeInput(Key.CODE_DELETE);
        // Deleting the last open letter takes the choice back.
        assertEquals("ni", composing());

        // Enter commits the raw composing pinyin. A following space with nothing composed leaves
        // the editor text unchanged.
        logic.onCodeInput('\n');
        assertEquals("ni", editor.getText().toString());
        logic.onCodeInput(' ');
        assertEquals("ni", editor.getText().toString());
    }

    @Test
    public void aStripWithoutAMoreButtonShowsTheCandidates() {
        // a host's strip may leave the more button out
        inputView = KeyboardTest.showKeyboard(activity, new ViewsListener() {
            @Override
            public ChineseSuggestStripView getChineseSuggestionView() {
                return new ChineseDefaultSuggestStripView(activity, null);
            }
        }, KeyboardSwitcher.getInstance().getKeyboardActionListener());
        type("ni");
        assertTrue(strip().getSuggestionsList().contains("你"));
        // Two deletes clear "ni" completely, and the composing view hides.
        logic.onCodeInput(Key.CODE_DELETE);
        logic.onCodeInput(Key.CODE_DELETE);
        assertEquals("", composing());
    }

    @Test
    public void morePageOpensWithMoreCandidatesAndPagesDown() throws Exception {
        type("shi");
        // Opening the more page hides the main keyboard.
        strip().findViewById(R.id.more_btn).performClick();
        KeyboardTest.layout(inputView);
        View morePage = (View) inputView.findViewById(R.id.recyclerview).getParent();
        assertEquals(View.VISIBLE, morePage.getVisibility());
        assertEquals(View.GONE, KeyboardSwitcher.getInstance().getMainKeyboardView().getVisibility());
        // Its backspace deletes as the keyboard's delete key does.
        touch(morePage.findViewById(R.id.btn_backspace), 10, 10);
        assertEquals("sh", composing());
        View up = morePage.findViewById(R.id.btn_up);
        View down = morePage.findViewById(R.id.btn_down);
        // On the first page, only the down button is enabled.
        assertFalse(up.isEnabled());
        assertTrue(down.isEnabled());

        down.performClick();
        // Idles a second of virtual time so the scroll to the next page finishes before the
        // position is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        KeyboardTest.layout(inputView);
        RecyclerView pages = morePage.findViewById(R.id.recyclerview);
        // Item position 1 is the second page.
        assertEquals(1, ((LinearLayoutManager) pages.getLayoutManager()).findFirstVisibleItemPosition());
        assertTrue(up.isEnabled());
        KeyboardTest.screenshot(inputView, "target/pinyin_more_page.png");

        // A candidate of the second page's first row: page 5 of the candidates.
        ChineseSuggestStripView row = pages.getLayoutManager().findViewByPosition(1)
                .findViewById(R.id.pinyin_candidate_view_1);
        // The list is copied before the touch, since picking may change the row's list.
        List<String> candidates = new ArrayList<>(row.getSuggestionsList());
        // x = 20 is the first candidate of the row.
        touch(row, 20, row.getHeight() / 2f);
        String picked = editor.getText().toString();
        assertEquals(1, picked.length());
        // An index above 10 shows the pick came from beyond the first candidates of the list.
        assertTrue(candidates.indexOf(picked) > 10);
        // Nothing is composed any more: the more page has closed.
        assertEquals(View.GONE, morePage.getVisibility());
        assertEquals(View.VISIBLE, KeyboardSwitcher.getInstance().getMainKeyboardView().getVisibility());
    }
}
