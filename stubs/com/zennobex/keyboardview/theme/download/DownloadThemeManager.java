package com.zennobex.keyboardview.theme.download;
// TEMPORARY LOCAL SHIM (never commit): ThemeResources, KeyboardThemeManager and Agent need these
// members until issue 5 brings the real DownloadThemeManager in.
public class DownloadThemeManager {
    private static final DownloadThemeManager I = new DownloadThemeManager();
    public static DownloadThemeManager getInstance() { return I; }
    public java.util.ArrayList<DownloadTheme> getThemes(android.content.Context c) { return new java.util.ArrayList<>(); }
    public void onCreateNotificationChannel(android.content.Context c) { }
    public void triggerFetchData(android.content.Context c) { }
}
