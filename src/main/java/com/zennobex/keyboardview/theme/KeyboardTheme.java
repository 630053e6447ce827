/*
 * Describes one keyboard theme as an immutable value: its source type, id, style resource, minimum
 * API level, light or dark mode, the id of its opposite-mode counterpart and its border mode,
 * along with the integer constant groups for those fields. Equality and hashing use the theme id
 * alone, so collection lookups and removals match any theme with the same id. The natural ordering
 * puts themes with a higher minimum API level first.
 */
package com.zennobex.keyboardview.theme;

import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * 代表一个主题实例.
 */
public class KeyboardTheme implements Comparable<KeyboardTheme>, Serializable {

    public static final String TAG = "KeyboardTheme";
    public static final String THEME_DIR_NAME = "theme";

    /** 主题类型 */
    public static class ThemeType {
        public static final int LOCAL = 0;          // 本地主题
        public static final int CUSTOM = 1;         // 自定义主题
        public static final int DOWNLOAD = 2;       // 下载主题
        public static final int EXTERNAL = 3;       // 外部主题
    }

    /** 主题ID枚举值. */
    public static class ThemeId {
        public static final int LXX_LIGHT = 0;
        public static final int LXX_DARK = 1;

        /**
         * Sentinel switch target meaning the theme has no opposite-mode counterpart. The
         * six-argument constructor uses it, and the manager's available list keeps such themes in
         * both light and dark mode.
         */
        public static final int CAN_NOT_SWITCH = -777;
    }

    /** 主题模式枚举值. */
    public static class ThemeMode {
        public static final int LIGHT = 0;
        public static final int DARK = 1;
    }

    /** 边框枚举值. */
    public static class BorderMode {
        public static final int NO_BORDER = 0;
        public static final int WITH_BORDER = 1;
        /**
         * BOTH is the value the two built-in local themes declare.
         */
        public static final int BOTH = 2;
    }

    /** 主题类型, 枚举自 ThemeType 中的常量. */
    public final int themeType;
    /** 主题ID. */
    public final int mThemeId;
    /** 主题样式资源ID. */
    public final int styleId;

    public final String themeName;
    /** 最小可用的API版本 */
    public final int minApiVersion;
    /** 主题模式, 枚举自 ThemeMode 中的常量 */
    public final int mThemeMode;
    /** 切换模式(明/暗)主题时, 应当切换到的目标主题ID */
    public final int mSwitchedModeThemeId;
    /** 边框模式, 枚举自 BorderMode 中的常量 */
    public final int mBorderMode;

    public int getThemeMode() {
        return mThemeMode;
    }

    public int getBorderMode() {
        return mBorderMode;
    }

    public int getThemeId() {
        return mThemeId;
    }

    public int getStyleId() {
        return styleId;
    }

    public int getThemeType() {
        return themeType;
    }

    public String getThemeName() {
        return themeName;
    }

    public int getMinApiVersion() {
        return minApiVersion;
    }

    /**
     * Builds a light-mode theme that cannot switch modes, by delegating with ThemeMode.LIGHT and
     * ThemeId.CAN_NOT_SWITCH.
     */
    public KeyboardTheme(int themeType, int id, String themeName, int styleId, int minApiVersion, int borderMode) {
        this(themeType, id, themeName, styleId, minApiVersion, ThemeMode.LIGHT, ThemeId.CAN_NOT_SWITCH, borderMode);
    }

    public KeyboardTheme(int themeType, int id, String themeName, int styleId, int minApiVersion,
                         int themeMode, int switchedModeThemeId, int borderMode) {
        this.mThemeId = id;
        this.themeType = themeType;
        this.themeName = themeName;
        this.styleId = styleId;
        this.minApiVersion = minApiVersion;
        this.mThemeMode = themeMode;
        this.mSwitchedModeThemeId = switchedModeThemeId;
        this.mBorderMode = borderMode;
    }

    public int getSwitchedModeThemeId() {
        return mSwitchedModeThemeId;
    }

    /**
     * Two themes are equal when their ids match, whatever their type, name or style. hashCode
     * returns that same id, so hashed collections agree with equals.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        return o instanceof KeyboardTheme && ((KeyboardTheme) o).mThemeId == mThemeId;
    }

    @Override
    public int hashCode() {
        return mThemeId;
    }

    /**
     * Orders by descending minimum API level. A theme needing API 23 compared with one needing API
     * 21 returns -1 and so sorts first, and equal levels return 0.
     */
    @Override
    public int compareTo(KeyboardTheme another) {
        if (minApiVersion > another.minApiVersion) {
            return -1;
        }
        return minApiVersion < another.minApiVersion ? 1 : 0;
    }

    @NonNull
    @Override
    public String toString() {
        return "KeyboardTheme{" +
                "themeType=" + themeType +
                ", mThemeId=" + mThemeId +
                ", styleId=" + styleId +
                ", themeName='" + themeName + '\'' +
                ", minApiVersion=" + minApiVersion +
                ", mThemeMode=" + mThemeMode +
                ", mSwitchedModeThemeId=" + mSwitchedModeThemeId +
                ", mBorderMode=" + mBorderMode +
                '}';
    }
}
