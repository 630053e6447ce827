/*
 * Describes a user-made keyboard theme whose files sit in a folder of its own under the app's
 * private files directory. createTheme derives a pair of ids from the clock and makes one folder
 * per id through createThemeDirPath and getThemesDirPath. It returns a light theme and a dark
 * theme built from those ids. Each instance then builds the paths to its data file and background
 * image from its stored folder; only folders are created here, never the files.
 */
package com.zennobex.keyboardview.theme.custom;

import android.content.Context;
import android.os.Build;

import com.zennobex.keyboardview.R;
import com.zennobex.keyboardview.theme.KeyboardTheme;

import java.io.File;
import java.util.Random;

public class CustomTheme extends KeyboardTheme {
    public static final String CUSTOM_THEME_DIR_NAME = "custom_theme";
    public static final String DATA_FILE_NAME = "data";
    public static final String BACKGROUND_FILE_NAME = "background.png";
    public static final String SLASH = "/";

    private String themeDirPath;

    private CustomTheme(int themeId, String themeName, int styleId, int themeMode, int switchedThemeId, String themeDirPath) {
        // Custom themes always use min API LOLLIPOP and BorderMode.BOTH, whatever the caller
        // passes.
        super(ThemeType.CUSTOM, themeId, themeName, styleId, Build.VERSION_CODES.LOLLIPOP, themeMode, switchedThemeId, BorderMode.BOTH);
        setThemeDirPath(themeDirPath);
    }

    public static CustomTheme create(Context context, int themeMode, int styleId, int themeId, int switchedThemeId, String themeDirPath) {
        // The name is just the id in decimal, so id 5000 gives "5000".
        String themeName = String.valueOf(themeId);

        return new CustomTheme(themeId, themeName, styleId, themeMode, switchedThemeId, themeDirPath);
    }

    public static CustomTheme[] createTheme(Context context) {
        // The cast keeps only the low 32 bits of the millisecond clock, so the id comes from the
        // current time rather than a stored counter.
        int themeId = Math.abs((int) System.currentTimeMillis());

        // nextInt(1000) returns 0 to 999, so for themeId 5000 the paired id falls in 5000 to 5999.
        int switchedThemeId = new Random().nextInt(1000) + themeId;
        // Equality only happens when the draw was 0, so this redraws once.
        if (switchedThemeId == themeId) {
            switchedThemeId = new Random().nextInt(1000) + themeId;
        }

        String lightThemeDirPath = createThemeDirPath(context, themeId);
        String darkThemeDirPath = createThemeDirPath(context, switchedThemeId);

        // Mode 0 gets the light style and mode 1 the dark one. Each lists the other's id as its
        // switched id.
        return new CustomTheme[]{
                create(context, ThemeMode.LIGHT, R.style.KeyboardTheme_Custom_Light, themeId, switchedThemeId, lightThemeDirPath),
                create(context, ThemeMode.DARK, R.style.KeyboardTheme_Custom_Dark, switchedThemeId, themeId, darkThemeDirPath)};
    }

    private static String createThemeDirPath(Context context, int themeId) {
        // mkdirs runs as a side effect, so the returned folder, such as
        // <filesDir>/theme/custom_theme/5000, exists as soon as the id is known.
        File themeDir = new File(getThemesDirPath(context) + SLASH + themeId);
        themeDir.mkdirs();
        return themeDir.getAbsolutePath();
    }

    public static String getThemesDirPath(Context context) {
        File file = new File(context.getFilesDir().getAbsolutePath() + "/theme/" + CUSTOM_THEME_DIR_NAME);
        file.mkdirs();
        return file.getAbsolutePath();
    }

    public String getBackgroundFilePath() {
        return getThemeDirPath() + SLASH + BACKGROUND_FILE_NAME;
    }

    /**
     * The preview reuses the background image rather than storing a separate file.
     */
    public String getPreviewImageFilePath() {
        return getBackgroundFilePath();
    }

    public String getThemeDataFilePath() {
        return getThemeDirPath() + SLASH + DATA_FILE_NAME;
    }

    public String getThemeDirPath() {
        return themeDirPath;
    }

    public void setThemeDirPath(String themeDirPath) {
        this.themeDirPath = themeDirPath;
    }

    @Override
    public String toString() {
        return "CustomTheme{" +
                "themeDirPath='" + themeDirPath + '\'' +
                ", themeType=" + themeType +
                ", themeId=" + mThemeId +
                ", styleId=" + styleId +
                ", themeName='" + themeName + '\'' +
                ", minApiVersion=" + minApiVersion +
                '}';
    }
}
