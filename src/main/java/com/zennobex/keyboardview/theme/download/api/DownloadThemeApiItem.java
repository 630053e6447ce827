package com.zennobex.keyboardview.theme.download.api;

/**
 * One entry of the theme list answer (GET theme/list/get): one mode (light or dark) of one theme.
 * The fields carry the server's snake_case JSON keys.
 */
public class DownloadThemeApiItem {
    private String theme_id;
    private String theme_name;
    private String theme_url;
    private String theme_cover;
    private String theme_cover_with_border;
    private String mode;
    private String md5;
    private int size;
    private int version;

    public String getTheme_id() {
        return theme_id;
    }

    public String getTheme_name() {
        return theme_name;
    }

    public String getTheme_url() {
        return theme_url;
    }

    public String getTheme_cover() {
        return theme_cover;
    }

    public String getTheme_cover_with_border() {
        return theme_cover_with_border;
    }

    public String getMode() {
        return mode;
    }

    public String getMd5() {
        return md5;
    }

    public int getSize() {
        return size;
    }

    public int getVersion() {
        return version;
    }
}
