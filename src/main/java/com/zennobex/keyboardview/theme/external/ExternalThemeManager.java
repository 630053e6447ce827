package com.zennobex.keyboardview.theme.external;

import android.content.Context;

import com.zennobex.common.utils.LogUtil;
import com.zennobex.keyboardview.theme.BaseThemeManager;
import com.zennobex.keyboardview.theme.KeyboardTheme;

import java.util.ArrayList;

/**
 * The themes host apps register at run time (Agent.addExternalThemes). They live in memory only:
 * the host registers them again on each start.
 */
public class ExternalThemeManager extends BaseThemeManager<ExternalTheme> {
    public static final String TAG = ExternalThemeManager.class.getSimpleName();

    private static final ExternalThemeManager sInstance = new ExternalThemeManager();
    private final ArrayList<ExternalTheme> availableThemes = new ArrayList<>();

    private ExternalThemeManager() {
        // Do nothing.
    }

    public static ExternalThemeManager getInstance() {
        return sInstance;
    }

    /** Adds themes without a light/dark counterpart. A theme of the same id is replaced. */
    public void addThemes(Context context, ExternalThemeInfo... infos) {
        for (ExternalThemeInfo info : infos) {
            onThemeEdited(new ExternalTheme(info, KeyboardTheme.ThemeMode.LIGHT, KeyboardTheme.ThemeId.CAN_NOT_SWITCH));
        }
    }

    /** Adds a light theme and its dark counterpart, each pointing at the other. */
    public void addThemeWithDarkTheme(Context context, ExternalThemeInfo theme, ExternalThemeInfo darkModeTheme) {
        ExternalTheme light = new ExternalTheme(theme, KeyboardTheme.ThemeMode.LIGHT,
                Integer.parseInt(darkModeTheme.getExternalId()));
        ExternalTheme dark = new ExternalTheme(darkModeTheme, KeyboardTheme.ThemeMode.DARK, light.getThemeId());
        onThemeEdited(light);
        onThemeEdited(dark);
    }

    public void deleteThemes(Context context, ExternalThemeInfo... infos) {
        for (ExternalThemeInfo info : infos) {
            onThemeRemoved(new ExternalTheme(info, KeyboardTheme.ThemeMode.LIGHT, KeyboardTheme.ThemeId.CAN_NOT_SWITCH));
        }
    }

    public ArrayList<ExternalThemeInfo> getThemeInfos(Context context) {
        ArrayList<ExternalThemeInfo> infos = new ArrayList<>();
        for (ExternalTheme theme : availableThemes) {
            infos.add(theme.getInfo());
        }
        return infos;
    }

    @Override
    public void onThemeAdded(ExternalTheme theme) {
        LogUtil.i(TAG, "add external theme " + theme.getThemeId());
        availableThemes.add(theme);
    }

    /** Removes the theme of the same id (KeyboardTheme.equals). */
    @Override
    public void onThemeRemoved(ExternalTheme theme) {
        availableThemes.remove(theme);
    }

    @Override
    public void onThemeEdited(ExternalTheme theme) {
        int index = availableThemes.indexOf(theme);
        if (index < 0) {
            onThemeAdded(theme);
        } else {
            availableThemes.set(index, theme);
        }
    }

    @Override
    public ArrayList<ExternalTheme> getThemes(Context context) {
        return availableThemes;
    }
}
