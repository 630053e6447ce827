package com.zennobex.keyboardview.theme;

import android.content.Context;

import java.util.ArrayList;

/**
 * A source of themes of one type (custom, external, download). KeyboardThemeManager joins the
 * lists of all sources into the total theme list.
 */
public abstract class BaseThemeManager<T extends KeyboardTheme> {

    public abstract void onThemeAdded(T theme);

    public abstract void onThemeRemoved(T theme);

    /** Replaces the theme of the same id, or adds it when there is none. */
    public abstract void onThemeEdited(T theme);

    public abstract ArrayList<T> getThemes(Context context);
}
