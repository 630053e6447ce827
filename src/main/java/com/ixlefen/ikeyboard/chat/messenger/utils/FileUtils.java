package com.ixlefen.ikeyboard.chat.messenger.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.zennobex.Agent;
import com.zennobex.keyboardview.theme.download.DownloadThemeItemBundle;
import com.zennobex.keyboardview.theme.external.ExternalThemeInfo;

import java.io.File;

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
     * A folderNAme with slashes yields nested folders, all made by mkdirs.
     */
    public static File getDataDir(Context app, String folderNAme) {
        File file;
        StringBuilder sb = new StringBuilder();
        sb.append(app.getFilesDir().getAbsolutePath());
        sb.append("/"+folderNAme);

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
        int isFileExist = 1;
        if (filedownloadpath.exists()) {
            isFileExist = 0;

        } else {


            isFileExist = 1;


        }

        return isFileExist;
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
     * external theme whose id is the folder's name.
     */
    public static void addDownloadedTheme(Context ctx, File dir) {
        DownloadThemeItemBundle bundle = new DownloadThemeItemBundle(dir, null);
        ExternalThemeInfo.Builder builder = new ExternalThemeInfo.Builder(ctx, dir.getName(), dir.getName());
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
        Agent.getInstance().addExternalThemes(ctx, builder.build());
    }
}
