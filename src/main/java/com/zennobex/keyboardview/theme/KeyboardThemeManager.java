/*
 * Singleton that builds the keyboard theme lists, resolves which theme to use from the stored
 * preference, and paints UI module views with colors and drawables from ThemeResources. Every list
 * starts from getTotalThemeArray, which joins the cached built-in themes with those from the
 * custom, external and download managers. getAvailableThemeArray then drops themes whose mode
 * opposes the dark-mode setting, but only when they have a counterpart. getLastUsedKeyboardTheme
 * matches the id stored under LXX_KEYBOARD_THEME_KEY against that filtered list, swaps to the
 * opposite-mode counterpart when needed, and otherwise falls back to a default. A preview flag and
 * a cached preview drawable live on the instance and are cleared together when preview ends.
 */
package com.zennobex.keyboardview.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.graphics.drawable.DrawableCompat;

import com.zennobex.common.utils.BitmapUtils;
import com.zennobex.common.utils.BuildCompatUtils;
import com.zennobex.common.utils.PrefUtil;
import com.zennobex.inputmethod.latin.settings.Settings;
import com.zennobex.keyboardview.R;
import com.zennobex.keyboardview.keyboard.ThemeResources;
import com.zennobex.keyboardview.theme.custom.CustomTheme;
import com.zennobex.keyboardview.theme.custom.CustomThemeManager;
import com.zennobex.keyboardview.theme.download.DownloadTheme;
import com.zennobex.keyboardview.theme.download.DownloadThemeManager;
import com.zennobex.keyboardview.theme.external.ExternalTheme;
import com.zennobex.keyboardview.theme.external.ExternalThemeManager;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 键盘主题管理器.
 */
public class KeyboardThemeManager {
    /**
     * Uses the KeyboardTheme simple name, so log lines from here carry the same tag as that class.
     */
    public static final String TAG = KeyboardTheme.class.getSimpleName();

    /** 默认主题 */
    public static final int DEFAULT_THEME_ID = KeyboardTheme.ThemeId.LXX_LIGHT;

    /**
     * Single preference key holding the chosen theme id as a decimal string.
     * saveLastUsedKeyboardThemeId writes it, and getLastUsedKeyboardTheme reads it back with
     * Integer.parseInt.
     */
    public static final String LXX_KEYBOARD_THEME_KEY = "pref_keyboard_theme_20140509";

    public static final String SLASH = "/";

    //region 可用主题列表
    static final ArrayList<KeyboardTheme> LOCAL_THEMES;
    /**
     * Filled lazily on the first getLocalThemes call. It is static, so all callers share it, and
     * it is never refilled once it is non-empty.
     */
    private static ArrayList<KeyboardTheme> availableLocalThemes = new ArrayList<>();
    //endregion

    private final static KeyboardThemeManager sInstance;

    /**
     * Preview state; turning it off also drops lastPreviewCache.
     */
    private boolean isInKeyboardThemePreview = false;
    private Drawable lastPreviewCache;

    static {
        LOCAL_THEMES = new ArrayList<>();
        // The two built-in themes name each other as switch target, so toggling dark mode moves
        // LXXLight to LXXDark and back.
        LOCAL_THEMES.add(new KeyboardTheme(KeyboardTheme.ThemeType.LOCAL, KeyboardTheme.ThemeId.LXX_LIGHT, "LXXLight", R.style.KeyboardTheme_LXX_Light, Build.VERSION_CODES.LOLLIPOP, KeyboardTheme.ThemeMode.LIGHT, KeyboardTheme.ThemeId.LXX_DARK, KeyboardTheme.BorderMode.BOTH));
        LOCAL_THEMES.add(new KeyboardTheme(KeyboardTheme.ThemeType.LOCAL, KeyboardTheme.ThemeId.LXX_DARK, "LXXDark", R.style.KeyboardTheme_LXX_Dark, Build.VERSION_CODES.LOLLIPOP, KeyboardTheme.ThemeMode.DARK, KeyboardTheme.ThemeId.LXX_LIGHT, KeyboardTheme.BorderMode.BOTH));
        Collections.sort(LOCAL_THEMES, new ThemeApiVersionComparator());

        sInstance = new KeyboardThemeManager();
    }

    private KeyboardThemeManager() {
        // Do nothing.
    }

    /**
     * Returns the position of name in attrs, or -1 when it is absent. With the one-element array
     * built by getAttributeResourceId, this is always 0.
     */
    private int getAttributeIndex(int[] attrs, int name) {
        for (int i = 0; i < attrs.length; ++i)
            if (attrs[i] == name) {
                return i;
            }
        return -1;
    }

    /**
     * Reads one attribute from a style resource: obtainStyledAttributes resolves attrName against
     * styleId. The result is -1 when the style does not set that attribute as a resource.
     */
    private int getAttributeResourceId(Context context, int styleId, int attrName) {
        final int[] attrs = new int[]{attrName};
        final TypedArray a = context.obtainStyledAttributes(styleId, attrs);
        final int defValue = -1;
        final int resId = a.getResourceId(getAttributeIndex(attrs, attrName), defValue);
        // The TypedArray must be recycled after use, so the id is read out before this call.
        a.recycle();

        return resId;
    }

    private Bitmap getColoredFunctionEntryIcon(Context context, Drawable drawable) {
        KeyboardTheme keyboardTheme = getLastUsedKeyboardTheme(context);
        return getColoredFunctionEntryIcon(context, keyboardTheme, drawable);
    }

    /**
     * Returns null rather than the original icon when the theme's style has no uiModuleStyle.
     * colorFunctionEntryIcon then leaves the view untouched.
     */
    private Bitmap getColoredFunctionEntryIcon(Context context, KeyboardTheme keyboardTheme, Drawable drawable) {
        if (getAttributeResourceId(context, keyboardTheme.getStyleId(), R.attr.uiModuleStyle) == -1) {
            return null;
        }
        ThemeResources res = new ThemeResources();
        return BitmapUtils.setBitmapColor(drawable, res.getThemeColor(31, context));
    }

    private Drawable getColoredIcon(Context context, Drawable drawable) {
        KeyboardTheme keyboardTheme = getLastUsedKeyboardTheme(context);
        return getColoredIcon(context, keyboardTheme, drawable);
    }

    /**
     * When the theme's style defines uiModuleStyle, the icon is redrawn into a recolored bitmap.
     * That bitmap is wrapped in a new BitmapDrawable given the old bounds, so layout does not
     * shift. Otherwise the drawable is returned unchanged.
     */
    private Drawable getColoredIcon(Context context, KeyboardTheme keyboardTheme, Drawable drawable) {
        if (getAttributeResourceId(context, keyboardTheme.getStyleId(), R.attr.uiModuleStyle) == -1) {
            return drawable;
        }
        Rect bounds = drawable.getBounds();
        Resources resources = context.getResources();
        ThemeResources res = new ThemeResources();
        Bitmap bitmap = BitmapUtils.setBitmapColor(drawable, res.getThemeColor(24, context));

        Drawable coloredDrawable = new BitmapDrawable(resources, bitmap);
        coloredDrawable.setBounds(bounds);

        return coloredDrawable;
    }

    /**
     * Takes the first theme, in list order, whose minimum API level is at or below
     * effectiveSdkInt. For example, with API 28 and a first theme needing 21, that theme wins. If
     * none fits, it looks up DEFAULT_THEME_ID in the same list, which yields null when that id is
     * absent too.
     */
    private KeyboardTheme getDefaultKeyboardTheme(SharedPreferences prefs, int effectiveSdkInt, ArrayList<KeyboardTheme> themes) {
        for (KeyboardTheme theme : themes) {
            if (effectiveSdkInt >= theme.getMinApiVersion()) {
                return theme;
            }
        }
        return searchKeyboardThemeById(DEFAULT_THEME_ID, themes);
    }

    public static KeyboardThemeManager getInstance() {
        return sInstance;
    }

    /**
     * Resolution order: with no stored id, the default is returned. A stored id found in themes is
     * returned unless it is a download theme that has not finished downloading. Otherwise the id
     * is looked up among all themes, and if that theme's mode differs from the dark-mode setting,
     * its counterpart is returned. Anything else, including an unparsable id, logs a warning and
     * falls back to the default.
     */
    private KeyboardTheme getLastUsedKeyboardTheme(Context context, SharedPreferences prefs, int effectiveSdkInt, ArrayList<KeyboardTheme> themes) {
        final String keyboardThemeId = prefs.getString(LXX_KEYBOARD_THEME_KEY, null);
        if (keyboardThemeId == null) {
            return getDefaultKeyboardTheme(prefs, effectiveSdkInt, themes);
        }

        try {
            int themeId = Integer.parseInt(keyboardThemeId);

            KeyboardTheme keyboardTheme = searchKeyboardThemeById(themeId, themes);
            // 下载主题只有在下载完成 (状态 2) 时才可用
            if (keyboardTheme != null && !(keyboardTheme instanceof DownloadTheme && ((DownloadTheme) keyboardTheme).getDownloadStatus() != DownloadTheme.DOWNLOAD_STATUS_DOWNLOADED)) {
                return keyboardTheme;
            }

            // This path runs when the id is missing from the mode-filtered list. For example, a
            // stored LXXLight id with dark mode on is still in the full list, its mode LIGHT
            // differs from DARK, and getKeyboardTheme returns LXXDark when it is among the
            // configured themes.
            ArrayList<KeyboardTheme> totalThemes = getTotalThemeArray(context);
            KeyboardTheme theme = searchKeyboardThemeById(themeId, totalThemes);
            boolean isDarkMode = Settings.readDarkMode(PreferenceManager.getDefaultSharedPreferences(context));
            int currentThemeMode = isDarkMode ? KeyboardTheme.ThemeMode.DARK : KeyboardTheme.ThemeMode.LIGHT;
            if (theme != null && theme.getThemeMode() != currentThemeMode) {
                KeyboardTheme switchTarget = getKeyboardTheme(context, theme.getSwitchedModeThemeId());
                if (switchTarget != null) {
                    return switchTarget;
                }
            }

            Log.w(TAG, "Unknown keyboard theme in LXX preference: " + keyboardThemeId);
        } catch (NumberFormatException e) {
            Log.w(TAG, "Illegal keyboard theme in LXX preference: " + keyboardThemeId, e);
        }

        return getDefaultKeyboardTheme(prefs, effectiveSdkInt, themes);
    }

    /**
     * Keeps only the ids from R.array.keyboard_theme_ids that match a built-in theme, in that
     * array's order, and skips unknown ids. If none match, the cache stays empty and the array is
     * read again on the next call.
     */
    private ArrayList<KeyboardTheme> getLocalThemes(Context context) {
        if (availableLocalThemes.size() == 0) {
            // 加载配置的本地主题集
            int[] themeIds = context.getResources().getIntArray(R.array.keyboard_theme_ids);
            KeyboardTheme theme;
            for (int themeId : themeIds) {
                if ((theme = searchKeyboardThemeById(themeId, LOCAL_THEMES)) != null) {
                    availableLocalThemes.add(theme);
                }
            }
        }
        return availableLocalThemes;
    }

    /**
     * Returns the same key for every SDK level.
     */
    private String getPreferenceKey(int sdkVersion) {
        return LXX_KEYBOARD_THEME_KEY;
    }

    /**
     * Wraps context so that its resources resolve through the given theme style.
     */
    @NonNull
    public static Context getThemeContext(Context context, int styleId) {
        return new ContextThemeWrapper(context, styleId);
    }

    /**
     * Stores the id as a string because the reader parses it with Integer.parseInt. apply writes
     * asynchronously.
     */
    private void saveLastUsedKeyboardThemeId(int themeId, SharedPreferences prefs, int effectiveSdkInt) {
        final String prefKey = getPreferenceKey(effectiveSdkInt);
        prefs.edit()
                .putString(prefKey, Integer.toString(themeId))
                .apply();
    }

    /**
     * Linear scan that returns the first theme with the id, or null. With duplicate ids the
     * earlier list entry wins.
     */
    private KeyboardTheme searchKeyboardThemeById(int id, ArrayList<KeyboardTheme> themes) {
        for (KeyboardTheme theme : themes) {
            if (theme.getThemeId() == id) {
                return theme;
            }
        }
        return null;
    }

    // region 公共方法
    public void clearLastUsedKeyboardTheme(Context context) {
        // Removing the key makes the next getLastUsedKeyboardTheme fall back to the default theme.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit()
                .remove(LXX_KEYBOARD_THEME_KEY)
                .apply();
    }

    public void colorFunctionEntryIcon(ImageView img) {
        if (img == null) {
            return;
        }
        Drawable drawable = img.getDrawable();
        Context context = img.getContext();
        // A null bitmap means the theme has no uiModuleStyle, so the existing drawable is kept.
        Bitmap bitmap = getColoredFunctionEntryIcon(context, drawable);
        if (bitmap != null) {
            img.setImageBitmap(bitmap);
        }
    }

    public void colorUiModuleBottomLine(View view) {
        if (view == null) {
            return;
        }
        ThemeResources res = new ThemeResources();
        int color = res.getThemeColor(23, view.getContext());
        view.setBackgroundColor(color);
    }

    public void colorUiModuleContentText(TextView view) {
        if (view == null) {
            return;
        }
        ThemeResources res = new ThemeResources();
        int color = res.getThemeColor(20, view.getContext());
        view.setTextColor(color);
    }

    public void colorUiModuleIcon(ImageView img) {
        if (img == null) {
            return;
        }
        Context context = img.getContext();
        Drawable drawable = img.getDrawable();
        drawable = getColoredIcon(context, drawable);
        img.setImageDrawable(drawable);
    }

    public void colorUiModuleIcon(ImageView img, int color) {
        if (img == null) {
            return;
        }
        Drawable drawable = img.getDrawable();
        // Tints with an explicit color regardless of theme. mutate gives the drawable its own
        // state, so the tint does not spread to other users of the same resource.
        drawable = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(drawable, color);
        img.setImageDrawable(drawable);
    }

    public void colorUiModuleNegativeText(TextView view) {
        if (view == null) {
            return;
        }
        ThemeResources res = new ThemeResources();
        int color = res.getThemeColor(22, view.getContext());
        view.setTextColor(color);
    }

    public void colorUiModulePositiveText(TextView view) {
        if (view == null) {
            return;
        }
        ThemeResources res = new ThemeResources();
        int color = res.getThemeColor(21, view.getContext());
        view.setTextColor(color);
    }

    public void colorUiModuleText(TextView title) {
        if (title == null) {
            return;
        }
        Context context = title.getContext();

        ThemeResources res = new ThemeResources();
        int color = res.getThemeColor(19, context);
        title.setTextColor(color);
    }

    public void colorUiModuleTitleText(TextView title) {
        if (title == null) {
            return;
        }

        ThemeResources res = new ThemeResources();
        int color = res.getThemeColor(18, title.getContext());
        title.setTextColor(color);
        Typeface type = title.getTypeface();
        // Keeps the current typeface family and only forces the bold style.
        title.setTypeface(type, Typeface.BOLD);
    }

    @NonNull
    public ArrayList<KeyboardTheme> getAvailableThemeArray(Context context) {
        // getTotalThemeArray returns a fresh list, so removing from it here does not touch the
        // cached local themes or the other managers' lists.
        ArrayList<KeyboardTheme> totalThemes = getTotalThemeArray(context);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean isDarkMode = Settings.readDarkMode(prefs);
        ArrayList<KeyboardTheme> unavailableThemes = new ArrayList<>();
        for (KeyboardTheme theme : totalThemes) {
            // A theme is dropped only if its mode opposes the dark-mode setting and it has a
            // counterpart. With dark mode on, LXXLight goes and LXXDark stays, while
            // CAN_NOT_SWITCH themes stay in either mode.
            if ((isDarkMode && theme.getThemeMode() == KeyboardTheme.ThemeMode.LIGHT || !isDarkMode && theme.getThemeMode() == KeyboardTheme.ThemeMode.DARK) && theme.getSwitchedModeThemeId() != KeyboardTheme.ThemeId.CAN_NOT_SWITCH) {
                unavailableThemes.add(theme);
            }
        }
        // Removal is done in a second pass because removing inside the for-each over totalThemes
        // would throw ConcurrentModificationException. remove matches by theme id through equals.
        for (KeyboardTheme theme : unavailableThemes) {
            totalThemes.remove(theme);
        }
        return totalThemes;
    }

    public KeyboardTheme getKeyboardTheme(Context context, int themeId) {
        // Searches every theme, including those hidden by the dark-mode filter.
        ArrayList<KeyboardTheme> totalThemes = getTotalThemeArray(context);
        return searchKeyboardThemeById(themeId, totalThemes);
    }

    public Drawable getLastPreviewCache() {
        return lastPreviewCache;
    }

    public KeyboardTheme getLastUsedKeyboardTheme(Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The stored id is matched against the mode-filtered list first.
        final ArrayList<KeyboardTheme> totalThemes = getAvailableThemeArray(context);
        final int effectiveSdkInt = BuildCompatUtils.EFFECTIVE_SDK_INT;

        return getLastUsedKeyboardTheme(context, prefs, effectiveSdkInt, totalThemes);
    }

    public int getLocalThemePreviewDrawableResId(Context context, KeyboardTheme theme) {
        final ThemeResources themeResources = new ThemeResources(theme);
        return themeResources.getPreviewImageRes(context);
    }

    @NonNull
    public ArrayList<KeyboardTheme> getTotalThemeArray(Context context) {
        // The join order, local then custom, external and download, sets the priority for id
        // searches and for the default choice in getDefaultKeyboardTheme.
        final ArrayList<KeyboardTheme> totalThemes = new ArrayList<>();
        final ArrayList<KeyboardTheme> localThemes = getLocalThemes(context);
        final ArrayList<CustomTheme> customThemes = CustomThemeManager.getInstance().getThemes(context);
        final ArrayList<ExternalTheme> externalThemes = ExternalThemeManager.getInstance().getThemes(context);
        final ArrayList<DownloadTheme> downloadThemes = DownloadThemeManager.getInstance().getThemes(context);
        totalThemes.addAll(localThemes);
        totalThemes.addAll(customThemes);
        totalThemes.addAll(externalThemes);
        // Only the copy of the download list runs while holding the DownloadThemeManager
        // instance's monitor. This serializes it with any other code that synchronizes on that
        // instance.
        synchronized (DownloadThemeManager.getInstance()) {
            totalThemes.addAll(downloadThemes);
        }
        return totalThemes;
    }

    public boolean isInKeyboardThemePreview() {
        return isInKeyboardThemePreview;
    }

    public void resetLastUsedKeyboardThemeId(Context context) {
        final int effectiveSdkInt = BuildCompatUtils.EFFECTIVE_SDK_INT;
        final String prefKey = getPreferenceKey(effectiveSdkInt);
        // Removes the key returned by getPreferenceKey, which is LXX_KEYBOARD_THEME_KEY, through
        // PrefUtil.
        PrefUtil.remove(context, prefKey);
    }

    public void saveLastUsedKeyboardThemeId(int themeId, SharedPreferences prefs) {
        final int effectiveSdkInt = BuildCompatUtils.EFFECTIVE_SDK_INT;
        saveLastUsedKeyboardThemeId(themeId, prefs, effectiveSdkInt);
    }

    public void setInKeyboardThemePreview(boolean inKeyboardThemePreview) {
        this.isInKeyboardThemePreview = inKeyboardThemePreview;
        // Ending preview drops the cached preview drawable, so a later preview starts without it.
        if (!inKeyboardThemePreview) {
            setLastPreviewCache(null);
        }
    }

    public void setLastPreviewCache(Drawable lastPreviewCache) {
        this.lastPreviewCache = lastPreviewCache;
    }

    public void setUiModuleBackground(View view) {
        if (view == null) {
            return;
        }
        ThemeResources res = new ThemeResources();
        Drawable drawable = res.getUiModuleDrawable(8, view.getContext());
        view.setBackground(drawable);
    }

    public void setUiModuleButtonBackground(View button) {
        if (button == null) {
            return;
        }
        ThemeResources res = new ThemeResources();
        Drawable drawable = res.getUiModuleDrawable(10, button.getContext());
        button.setBackground(drawable);
    }

    public void setUiModuleContentBackground(View view) {
        if (view == null) {
            return;
        }
        ThemeResources res = new ThemeResources();
        Drawable drawable = res.getUiModuleDrawable(25, view.getContext());
        view.setBackground(drawable);
    }

    public void setUiModuleTitleBackground(View view) {
        if (view == null) {
            return;
        }
        ThemeResources res = new ThemeResources();
        Drawable drawable = res.getUiModuleDrawable(9, view.getContext());
        view.setBackground(drawable);
    }
    //endregion
}
