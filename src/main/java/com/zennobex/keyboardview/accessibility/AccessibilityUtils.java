package com.zennobex.keyboardview.accessibility;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import com.zennobex.inputmethod.latin.SuggestedWords;

/**
 * Keeps the system's accessibility service state for the keyboard; init once with a context.
 */
public final class AccessibilityUtils {
    private static final AccessibilityUtils sInstance = new AccessibilityUtils();

    private AccessibilityManager mAccessibilityManager;
    /** The word auto-correction would put in place of the typed one, spoken with the space key. */
    private String mAutoCorrectionWord;
    private String mTypedWord;

    private AccessibilityUtils() {
    }

    public static AccessibilityUtils getInstance() {
        return sInstance;
    }

    public static void init(final Context context) {
        sInstance.mAccessibilityManager =
                (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
    }

    /** Keeps what auto-correction would do with the shown words, while touch exploration is on. */
    public void setAutoCorrection(final SuggestedWords suggestedWords) {
        final boolean spoken = mAccessibilityManager != null
                && mAccessibilityManager.isTouchExplorationEnabled();
        if (spoken && suggestedWords.mWillAutoCorrect && suggestedWords.size() > 1) {
            mTypedWord = suggestedWords.getWord(0);
            mAutoCorrectionWord = suggestedWords.getWord(1);
        } else {
            mTypedWord = null;
            mAutoCorrectionWord = null;
        }
    }
}
