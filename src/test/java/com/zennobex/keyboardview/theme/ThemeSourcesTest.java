/*
 * Tests the ExternalThemeManager registry and holds the file and pixel helpers that
 * KeyboardThemesTest also calls. The test registers one theme twice and a light and dark pair,
 * checks order, ids, mode and the cross-linked switch ids, then deletes in two steps until the
 * list is empty. write and writePng create missing parent folders before writing a file; pixel
 * draws a drawable in a given state state and samples its centre.
 */
package com.zennobex.keyboardview.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.Drawable;

import org.robolectric.RuntimeEnvironment;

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

/** External themes, a source the theme list joins. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeSourcesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Writes text as UTF-8, replacing any existing file.
     */
    static void write(File file, String text) throws Exception {
        // Parent folders are created first, since FileOutputStream will not create them.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes(StandardCharsets.UTF_8));
        out.close();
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
        // Three themes, not four, because the second add of the single theme replaced the first.
        assertEquals(3, themes.size());
        // Registration order is kept: the single theme, then the pair's light theme, then its dark
        // theme.
        ExternalTheme rgb = themes.get(0);
        assertEquals(111111111, rgb.getThemeId());
        assertEquals(KeyboardTheme.ThemeType.EXTERNAL, rgb.getThemeType());
        // A theme registered without a partner cannot switch mode.
        assertEquals(KeyboardTheme.ThemeId.CAN_NOT_SWITCH, rgb.getSwitchedModeThemeId());
        assertEquals("#00FF00", rgb.getInfo().getSuggestedColor());
        // The pair is linked both ways: the light theme switches to 201 and the dark one back to
        // 200.
        assertEquals(201, themes.get(1).getSwitchedModeThemeId());
        assertEquals(KeyboardTheme.ThemeMode.DARK, themes.get(2).getThemeMode());
        assertEquals(200, themes.get(2).getSwitchedModeThemeId());

        manager.deleteThemes(context, light, dark);
        // Deleting the pair leaves one info, the single theme's, identified by its external id.
        assertEquals(1, manager.getThemeInfos(context).size());
        assertEquals("111111111", manager.getThemeInfos(context).get(0).getExternalId());
        manager.deleteThemes(context, single);
        assertTrue(manager.getThemes(context).isEmpty());
    }

    static void writePng(File file, int color) throws Exception {
        file.getParentFile().mkdirs();
        // A 4 by 4 ARGB bitmap filled with one colour, so any pixel of the decoded image has that
        // colour.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    static int pixel(Drawable drawable, int[] state) {
        // The state is set before drawing, so a state list draws the matching item.
        drawable.setState(state);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
        // Same 4 by 4 size as the bitmap, so the whole drawable lands on it.
        drawable.setBounds(0, 0, 4, 4);
        drawable.draw(new android.graphics.Canvas(bitmap));
        // Samples an inner pixel, (2, 2), away from any edge or border line.
        return bitmap.getPixel(2, 2);
    }
}
