/*
 * Describes a downloaded keyboard theme and tracks its place in a downloadable, downloading,
 * downloaded or deleted lifecycle. One constructor rebuilds a theme from a stored item bundle and
 * copies its mode, switched id and border mode. The other builds one from download metadata and
 * the optional info of its paired theme, and derives those values. Both constructors are private
 * and reached through the create factories. The static path helpers create and return a folder for
 * each theme id under the app's files directory.
 */
package com.zennobex.keyboardview.theme.download;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.zennobex.keyboardview.R;
import com.zennobex.keyboardview.theme.KeyboardTheme;

import java.io.File;

public class DownloadTheme extends KeyboardTheme {
    public static final String DOWNLOAD_THEME_DIR_NAME = "download_theme";
    public static final String DOWNLOAD_THEME_ITEM_BUNDLE_FILE_NAME = "download_theme_item_bundle";
    public static final String SLASH = "/";

    // 下载类型 - 未下载
    public static final int DOWNLOAD_STATUS_DOWNLOADABLE = 0;
    // 下载类型 - 下载中
    public static final int DOWNLOAD_STATUS_DOWNLOADING = 1;
    // 下载类型 - 已下载
    public static final int DOWNLOAD_STATUS_DOWNLOADED = 2;
    // 下载类型 - 已删除
    public static final int DOWNLOAD_STATUS_DELETED = 3;

    /**
     * Holds one of the four DOWNLOAD_STATUS constants; each constructor sets the first value, and
     * setDownloadStatus changes it later.
     */
    private int downloadStatus;

    /**
     * Assigned only by the bundle constructor, so getInfo returns null for themes built from
     * download info.
     */
    private DownloadThemeItemBundle downloadThemeItemBundle;
    private ThemeDownloadInfo themeDownloadInfo;

    private DownloadTheme(DownloadThemeItemBundle downloadThemeItemBundle, boolean downloadable) {
        // Mode LIGHT picks the light style and any other mode the dark one; switched id and border
        // mode are taken from the bundle as stored.
        super(ThemeType.DOWNLOAD,
                downloadThemeItemBundle.getThemeId(),
                downloadThemeItemBundle.getThemeName(),
                downloadThemeItemBundle.getThemeMode() == ThemeMode.LIGHT ? R.style.KeyboardTheme_Custom_Light :
                        R.style.KeyboardTheme_Custom_Dark,
                Build.VERSION_CODES.LOLLIPOP,
                downloadThemeItemBundle.getThemeMode(),
                downloadThemeItemBundle.getSwitchedId(),
                downloadThemeItemBundle.getBorderMode());

        this.downloadThemeItemBundle = downloadThemeItemBundle;
        // The download info is copied out of the bundle so that getDownloadInfo answers for both
        // kinds of theme.
        themeDownloadInfo = downloadThemeItemBundle.getThemeDownloadInfo();

        // A theme rebuilt from a bundle counts as already downloaded unless a download is flagged
        // as running.
        this.downloadStatus = downloadable ? DOWNLOAD_STATUS_DOWNLOADING : DOWNLOAD_STATUS_DOWNLOADED;
    }

    /**
     * As an example of the border rule, if neither cover string is set, both tests fail and the
     * theme falls through to WITH_BORDER.
     */
    private DownloadTheme(ThemeDownloadInfo themeDownloadInfo, ThemeDownloadInfo switchedThemeDownloadInfo, boolean downloadable) {
        // Mode LIGHT picks the light style and any other mode the dark one. With no switched info,
        // CAN_NOT_SWITCH is passed as the switched id. The last argument is BOTH when both covers
        // are set, NO_BORDER when only the plain cover is set, and WITH_BORDER otherwise.
        super(ThemeType.DOWNLOAD,
                themeDownloadInfo.getId(),
                themeDownloadInfo.getThemeName(),
                themeDownloadInfo.getMode() == ThemeMode.LIGHT ? R.style.KeyboardTheme_Custom_Light :
                        R.style.KeyboardTheme_Custom_Dark,
                Build.VERSION_CODES.LOLLIPOP,
                themeDownloadInfo.getMode(),
                switchedThemeDownloadInfo == null ? ThemeId.CAN_NOT_SWITCH : switchedThemeDownloadInfo.getId(),
                (!TextUtils.isEmpty(themeDownloadInfo.getThemeCoverWithBorder()) && !TextUtils.isEmpty(themeDownloadInfo.getThemeCover())) ?
                        BorderMode.BOTH : (TextUtils.isEmpty(themeDownloadInfo.getThemeCoverWithBorder()) && !TextUtils.isEmpty(themeDownloadInfo.getThemeCover()) ?
                        BorderMode.NO_BORDER : BorderMode.WITH_BORDER));

        this.themeDownloadInfo = themeDownloadInfo;

        // Unlike the bundle constructor, the non-running case here is DOWNLOADABLE, since only
        // metadata exists.
        this.downloadStatus = downloadable ? DOWNLOAD_STATUS_DOWNLOADING : DOWNLOAD_STATUS_DOWNLOADABLE;
    }

    public static DownloadTheme create(Context context, DownloadThemeItemBundle downloadThemeItemBundle, boolean downloadable) {
        return new DownloadTheme(downloadThemeItemBundle, downloadable);
    }

    public static DownloadTheme create(Context context, ThemeDownloadInfo themeDownloadInfo, ThemeDownloadInfo switchedThemeDownloadInfo, boolean downloadable) {
        return new DownloadTheme(themeDownloadInfo, switchedThemeDownloadInfo, downloadable);
    }

    public static String createThemeDirPath(Context context, int themeId) {
        // Same layout as custom themes but under download_theme, so an id such as 42 maps to
        // <filesDir>/theme/download_theme/42, and the folder is created before the path is
        // returned.
        File themeDir = new File(getThemesDirPath(context) + SLASH + themeId);
        themeDir.mkdirs();
        return themeDir.getAbsolutePath();
    }

    public static String getThemesDirPath(Context context) {
        File file = new File(context.getFilesDir().getAbsolutePath() + "/theme/" + DOWNLOAD_THEME_DIR_NAME);
        file.mkdirs();
        return file.getAbsolutePath();
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public DownloadThemeItemBundle getInfo() {
        return downloadThemeItemBundle;
    }

    public ThemeDownloadInfo getDownloadInfo() {
        return themeDownloadInfo;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }
}
