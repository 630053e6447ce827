package com.zennobex.function.dictionary.storage;

import android.content.Context;

import java.io.File;

/**
 * Where dictionary files live. Under files/dictionary: download/ holds the unpacked downloaded
 * dictionaries, one file per id; archive/ the xz files as downloaded; asset/ the unpacked bundled
 * ones. External dictionaries and their config.json sit in the external files folder "dictionary".
 */
public final class DictionaryPaths {

    private DictionaryPaths() {
    }

    private static File root(Context context) {
        return new File(context.getFilesDir(), "dictionary");
    }

    public static String getDownloadDictDir(Context context) {
        return new File(root(context), "download").getAbsolutePath();
    }

    /** The unpacked dictionary of a downloaded id; the same file as getDictFile. */
    public static File getDownloadedDictFile(Context context, int id) {
        return getDictFile(context, String.valueOf(id));
    }

    public static File getDictFile(Context context, String idStr) {
        return new File(getDownloadDictDir(context), idStr);
    }

    public static File[] listDictFiles(Context context) {
        return new File(getDownloadDictDir(context)).listFiles();
    }

    /** The okdownload target: the xz archive of an id. */
    public static File getDownloadFile(Context context, String idStr) {
        return new File(new File(root(context), "archive"), idStr);
    }

    /** The partly downloaded archive of an id (okdownload resumes into the target file). */
    public static File getDownloadCacheFile(Context context, int id) {
        return getDownloadFile(context, String.valueOf(id));
    }

    /** The archive folder: once a cycle completes its archives are unpacked and stale. */
    public static File getStaleDictDir(Context context) {
        return new File(root(context), "archive");
    }

    public static String getAssetDictDir(Context context) {
        return new File(root(context), "asset").getAbsolutePath();
    }

    public static File getAssetDictFile(Context context, int id) {
        return new File(getAssetDictDir(context), String.valueOf(id));
    }

    public static String getExternalDictDir(Context context) {
        return new File(context.getExternalFilesDir(null), "dictionary").getAbsolutePath();
    }

    public static File getExternalConfigFile(Context context) {
        return new File(getExternalDictDir(context), "config.json");
    }
}
