package com.zennobex.keyboardview.theme.download;

import java.util.ArrayList;

/**
 * The download theme list as last fetched, stored with Gson in the bundle file
 * (files/theme/download_theme/download_theme_item_bundle), and when it was fetched.
 */
public class ThemeDownloadInfoBundle {
    private ArrayList<ThemeDownloadInfo> themeDownloadInfos = new ArrayList<>();
    private long fetchTime;

    public ArrayList<ThemeDownloadInfo> getThemeDownloadInfos() {
        return themeDownloadInfos;
    }

    public void setThemeDownloadInfos(ArrayList<ThemeDownloadInfo> themeDownloadInfos) {
        this.themeDownloadInfos = themeDownloadInfos;
    }

    public long getFetchTime() {
        return fetchTime;
    }

    public void setFetchTime(long fetchTime) {
        this.fetchTime = fetchTime;
    }
}
