/*
 * Tests the KeyboardSwitcher's main keyboard under native Robolectric graphics. showKeyboard puts
 * the switcher's views into a vertical LinearLayout, starts input on a plain text field, and lays
 * it out at 720 px. Its static helpers showKeyboard, layout, tap and screenshot are also used by
 * the preview and pinyin tests. TypingListener records press, code and release callbacks and feeds
 * them back to the switcher, as the input logic does, so shift and symbol states change as they
 * would in real typing. Tests check layout labels, callback order, one-shot and locked shift,
 * symbol switching, host keys beside the space bar, and automatic capitalisation from the text
 * before the cursor.
 */
package com.zennobex.keyboardview.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import com.zennobex.inputmethod.event.Event;
import com.zennobex.keyboardview.keyboard.customkey.CustomFunctionalKey;
import com.zennobex.keyboardview.keyboard.customkey.CustomFunctionalKeyManager;
import com.zennobex.language.manager.LanguageManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The input method's keyboard: shown in an input view, taps to the listener, shift and symbols. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class KeyboardTest {
    /** Forwards keys to the switcher as the input logic does, and records the codes put out. */
    static class TypingListener extends KeyboardActionListener.Adapter {
        /**
         * Records callbacks in order, with the code in decimal, for example "press 103".
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void onPressKey(int code, int repeatCount, boolean isSinglePointer) {
            calls.add("press " + code);
            KeyboardSwitcher.getInstance().onPressKey(code, isSinglePointer, 0, -1);
        }

        @Override
        public void onCodeInput(int code, int x, int y, boolean isKeyRepeat) {
            calls.add("code " + code);
            // A positive code is sent as a code point with key code 0. Zero or negative functional
            // codes, such as shift (-1), are sent with code point -1 and the code as the key code.
            KeyboardSwitcher.getInstance().onEvent(code > 0
                    ? Event.createSoftwareKeypressEvent(code, 0, x, y, isKeyRepeat)
                    : Event.createSoftwareKeypressEvent(-1, code, x, y, isKeyRepeat), 0, -1);
        }

        @Override
        public void onReleaseKey(int code, boolean withSliding) {
            calls.add("release " + code);
            KeyboardSwitcher.getInstance().onReleaseKey(code, withSliding, 0, -1);
        }
    }

    private final TypingListener listener = new TypingListener();
    private LinearLayout inputView;
    private KeyboardSwitcher switcher;

    @Before
    public void showKeyboard() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        LanguageManager.init(activity.getApplicationContext());
        switcher = KeyboardSwitcher.getInstance();
        inputView = showKeyboard(activity, null, listener);
    }

    /** The switcher's views in a plain input view of the activity, started on a text field, laid out. */
    public static LinearLayout showKeyboard(Activity activity, KeyboardSwitcherListener views,
            KeyboardActionListener listener) {
        LinearLayout inputView = new LinearLayout(activity);
        inputView.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(inputView);
        KeyboardSwitcher switcher = KeyboardSwitcher.getInstance();
        // init must precede onCreateKeyboardView, and input must start before layout, so that
        // there is a keyboard to measure.
        switcher.init(views, listener);
        switcher.onCreateKeyboardView(inputView, null, false);
        EditorInfo editorInfo = new EditorInfo();
        editorInfo.inputType = InputType.TYPE_CLASS_TEXT;
        switcher.onStartInputView(editorInfo, false);
        layout(inputView);
        return inputView;
    }

    /** Lays the input view out at the test screen's width, 720 px. */
    public static void layout(View inputView) {
        inputView.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        inputView.layout(0, 0, inputView.getMeasuredWidth(), inputView.getMeasuredHeight());
    }

    static String labels(Keyboard keyboard) {
        StringBuilder sb = new StringBuilder();
        for (Key key : keyboard.getSortedKeys()) {
            // Keys without a label appear as their icon name in brackets, so the string lists
            // every key.
            sb.append(key.getLabel() != null ? key.getLabel() : "[" + key.getIconName() + "]");
        }
        return sb.toString();
    }

    public static void tap(MainKeyboardView view, int code) {
        Key key = view.getKeyboard().getKey(code);
        // On failure, the message lists the current labels, to show which layout was up.
        assertNotNull("no key " + code + " in " + labels(view.getKeyboard()), key);
        // Key coordinates exclude the view's padding, so the padding is added to hit the key's
        // centre.
        float x = key.getX() + key.getWidth() / 2f + view.getPaddingLeft();
        float y = key.getY() + key.getHeight() / 2f + view.getPaddingTop();
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up at the same point, 50 ms apart, make a plain tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    public static void screenshot(View view, String file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // try-with-resources closes the file even if compress fails.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void keyboardShowsTheLayoutAndATapSendsTheKeyCode() throws Exception {
        MainKeyboardView view = switcher.getMainKeyboardView();
        assertEquals(inputView, view.getParent());
        assertEquals("qwertyuiopasdfghjkl[shift_key]zxcvbnm[delete_key]?123,[emoji_normal_key][space_key].[enter_key]",
                labels(switcher.getKeyboard()));
        assertTrue(view.getHeight() > 0);
        screenshot(inputView, "target/keyboard_qwerty.png");

        tap(view, 'g');
        // 'g' is code 103, and the listener sees press, code and release in that order.
        assertEquals("[press 103, code 103, release 103]", listener.calls.toString());
    }

    @Test
    public void shiftGivesOneCapitalAndSymbolKeyShowsSymbols() {
        MainKeyboardView view = switcher.getMainKeyboardView();
        tap(view, Key.CODE_SHIFT);
        assertTrue(switcher.getKeyboard().mId.isAlphabetShifted());
        tap(view, 'Q');
        tap(view, 'w');
        // Shift arrives as -1, 'Q' as 81 and 'w' as 119. The lowercase w shows that the shift
        // applied to one letter only.
        assertEquals("[press -1, code -1, release -1, press 81, code 81, release 81, "
                + "press 119, code 119, release 119]", listener.calls.toString());
        assertFalse(switcher.getKeyboard().mId.isAlphabetShifted());

        tap(view, Key.CODE_SWITCH_ALPHA_SYMBOL);
        assertEquals(KeyboardId.ELEMENT_SYMBOLS, switcher.getKeyboard().mId.mElementId);
        // The symbols page starts with the digit row, followed by the first symbols.
        assertTrue(labels(switcher.getKeyboard()).startsWith("1234567890@#$_&-+()/=\\<"));
    }

    @Test
    public void hostKeysSitBesideTheSpaceBarAndRunTheirAction() {
        List<String> ran = new ArrayList<>();
        CustomFunctionalKeyManager manager = CustomFunctionalKeyManager.getInstance();
        // Host keys are added to the singleton manager. The finally block clears them so that
        // other tests get the plain bottom row.
        manager.addKeyToLeftOfSpace(new CustomFunctionalKey("L", null, () -> ran.add("L")));
        manager.addKeyToRightOfSpace(new CustomFunctionalKey("R", null, () -> ran.add("R")));
        try {
            // Starting input again rebuilds the keyboard, so it picks up the added keys.
            switcher.onStartInputView(new EditorInfo(), false);
            // L sits just before the space bar and R just after it.
            assertTrue(labels(switcher.getKeyboard()).endsWith("?123,[emoji_normal_key]L[space_key]R.[enter_key]"));
            // The last keys are R, '.' and enter, so index size − 3 is the R key.
            Key right = switcher.getKeyboard().getSortedKeys().get(
                    switcher.getKeyboard().getSortedKeys().size() - 3);
            MainKeyboardView view = switcher.getMainKeyboardView();
            long now = SystemClock.uptimeMillis();
            float x = right.getX() + right.getWidth() / 2f, y = right.getY() + right.getHeight() / 2f;
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
            // Only R's action runs, once.
            assertEquals("[R]", ran.toString());
        } finally {
            manager.getLeftKeys().clear();
            manager.getRightKeys().clear();
        }
    }

    @Test
    public void doubleTapLocksShiftAndSpaceAfterSymbolsReturnsToLetters() {
        MainKeyboardView view = switcher.getMainKeyboardView();
        tap(view, Key.CODE_SHIFT);
        // Two quick shift taps lock the shift.
        tap(view, Key.CODE_SHIFT);
        assertTrue(switcher.getKeyboard().mId.isAlphabetShiftLocked());
        tap(view, 'A');
        // Typing a letter keeps the lock. A third shift tap clears it.
        assertTrue(switcher.getKeyboard().mId.isAlphabetShiftLocked());
        tap(view, Key.CODE_SHIFT);
        assertFalse(switcher.getKeyboard().mId.isAlphabetShifted());

        tap(view, Key.CODE_SWITCH_ALPHA_SYMBOL);
        // Space right after switching keeps the symbols page. Space after typing a symbol, such as
        // '1', returns to letters.
        tap(view, ' ');
        assertFalse("space alone keeps the symbols", switcher.getKeyboard().mId.isAlphabetKeyboard());
        tap(view, '1');
        tap(view, ' ');
        assertTrue(switcher.getKeyboard().mId.isAlphabetKeyboard());
    }

    @Test
    public void theTextBeforeTheCursorShiftsASentenceStart() {
        EditorInfo editorInfo = new EditorInfo();
        // The cap-sentences flag makes a fresh field start in automatic shift.
        editorInfo.inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
        switcher.onStartInputView(editorInfo, false);
        assertEquals(KeyboardId.ELEMENT_ALPHABET_AUTOMATIC_SHIFTED, switcher.getKeyboard().mId.mElementId);
        // Text ending mid-word ("Hi") drops the automatic shift. Text ending in ". " brings it
        // back.
        switcher.requestUpdatingDeformableKeyState("Hi");
        assertFalse(switcher.getKeyboard().mId.isAlphabetShifted());
        switcher.requestUpdatingDeformableKeyState("i. ");
        assertEquals(KeyboardId.ELEMENT_ALPHABET_AUTOMATIC_SHIFTED, switcher.getKeyboard().mId.mElementId);
    }
}
