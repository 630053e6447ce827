package com.ixlefen.ikeyboard.chat.messenger.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.ixlefen.ikeyboard.chat.messenger.theme.provider.DownloadTheme;
import com.zennobex.Agent;
import com.zennobex.keyboardview.theme.download.DownloadThemeItemBundle;
import com.zennobex.keyboardview.theme.external.ExternalThemeInfo;

import java.io.File;
import java.util.List;

public class FileUtils {
    private static final String TAG = "FileUtils";

    /**
     * Gives the SampleZip folder under the app's internal files dir, creating it on first use; the
     * File is returned whether or not mkdirs succeeds.
     */
    public static File getDataDir(Context app) {
        File file;
        StringBuilder sb = new StringBuilder();
        sb.append(app.getFilesDir().getAbsolutePath());
        sb.append("/SampleZip");

        file =  new File(sb.toString());

        if (!file.exists()) {
            file.mkdirs();


        }
        return file;
    }


    /**
     * A folderName with slashes yields nested folders, all made by mkdirs.
     */
    public static File getDataDir(Context app, String folderName) {
        File file;
        StringBuilder sb = new StringBuilder();
        sb.append(app.getFilesDir().getAbsolutePath());
        sb.append("/"+folderName);

        file =  new File(sb.toString());

        if (!file.exists()) {
            file.mkdirs();


        }
        return file;
    }

    /**
     * Returns 0 when the theme folder for themeNo already exists and 1 when it does not, so 0
     * means downloaded.
     */
    public static int getIsFileDownloaded(Context ctx, int themeNo) {
        File file;
        String path = null;
        try {
            file = new File(Environment.getDataDirectory(), "//data//" + ctx.getPackageName()
                    + "//files//theme//" + themeNo);
            path = file.getAbsolutePath();
        } catch (Exception e) {
            Log.e(TAG, "getIsFileDownloaded: " + e.getMessage());
        }

        final File filedownloadpath = new File(path);
        int status = 1;
        if (filedownloadpath.exists()) {
            status = 0;

        } else {


            status = 1;


        }

        return status;
    }


    /**
     * Registers every theme downloaded through YOURS (the numbered folders under files/theme, as
     * getIsFileDownloaded finds them) with the keyboard, so Agent.loadTheme finds it by its id.
     */
    public static void addDownloadedThemes(Context ctx) {
        File[] dirs = new File(Environment.getDataDirectory(), "//data//" + ctx.getPackageName() + "//files//theme").listFiles();
        if (dirs == null) return;
        for (File dir : dirs) {
            if (dir.getName().matches("\\d+")) addDownloadedTheme(ctx, dir);
        }
    }

    /**
     * The theme folder (data, keyboard/) read by the SDK's theme-folder reader and registered as an
     * external theme whose id is the folder's name, under its name in the stored theme list (a name
     * equal to the id would list it on CUSTOM); when the folder of its other mode (switchedId) is
     * there too, the two are registered as a light/dark pair.
     */
    public static void addDownloadedTheme(Context ctx, File dir) {
        List<DownloadTheme> stored = Application.GetDownloaThemeJsonData();
        DownloadTheme theme = storedTheme(stored, dir.getName());
        // a folder the list does not hold (its download never reported completion) is left out
        if (theme == null) return;
        DownloadTheme other = storedTheme(stored, String.valueOf(theme.getSwitchedId()));
        File otherDir = new File(dir.getParentFile(), String.valueOf(theme.getSwitchedId()));
        if (other == null || !otherDir.isDirectory()) {
            Agent.getInstance().addExternalThemes(ctx, themeInfo(ctx, dir, theme));
        } else if (theme.getMode() == 0) {
            Agent.getInstance().addExternalThemeWithDarkTheme(ctx, themeInfo(ctx, dir, theme), themeInfo(ctx, otherDir, other));
        } else {
            Agent.getInstance().addExternalThemeWithDarkTheme(ctx, themeInfo(ctx, otherDir, other), themeInfo(ctx, dir, theme));
        }
    }

    public static DownloadTheme storedTheme(List<DownloadTheme> stored, String id) {
        if (stored == null) return null;
        for (DownloadTheme theme : stored) {
            if (id.equals(String.valueOf(theme.getId()))) return theme;
        }
        return null;
    }

    private static ExternalThemeInfo themeInfo(Context ctx, File dir, DownloadTheme theme) {
        DownloadThemeItemBundle bundle = new DownloadThemeItemBundle(dir, null);
        ExternalThemeInfo.Builder builder = new ExternalThemeInfo.Builder(ctx, dir.getName(), theme.getThemeName());
        builder.setKeyboardBackground(bundle.getKeyboardBackgroundDrawable(false));
        builder.setKeyTextColor(bundle.getKeyTextColor());
        builder.setFunctionKeyTextColor(bundle.getFunctionKeyTextColor());
        builder.setLanguageOnSpacebarTextColor(bundle.getLanguageOnSpacebarTextColor());
        builder.setKeyHintLetterColor(bundle.getKeyHintLetterColor());
        builder.setKeyPreviewTextColor(bundle.getKeyPreviewTextColor());
        builder.setSuggestedTextColor(bundle.getSuggestedColor());
        builder.setSuggestedTypedWordColor(bundle.getTypedWordColor());
        builder.setSuggestedValidTypedWordColor(bundle.getValidTypedWordColor());
        builder.setSuggestedAutoCorrectColor(bundle.getAutoCorrectColor());
        builder.setUiIconColor(bundle.getUiIconColor());
        return builder.build();
    }
}
