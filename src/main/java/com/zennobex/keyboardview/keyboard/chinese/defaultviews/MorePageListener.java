package com.zennobex.keyboardview.keyboard.chinese.defaultviews;

/**
 * Told when the strip's more button opens or closes the more page.
 */
public interface MorePageListener {
    void onMorePageOpened(boolean animated);

    void onMorePageClosed(boolean animated);
}
