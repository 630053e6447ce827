package com.zennobex.keyboardview.theme.download;
// TEMPORARY LOCAL SHIM (never commit)
public class DownloadThemeManager {
    private static final DownloadThemeManager I = new DownloadThemeManager();
    public static DownloadThemeManager getInstance() { return I; }
    public java.util.ArrayList<DownloadTheme> getThemes(android.content.Context c) { return new java.util.ArrayList<>(); }
}
