/*
 * Drives the theme preview keyboard under native Robolectric graphics at a fixed 720 px width.
 * showThemePreview turns the preview flag on, looks up a theme by id, and hands it to
 * KeyboardPreviewSwitcher along with the host FrameLayout. It then loads a keyboard and lays the
 * host out, and tests render the keyboard view into bitmaps to check pixels. External themes
 * registered with ExternalThemeManager are checked for background, key text colour and a custom
 * KeyboardRender. The built-in LXX light theme is checked against the key border and dark mode
 * switches. dismissPreview runs after each test; the first test also calls it directly and expects
 * the host to be emptied.
 */
package com.zennobex.function.theme.keyboard_preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;

import com.zennobex.inputmethod.latin.settings.Settings;
import com.zennobex.keyboardview.R;
import com.zennobex.keyboardview.keyboard.Key;
import com.zennobex.keyboardview.keyboard.KeyboardId;
import com.zennobex.keyboardview.keyboard.KeyboardRender;
import com.zennobex.keyboardview.keyboard.KeyboardSwitcher;
import com.zennobex.keyboardview.keyboard.MainKeyboardView;
import com.zennobex.keyboardview.keyboard.ThemeResources;
import com.zennobex.keyboardview.keyboard.internal.KeyDrawParams;
import com.zennobex.keyboardview.theme.KeyboardTheme;
import com.zennobex.keyboardview.theme.KeyboardThemeManager;
import com.zennobex.keyboardview.theme.external.ExternalThemeInfo;
import com.zennobex.keyboardview.theme.external.ExternalThemeManager;
import com.zennobex.language.manager.LanguageManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import static com.zennobex.keyboardview.keyboard.KeyboardTest.screenshot;
import static com.zennobex.keyboardview.keyboard.KeyboardTest.tap;

/** The theme preview keyboard as Agent.showThemePreview shows it, and the theme switches. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class KeyboardPreviewTest {
    /**
     * Static, so it is shared by every BlueRender instance and by the test. Tests clear it before
     * drawing because it keeps entries between tests.
     */
    static final List<String> drawnKeys = new ArrayList<>();

    /** A theme's own render: paints each key's box blue and records it. */
    public static class BlueRender extends KeyboardRender {
        @Override
        public void onDrawKey(Canvas canvas, Key key, KeyDrawParams params, Drawable icon) {
            // String.valueOf turns a key with no label into the text "null", so every key still
            // adds one entry.
            drawnKeys.add(String.valueOf(key.getLabel()));
            canvas.save();
            // Insets the clip by 2 px on each side, so only the inside of the key box turns blue.
            // The test samples 3 px below the key's top edge to stay inside the clip.
            canvas.clipRect(key.getX() + 2, key.getY() + 2, key.getX() + key.getWidth() - 2,
                    key.getY() + key.getHeight() - 2);
            canvas.drawColor(Color.BLUE);
            canvas.restore();
        }
    }

    private Activity activity;
    private FrameLayout host;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
        LanguageManager.init(activity.getApplicationContext());
        // The switcher must be initialised here, because showThemePreview casts the result of
        // getInstance to KeyboardPreviewSwitcher.
        KeyboardPreviewSwitcher.init(activity.getApplicationContext());
        Settings.getInstance().loadSettings(activity);
        host = new FrameLayout(activity);
        activity.setContentView(host);
    }

    @After
    public void dismissPreview() {
        // Clears the preview flag before asking the main KeyboardSwitcher to reapply its theme.
        // The first test also calls this mid-test.
        KeyboardThemeManager.getInstance().setInKeyboardThemePreview(false);
        KeyboardSwitcher.getInstance().updateKeyboardTheme(true);
    }

    /** As Agent.showThemePreview does. */
    private KeyboardPreviewSwitcher showThemePreview(int themeId) {
        // The flag is set before the theme lookup and the switcher calls that follow.
        KeyboardThemeManager.getInstance().setInKeyboardThemePreview(true);
        KeyboardTheme theme = KeyboardThemeManager.getInstance().getKeyboardTheme(activity, themeId);
        KeyboardPreviewSwitcher switcher = (KeyboardPreviewSwitcher) KeyboardPreviewSwitcher.getInstance();
        switcher.updateKeyboardTheme(host, theme);
        switcher.updateKeyboardAdditionalNumberRow();
        switcher.loadKeyboard(new EditorInfo(), Settings.getInstance().getCurrent(), 0, -1);
        // 720 px is the 360dp test width at xhdpi (2×). The unspecified height lets the keyboard
        // choose its own height.
        host.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        host.layout(0, 0, host.getMeasuredWidth(), host.getMeasuredHeight());
        return switcher;
    }

    private static Bitmap draw(View view) {
        // The view must already be laid out: a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void previewShowsTheExternalThemeAndTapsChangePages() throws Exception {
        // The theme is registered under the id "4242" and shown below by the number 4242.
        ExternalThemeManager.getInstance().addThemes(activity,
                new ExternalThemeInfo.Builder(activity, "4242", "Navy")
                        .setKeyboardBackground(new ColorDrawable(0xFF000080))
                        .setKeyTextColor("#FFFF00")
                        .setBorderMode(0)
                        .build());
        KeyboardPreviewSwitcher switcher = showThemePreview(4242);
        MainKeyboardView view = switcher.getMainKeyboardView();
        assertEquals(host, view.getParent());
        screenshot(host, "target/keyboard_preview_external.png");
        Bitmap bitmap = draw(view);
        // Pixel (1, 1) sits in the corner, outside any key, so it shows the theme's navy keyboard
        // background.
        assertEquals(0xFF000080, bitmap.getPixel(1, 1));
        Key q = switcher.getKeyboard().getKey('q');
        boolean yellow = false;
        // Scans every pixel of the q key for exact opaque yellow. One hit is enough, since
        // anti-aliased label edges blend with the background.
        for (int x = q.getX(); x < q.getX() + q.getWidth(); x++) {
            for (int y = q.getY(); y < q.getY() + q.getHeight(); y++) {
                yellow |= bitmap.getPixel(x, y) == 0xFFFFFF00;
            }
        }
        assertTrue("the label is drawn in the theme's key text colour", yellow);

        tap(view, Key.CODE_SHIFT);
        assertTrue(switcher.getKeyboard().mId.isAlphabetShifted());
        // Typing one capital releases the one-shot shift.
        tap(view, 'Q');
        assertFalse(switcher.getKeyboard().mId.isAlphabetShifted());
        tap(view, Key.CODE_SWITCH_ALPHA_SYMBOL);
        // Shift on the symbols page moves to the shifted symbols element.
        tap(view, Key.CODE_SHIFT);
        assertEquals(KeyboardId.ELEMENT_SYMBOLS_SHIFTED, switcher.getKeyboard().mId.mElementId);

        dismissPreview();
        // Dismissing the preview removes the keyboard view from the host.
        assertEquals(0, host.getChildCount());
    }

    @Test
    public void aThemeWithARenderDrawsItsKeysThroughIt() {
        ExternalThemeManager.getInstance().addThemes(activity,
                new ExternalThemeInfo.Builder(activity, "4343", "Blue keys")
                        .setCreateKeyboardRenderCallback(BlueRender::new)
                        .build());
        drawnKeys.clear();
        MainKeyboardView view = showThemePreview(4343).getMainKeyboardView();
        Bitmap bitmap = draw(view);
        // One onDrawKey call is expected for each sorted key, so the theme's render drew every
        // key.
        assertEquals(view.getKeyboard().getSortedKeys().size(), drawnKeys.size());
        Key q = view.getKeyboard().getKey('q');
        // Samples the centre of q horizontally and 3 px down, inside the 2 px clip inset, so the
        // pixel must be blue.
        assertEquals(Color.BLUE, bitmap.getPixel(q.getX() + q.getWidth() / 2, q.getY() + 3));
    }

    @Test
    public void keyBorderAndDarkModeSwitchesChangeTheTheme() {
        KeyboardPreviewSwitcher switcher = showThemePreview(KeyboardTheme.ThemeId.LXX_LIGHT);
        switcher.onKeyBorderSwitchChanged(true);
        // The switch writes through to the current settings, and the preview image changes to the
        // bordered variant.
        assertTrue(Settings.getInstance().getCurrent().mKeyBorderShown);
        assertEquals(R.drawable.img_theme_preview_lxx_light_with_border,
                new ThemeResources().getPreviewImageRes(activity));
        Drawable lightBackground = switcher.getMainKeyboardView().getBackground();

        switcher.onDarkModeChanged(true);
        // Dark mode switches the main switcher to LXX_DARK, with a new keyboard background
        // drawable.
        assertEquals(KeyboardTheme.ThemeId.LXX_DARK, KeyboardSwitcher.getInstance().getKeyboardTheme().getThemeId());
        assertEquals(R.drawable.img_theme_preview_lxx_dark_with_border,
                new ThemeResources().getPreviewImageRes(activity));
        assertNotSame(lightBackground, switcher.getMainKeyboardView().getBackground());

        // Turning both switches off returns the preview image to the plain light one.
        switcher.onKeyBorderSwitchChanged(false);
        switcher.onDarkModeChanged(false);
        assertEquals(R.drawable.img_theme_preview_lxx_light,
                new ThemeResources().getPreviewImageRes(activity));
    }
}
