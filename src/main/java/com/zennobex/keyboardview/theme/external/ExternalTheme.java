package com.zennobex.keyboardview.theme.external;

import com.zennobex.keyboardview.R;
import com.zennobex.keyboardview.theme.KeyboardTheme;

/**
 * A theme registered by the host app. Its theme id is its external id read as a number, so the
 * host can find it again by that id (Agent.loadTheme). Like download themes it takes the custom
 * style of its mode; its info supplies the rest.
 */
public class ExternalTheme extends KeyboardTheme {
    private final ExternalThemeInfo info;

    public ExternalTheme(ExternalThemeInfo info, int themeMode, int switchedModeThemeId) {
        super(ThemeType.EXTERNAL,
                Integer.parseInt(info.getExternalId()),
                info.getThemeName(),
                themeMode == ThemeMode.DARK ? R.style.KeyboardTheme_Custom_Dark : R.style.KeyboardTheme_Custom_Light,
                21,
                themeMode,
                switchedModeThemeId,
                info.getBorderMode());
        this.info = info;
    }

    public ExternalThemeInfo getInfo() {
        return info;
    }
}
