package com.zennobex.keyboardview.theme;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import org.robolectric.RuntimeEnvironment;

import com.zennobex.keyboardview.R;
import com.zennobex.keyboardview.theme.custom.CustomTheme;
import com.zennobex.keyboardview.theme.custom.CustomThemeManager;
import com.zennobex.keyboardview.theme.download.DownloadTheme;
import com.zennobex.keyboardview.theme.download.DownloadThemeItemBundle;
import com.zennobex.keyboardview.theme.download.ThemeDownloadInfo;
import com.zennobex.keyboardview.theme.external.ExternalTheme;
import com.zennobex.keyboardview.theme.external.ExternalThemeInfo;
import com.zennobex.keyboardview.theme.external.ExternalThemeManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The theme sources the theme list joins: custom themes on disk, external themes, theme folders. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeSourcesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes(StandardCharsets.UTF_8));
        out.close();
    }

    @Test
    public void customThemePairIsStoredAndListedBackFromDisk() throws Exception {
        CustomTheme[] pair = CustomTheme.createTheme(context);
        for (CustomTheme theme : pair) {
            write(new File(theme.getBackgroundFilePath()), "png");
            CustomThemeManager.getInstance().onThemeAdded(theme);
        }
        assertEquals(context.getFilesDir() + "/theme/custom_theme/" + pair[0].getThemeId(), pair[0].getThemeDirPath());

        ArrayList<CustomTheme> listed = CustomThemeManager.getInstance().getThemes(context);
        assertEquals(2, listed.size());
        CustomTheme light = listed.get(0);
        CustomTheme dark = listed.get(1);
        assertEquals(pair[0].getThemeId(), light.getThemeId());
        assertEquals(KeyboardTheme.ThemeMode.LIGHT, light.getThemeMode());
        assertEquals(R.style.KeyboardTheme_Custom_Light, light.getStyleId());
        assertEquals(dark.getThemeId(), light.getSwitchedModeThemeId());
        assertEquals(KeyboardTheme.ThemeMode.DARK, dark.getThemeMode());
        assertEquals(light.getThemeId(), dark.getSwitchedModeThemeId());
        assertTrue(new File(dark.getBackgroundFilePath()).exists());

        // a folder without data (created, not yet saved) is not listed; a removed theme is gone
        CustomTheme.createTheme(context);
        CustomThemeManager.getInstance().onThemeRemoved(light);
        assertEquals(1, CustomThemeManager.getInstance().getThemes(context).size());
        CustomThemeManager.getInstance().onThemeRemoved(dark);
    }

    @Test
    public void externalThemesAreAddedPairedListedAndDeleted() {
        ExternalThemeManager manager = ExternalThemeManager.getInstance();
        ExternalThemeInfo single = new ExternalThemeInfo.Builder(context, "111111111", "RGB")
                .setKeyTextColor("#FF0000").setSuggestedTextColor("#00FF00").build();
        ExternalThemeInfo light = new ExternalThemeInfo.Builder(context, "200", "Day").build();
        ExternalThemeInfo dark = new ExternalThemeInfo.Builder(context, "201", "Night").build();
        manager.addThemes(context, single);
        manager.addThemes(context, single); // registering again replaces, not duplicates
        manager.addThemeWithDarkTheme(context, light, dark);

        ArrayList<ExternalTheme> themes = manager.getThemes(context);
        assertEquals(3, themes.size());
        ExternalTheme rgb = themes.get(0);
        assertEquals(111111111, rgb.getThemeId());
        assertEquals(KeyboardTheme.ThemeType.EXTERNAL, rgb.getThemeType());
        assertEquals(KeyboardTheme.ThemeId.CAN_NOT_SWITCH, rgb.getSwitchedModeThemeId());
        assertEquals("#00FF00", rgb.getInfo().getSuggestedColor());
        assertEquals(201, themes.get(1).getSwitchedModeThemeId());
        assertEquals(KeyboardTheme.ThemeMode.DARK, themes.get(2).getThemeMode());
        assertEquals(200, themes.get(2).getSwitchedModeThemeId());

        manager.deleteThemes(context, light, dark);
        assertEquals(1, manager.getThemeInfos(context).size());
        assertEquals("111111111", manager.getThemeInfos(context).get(0).getExternalId());
        manager.deleteThemes(context, single);
        assertTrue(manager.getThemes(context).isEmpty());
    }

    @Test
    public void themeFolderIsReadIntoTheBundle() throws Exception {
        File dir = new File(context.getFilesDir(), "theme/download_theme/4242");
        write(new File(dir, "data"), "{\"keyTextColor\":\"#123456\",\"keyLetterSizeRatio\":0.5}");
        File keyboard = new File(dir, "keyboard");
        keyboard.mkdirs();
        writePng(new File(keyboard, "key_normal.png"), Color.BLUE);
        writePng(new File(keyboard, "key_pressed_with_border.png"), Color.RED);
        ThemeDownloadInfo info = new ThemeDownloadInfo();
        info.setThemeName("Ocean");
        info.setThemeCover("cover.png");

        DownloadTheme theme = DownloadTheme.create(context, new DownloadThemeItemBundle(dir, info), false);
        DownloadThemeItemBundle bundle = theme.getInfo();
        assertEquals(4242, theme.getThemeId());
        assertEquals(DownloadTheme.DOWNLOAD_STATUS_DOWNLOADED, theme.getDownloadStatus());
        assertEquals("#123456", bundle.getKeyTextColor());
        assertEquals(0.5f, bundle.getKeyLetterSizeRatio(), 0f);
        // keys the data file leaves out keep the "not supplied" values
        assertEquals("unknown", bundle.getUiTextColor());
        assertEquals(-1f, bundle.getKeyLabelSizeRatio(), 0f);
        assertEquals(Integer.MIN_VALUE, bundle.getGestureTrailBodyRatio());
        // no keyboard background image: the data colour, here none, so white
        assertEquals(Color.WHITE, ((ColorDrawable) bundle.getKeyboardBackgroundDrawable(false)).getColor());
        // pressed and normal images, the missing border variant falling back to the other one
        Drawable key = bundle.getKeyBackground(false);
        assertEquals(Color.BLUE, pixel(key, new int[0]));
        assertEquals(Color.RED, pixel(key, new int[]{android.R.attr.state_pressed}));
        assertNull(bundle.getShiftKeyIcon());
    }

    static void writePng(File file, int color) throws Exception {
        file.getParentFile().mkdirs();
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    static int pixel(Drawable drawable, int[] state) {
        drawable.setState(state);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 4, 4);
        drawable.draw(new android.graphics.Canvas(bitmap));
        return bitmap.getPixel(2, 2);
    }
}
