package com.zennobex.keyboardview.keyboard.emoji;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.zennobex.keyboardview.R;

/**
 * The palette's heights, which fill the keyboard's height (the tabs take the suggestion strip's
 * place above): the category area (separator, page indicator and the pages of keys), a
 * separator, and the function row as tall as a key row. keyboardHeight is the pages' height, at
 * which the emoji keys are built.
 */
public class EmojiLayoutMetrics {
    /** The emoji pages have this many key rows. */
    private static final int KEY_ROWS = 3;

    public final int keyboardHeight;
    public final int categoryHeight;
    public final int functionHeight;
    public final int separatorHeight;
    private final int indicatorHeight;

    public EmojiLayoutMetrics(Context context) {
        final Resources res = context.getResources();
        final int defaultKeyboardHeight =
                res.getDimensionPixelSize(R.dimen.config_default_keyboard_height);
        separatorHeight = res.getDimensionPixelSize(R.dimen.config_emoji_separator_height);
        indicatorHeight =
                res.getDimensionPixelSize(R.dimen.config_emoji_category_page_indicator_height);
        functionHeight = defaultKeyboardHeight / (KEY_ROWS + 1);
        categoryHeight = defaultKeyboardHeight - functionHeight - separatorHeight;
        keyboardHeight = categoryHeight - separatorHeight - indicatorHeight;
    }

    /** The height of a key row of the pages. */
    public int getMetrics() {
        return keyboardHeight / KEY_ROWS;
    }

    private static void setHeight(View view, int height) {
        final ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }

    public void registerPager(ViewPager pager) {
        setHeight(pager, keyboardHeight);
    }

    public void registerCategoryContainer(LinearLayout container) {
        setHeight(container, categoryHeight);
    }

    public void registerCategoryIndicator(EmojiCategoryPageIndicatorView indicator) {
        setHeight(indicator, indicatorHeight);
    }

    public void registerFunctionContainer(View container) {
        setHeight(container, functionHeight);
    }

    public void registerSeparator(View separator) {
        setHeight(separator, separatorHeight);
    }
}
