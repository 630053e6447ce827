/*
 * Checks KeyboardThemeManager's theme list and its stored last-used theme, and what ThemeResources
 * answers for external, local, custom and downloaded themes. Before each test an external theme
 * with id 111111111 is built and registered through Agent, and after each test it is deleted.
 * ExternalThemeManager and DownloadThemeManager are process-wide singletons, so themes registered
 * or fetched would otherwise carry into later tests. Dark mode and key border are read from the
 * default SharedPreferences, which the tests write to switch between cases. Drawables are checked
 * by drawing them with ThemeSourcesTest.pixel; colours and sizes are looked up by index and
 * compared with values the tests set.
 */
package com.zennobex.keyboardview.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennobex.Agent;
import com.zennobex.inputmethod.latin.settings.Settings;
import com.zennobex.keyboardview.R;
import com.zennobex.keyboardview.keyboard.KeyboardSwitcher;
import com.zennobex.keyboardview.keyboard.ThemeResources;
import com.zennobex.keyboardview.theme.custom.CustomTheme;
import com.zennobex.keyboardview.theme.custom.CustomThemeManager;
import com.zennobex.keyboardview.theme.download.DownloadTheme;
import com.zennobex.keyboardview.theme.download.DownloadThemeItemBundle;
import com.zennobex.keyboardview.theme.download.DownloadThemeManager;
import com.zennobex.keyboardview.theme.download.ThemeDownloadInfo;
import com.zennobex.keyboardview.theme.external.ExternalThemeInfo;
import com.zennobex.keyboardview.theme.external.ExternalThemeManager;

import java.io.File;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The theme list, the last used theme and what ThemeResources answers for each theme type. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class) // the SDK as a host uses it, before the app registers its theme
public class KeyboardThemesTest {
    /**
     * The last-used theme id is stored under this preference key as a string, so an external id
     * such as "111111111" fits as it stands.
     */
    private static final String KEY = KeyboardThemeManager.LXX_KEYBOARD_THEME_KEY;
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A singleton shared by every test, so anything it caches comes from registrations made in
     * setUp.
     */
    private final KeyboardThemeManager manager = KeyboardThemeManager.getInstance();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    /**
     * Kept so that unregister can delete the same info that setUp added.
     */
    private ExternalThemeInfo rgb;

    @Before
    public void registerExternalTheme() {
        // the download manager is one per process: forget the themes an earlier test fetched
        DownloadThemeManager.getInstance().getThemes(context).clear();
        // as the app registers its RGB theme
        rgb = new ExternalThemeInfo.Builder(context, "111111111", "111111111")
                .setThemePreviewImage(R.drawable.img_theme_preview_lxx_dark)
                .setSpacebarBackground(new int[]{R.drawable.key_lxx_dark_border, R.drawable.key_lxx_dark_pressed})
                .setKeyTextColor("#FF0000")
                .setSuggestedTextColor("#00FF00")
                .setUiIconColor("#0000FF")
                .setBorderMode(0)
                .build();
        // Registered through Agent, as a host app would register it, rather than through
        // ExternalThemeManager directly.
        Agent.getInstance().addExternalThemes(context, rgb);
    }

    @After
    public void unregister() {
        // Removed after each test, so the next test's list holds only its own registration.
        ExternalThemeManager.getInstance().deleteThemes(context, rgb);
    }

    /**
     * Reduces themes to their ids, so order and membership can be compared as plain integers.
     */
    private ArrayList<Integer> ids(ArrayList<KeyboardTheme> themes) {
        ArrayList<Integer> ids = new ArrayList<>();
        for (KeyboardTheme theme : themes) {
            ids.add(theme.getThemeId());
        }
        return ids;
    }

    private TypedArray keyboardViewAttrs(KeyboardTheme theme) {
        // Reads the KeyboardView attributes as a keyboard of this theme would see them. It does
        // this through a context themed with the theme's style and with keyboardViewStyle as the
        // default attribute.
        return KeyboardThemeManager.getThemeContext(context, theme.getStyleId())
                .obtainStyledAttributes(null, R.styleable.KeyboardView, R.attr.keyboardViewStyle, 0);
    }

    @Test
    public void themeListHoldsLocalCustomAndExternalThemes() {
        // createTheme returns a light and dark pair; both are registered, so the list gains two
        // entries.
        CustomTheme[] pair = CustomTheme.createTheme(context);
        CustomThemeManager.getInstance().onThemeAdded(pair[0]);
        CustomThemeManager.getInstance().onThemeAdded(pair[1]);

        // Five themes in order: the two local ones with ids 0 and 1 first, the custom pair, and
        // the external theme last at index 4.
        ArrayList<Integer> total = ids(manager.getTotalThemeArray(context));
        assertEquals(5, total.size());
        assertEquals(0, (int) total.get(0));
        assertEquals(1, (int) total.get(1));
        assertTrue(total.contains(pair[0].getThemeId()) && total.contains(pair[1].getThemeId()));
        assertEquals(111111111, (int) total.get(4));

        // light mode hides the dark half of each pair; the external theme has no pair and stays
        ArrayList<Integer> available = ids(manager.getAvailableThemeArray(context));
        // Three themes are available in light mode: local 0, the custom pair's first theme and the
        // external theme, which has no dark counterpart to hide it.
        assertEquals(3, available.size());
        assertTrue(available.contains(0) && available.contains(pair[0].getThemeId()) && available.contains(111111111));
        // commit writes at once, so the next read of the available list sees dark mode on.
        prefs.edit().putBoolean(Settings.PREF_DARK_MODE, true).commit();
        available = ids(manager.getAvailableThemeArray(context));
        assertTrue(available.contains(1) && available.contains(pair[1].getThemeId()) && !available.contains(0));
        // Looking up the external theme by its numeric id gives a theme of EXTERNAL type.
        assertEquals(KeyboardTheme.ThemeType.EXTERNAL, manager.getKeyboardTheme(context, 111111111).getThemeType());
    }

    @Test
    public void loadThemeByExternalIdSavesItAsLastUsed() {
        // Loading by the external id string stores that string as the last-used value and resolves
        // it back to the theme.
        Agent.getInstance().loadTheme(context, "111111111");
        assertEquals("111111111", prefs.getString(KEY, null));
        assertEquals(111111111, manager.getLastUsedKeyboardTheme(context).getThemeId());
    }

    @Test
    public void lastUsedThemeFallsBack() {
        assertEquals(KeyboardTheme.ThemeId.LXX_LIGHT, manager.getLastUsedKeyboardTheme(context).getThemeId());
        // An id that matches no theme falls back to the light theme.
        prefs.edit().putString(KEY, "999").commit();
        assertEquals(KeyboardTheme.ThemeId.LXX_LIGHT, manager.getLastUsedKeyboardTheme(context).getThemeId());
        // A value that isn't a number also falls back to the light theme.
        prefs.edit().putString(KEY, "dark").commit();
        assertEquals(KeyboardTheme.ThemeId.LXX_LIGHT, manager.getLastUsedKeyboardTheme(context).getThemeId());
        // the light theme stored while dark mode is on gives its dark counterpart
        manager.saveLastUsedKeyboardThemeId(KeyboardTheme.ThemeId.LXX_LIGHT, prefs);
        prefs.edit().putBoolean(Settings.PREF_DARK_MODE, true).commit();
        // The stored id stays LXX_LIGHT; only the answer changes with dark mode.
        assertEquals(KeyboardTheme.ThemeId.LXX_DARK, manager.getLastUsedKeyboardTheme(context).getThemeId());
        // Clears the stored id, so the next read has nothing to resolve.
        manager.resetLastUsedKeyboardThemeId(context);
        // nothing stored, dark mode on: the first available theme, the dark one
        assertEquals(KeyboardTheme.ThemeId.LXX_DARK, manager.getLastUsedKeyboardTheme(context).getThemeId());
    }

    @Test
    public void themeResourcesAnswerTheExternalTheme() {
        // Built from the theme the manager holds for the id registered in setUp.
        KeyboardTheme theme = manager.getKeyboardTheme(context, 111111111);
        ThemeResources res = new ThemeResources(theme);
        // The colours set on the builder come back at indexes 6 and 29. Index 7 was given nothing,
        // so it answers the default passed in, black.
        assertEquals(Color.RED, res.getColorOrDefault(6, 0, Color.BLACK));
        assertEquals(Color.GREEN, res.getColorOrDefault(29, 0, Color.BLACK));
        assertEquals(Color.BLACK, res.getColorOrDefault(7, 0, Color.BLACK));
        // border mode 0: the info's spacebar background, else the style's borderless key background
        TypedArray attrs = keyboardViewAttrs(theme);
        // Index 2 draws the registered spacebar drawable, while index 0 falls to the style's
        // borderless background, which is transparent at the sampled pixel.
        assertEquals(0xFF4A4A4A, ThemeSourcesTest.pixel(res.getKeyBackground(2, attrs), new int[0]));
        assertEquals(Color.TRANSPARENT, ThemeSourcesTest.pixel(res.getKeyBackground(0, attrs), new int[0]));
        // The preview resource given to the builder comes back for the false case.
        assertEquals(R.drawable.img_theme_preview_lxx_dark, ((ExternalThemeInfo) rgb).getThemePreviewImage(false));

        // UI-module views of the current theme take its colours, or its style's where it has none
        KeyboardSwitcher.getInstance().updateKeyboardTheme(context, theme);
        TextView title = new TextView(context);
        manager.colorUiModuleTitleText(title);
        // The external info sets no title colour, so the title takes the colour from the theme's
        // style.
        assertEquals(0xFF212121, title.getCurrentTextColor());
        ImageView icon = new ImageView(context);
        icon.setImageDrawable(new ColorDrawable(Color.WHITE));
        // Bounds are set so the drawable has a size after tinting; pixel sets them again before it
        // draws.
        icon.getDrawable().setBounds(0, 0, 4, 4);
        manager.colorUiModuleIcon(icon);
        // The icon's white drawable is tinted with the blue that the builder's UI icon colour set.
        assertEquals(Color.BLUE, ThemeSourcesTest.pixel(icon.getDrawable(), new int[0]));
    }

    @Test
    public void themeResourcesAnswerLocalAndCustomStylesByBorderSetting() {
        // Only the first theme of a new custom pair is used; it is not registered with the
        // manager.
        CustomTheme custom = CustomTheme.createTheme(context)[0];
        KeyboardTheme light = manager.getKeyboardTheme(context, KeyboardTheme.ThemeId.LXX_LIGHT);
        prefs.edit().putBoolean(Settings.PREF_KEY_BORDER, true).commit();
        // Settings is reloaded after each preference write, and the border checks below read the
        // loaded Settings.
        Settings.getInstance().loadSettings(context);
        // With borders on, the custom theme's key background is drawn from its bordered style.
        assertEquals(0x66FFFFFF, ThemeSourcesTest.pixel(new ThemeResources(custom).getKeyBackground(0, keyboardViewAttrs(custom)), new int[0]));
        // A local theme's preview follows the border setting, while the custom theme has no local
        // preview and answers transparent.
        assertEquals(R.drawable.img_theme_preview_lxx_light_with_border, manager.getLocalThemePreviewDrawableResId(context, light));
        assertEquals(android.R.color.transparent, manager.getLocalThemePreviewDrawableResId(context, custom));

        // Borders off: the same calls now give the borderless key background and preview.
        prefs.edit().putBoolean(Settings.PREF_KEY_BORDER, false).commit();
        Settings.getInstance().loadSettings(context);
        ThemeResources res = new ThemeResources(custom);
        assertEquals(Color.TRANSPARENT, ThemeSourcesTest.pixel(res.getKeyBackground(0, keyboardViewAttrs(custom)), new int[0]));
        assertEquals(R.drawable.img_theme_preview_lxx_light, manager.getLocalThemePreviewDrawableResId(context, light));
        // A colour index the custom style answers, compared against the parsed colour value.
        assertEquals(Color.parseColor("#33000000"), res.getColorOrDefault(33, 0, Color.BLACK));
    }

    @Test
    public void themeResourcesAnswerADownloadedThemeFolder() throws Exception {
        // Folder named after the theme id 777 under the download theme path, laid out as a
        // downloaded package: a data JSON file plus images under keyboard/.
        File dir = new File(context.getFilesDir(), "theme/download_theme/777");
        ThemeSourcesTest.write(new File(dir, "data"),
                "{\"keyTextColor\":\"#00FF00\",\"uiTextColor\":\"#FF00FF\",\"keyLetterSizeRatio\":0.5}");
        ThemeSourcesTest.writePng(new File(dir, "keyboard/key_pressed.png"), Color.YELLOW);
        ThemeDownloadInfo info = new ThemeDownloadInfo();
        info.setThemeCover("cover.png");
        // Built straight from the folder and info, with no download; the false flag is passed as
        // the create call takes it.
        DownloadTheme theme = DownloadTheme.create(context, new DownloadThemeItemBundle(dir, info), false);

        ThemeResources res = new ThemeResources(theme);
        // The two colours in the data file come back for their indexes.
        assertEquals(Color.GREEN, res.getColorOrDefault(6, 0, Color.BLACK));
        assertEquals(Color.MAGENTA, res.getThemeColor(19, context));
        // The data file's ratio, 0.5, times the base 100 gives 50. Index 4 has no ratio in the
        // file, so it answers the default 7.
        assertEquals(50, res.getSizeFromRatio(3, 100, -1f, 7));
        assertEquals(7, res.getSizeFromRatio(4, 100, -1f, 7));
        Drawable key = res.getKeyBackground(0, keyboardViewAttrs(theme));
        // The pressed state draws key_pressed.png, yellow; the plain state has no image and draws
        // transparent.
        assertEquals(Color.YELLOW, ThemeSourcesTest.pixel(key, new int[]{android.R.attr.state_pressed}));
        assertEquals(Color.TRANSPARENT, ThemeSourcesTest.pixel(key, new int[0]));
        // The folder has no file for this key, so the default, null, is returned.
        assertSame(null, res.getKeyDrawableOrDefault("shift_key", null));
        // animated spacebar: a state list of Lottie drawables whose sources the caller takes
        String lottie = "{\"v\":\"5.5.2\",\"fr\":30,\"ip\":0,\"op\":30,\"w\":8,\"h\":8,\"layers\":[]}";
        ThemeSourcesTest.write(new File(dir, "lottie_json/spacebar_normal.json"), lottie);
        ThemeSourcesTest.write(new File(dir, "lottie_json/spacebar_pressed.json"), lottie);
        // Once both spacebar JSON files exist, index 2 is answered with a state list rather than
        // an image.
        assertTrue(res.getKeyBackground(2, keyboardViewAttrs(theme)) instanceof StateListDrawable);
        assertEquals(2, res.takeLottieInfos().length);
        // takeLottieInfos hands over the two infos once; a second call returns null.
        assertSame(null, res.takeLottieInfos());
    }
}
