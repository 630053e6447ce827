package com.ixlefen.ikeyboard.chat.messenger.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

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


}
