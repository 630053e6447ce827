package com.zennobex.keyboardview.theme;

import java.util.Comparator;

/**
 * Orders themes by KeyboardTheme.compareTo: the theme needing the highest API level first.
 */
public class ThemeApiVersionComparator implements Comparator<KeyboardTheme> {
    @Override
    public int compare(KeyboardTheme lhs, KeyboardTheme rhs) {
        return lhs.compareTo(rhs);
    }
}
