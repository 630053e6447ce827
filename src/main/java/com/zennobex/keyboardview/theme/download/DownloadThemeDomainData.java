/*
 * Holds one theme's colours, size ratios and gesture-trail numbers as Gson fills them from a JSON
 * object, and hands them out through getters. Gson uses the implicit no-argument constructor, so
 * every field starts at its initializer and is overwritten only when its key appears. The class
 * has no setters and no logic: callers get either the file's values or the initial ones, with
 * colours left as unparsed strings.
 */
package com.zennobex.keyboardview.theme.download;

/**
 * The "data" file of a downloaded theme folder, read with Gson. Keys are the field names, for
 * example {"keyTextColor":"#FFFFFF","keyLetterSizeRatio":0.5}. A key the file leaves out keeps
 * the "not supplied" value its reader tests for: "unknown" for colours, -1 for ratios,
 * Float.MIN_VALUE for widths and Integer.MIN_VALUE for the other numbers.
 */
public class DownloadThemeDomainData {

    /**
     * Colour strings are stored exactly as written in the JSON, such as "#FFFFFF". Nothing here
     * checks that they parse, so a bad value only shows up when a reader parses it.
     */
    private String keyboardBackgroundColor = "unknown";
    private String keyTextColor = "unknown";
    private String keyTextInactivatedColor = "unknown";
    private String functionKeyTextColor = "unknown";
    private String keyHintLetterColor = "unknown";
    private String keyHintLabelColor = "unknown";
    private String keyShiftedLetterHintInactivatedColor = "unknown";
    private String keyShiftedLetterHintActivatedColor = "unknown";
    private String keyPreviewTextColor = "unknown";
    private String languageOnSpacebarTextColor = "unknown";
    private String gestureTrailColor = "unknown";
    private String emojiCategoryPageIndicatorBackgroundColor = "unknown";
    private String emojiCategoryPageIndicatorForegroundColor = "unknown";
    private String emojiCategoryIconBackgroundColor = "unknown";
    private String emojiFunctionContainerBackgroundColor = "unknown";
    private String emojiSeparatorColor = "unknown";
    private String keyDeformableTextColor = "unknown";
    /**
     * Gson reads JSON numbers such as 0.5 into these floats. An integer literal such as 1 is also
     * accepted and becomes 1.0.
     */
    private float keyLetterSizeRatio = -1;
    private float keyLabelSizeRatio = -1;
    private float keyPreviewTextRatio = -1;
    private String uiTitleTextColor = "unknown";
    private String uiTextColor = "unknown";
    private String uiContentTextColor = "unknown";
    private String uiPositiveTextColor = "unknown";
    private String uiNegativeTextColor = "unknown";
    private String uiBottomLineColor = "unknown";
    private String uiIconColor = "unknown";
    private String uiFunctionEntryIconColor = "unknown";
    /**
     * These widths are doubles, although their placeholder is a float constant. Float.MIN_VALUE
     * widens exactly to about 1.4e-45 as a double, so a reader that casts back to float recovers
     * Float.MIN_VALUE and can compare against it.
     */
    private double gestureTrailStartWidth = Float.MIN_VALUE;
    private double gestureTrailEndWidth = Float.MIN_VALUE;
    /**
     * A fractional JSON value such as 2.5 in any of these int fields makes Gson's parse fail as a
     * whole rather than rounding. No object is then produced for any field.
     */
    private int gestureTrailBodyRatio = Integer.MIN_VALUE;
    private int gestureTrailFadeoutStartDelay = Integer.MIN_VALUE;
    private int gestureTrailFadeoutDuration = Integer.MIN_VALUE;
    private int gestureTrailUpdateInterval = Integer.MIN_VALUE;
    private String validTypedWordColor = "unknown";
    private String typedWordColor = "unknown";
    private String autoCorrectColor = "unknown";
    private String suggestedColor = "unknown";
    private String chineseSuggestionComposingTextColor = "unknown";
    private String chineseSuggestionMorePageBackgroundColor = "unknown";

    /**
     * Getters return the stored values unchanged and do not convert colours. A file that literally
     * contains "unknown" for a colour is indistinguishable from one that omits the key.
     */
    public String getKeyboardBackgroundColor() {
        return keyboardBackgroundColor;
    }

    public String getKeyTextColor() {
        return keyTextColor;
    }

    public String getKeyTextInactivatedColor() {
        return keyTextInactivatedColor;
    }

    public String getFunctionKeyTextColor() {
        return functionKeyTextColor;
    }

    public String getKeyHintLetterColor() {
        return keyHintLetterColor;
    }

    public String getKeyHintLabelColor() {
        return keyHintLabelColor;
    }

    public String getKeyShiftedLetterHintInactivatedColor() {
        return keyShiftedLetterHintInactivatedColor;
    }

    public String getKeyShiftedLetterHintActivatedColor() {
        return keyShiftedLetterHintActivatedColor;
    }

    public String getKeyPreviewTextColor() {
        return keyPreviewTextColor;
    }

    public String getLanguageOnSpacebarTextColor() {
        return languageOnSpacebarTextColor;
    }

    public String getGestureTrailColor() {
        return gestureTrailColor;
    }

    public String getEmojiCategoryPageIndicatorBackgroundColor() {
        return emojiCategoryPageIndicatorBackgroundColor;
    }

    public String getEmojiCategoryPageIndicatorForegroundColor() {
        return emojiCategoryPageIndicatorForegroundColor;
    }

    public String getEmojiCategoryIconBackgroundColor() {
        return emojiCategoryIconBackgroundColor;
    }

    public String getEmojiFunctionContainerBackgroundColor() {
        return emojiFunctionContainerBackgroundColor;
    }

    public String getEmojiSeparatorColor() {
        return emojiSeparatorColor;
    }

    public String getKeyDeformableTextColor() {
        return keyDeformableTextColor;
    }

    public float getKeyLetterSizeRatio() {
        return keyLetterSizeRatio;
    }

    public float getKeyLabelSizeRatio() {
        return keyLabelSizeRatio;
    }

    public float getKeyPreviewTextRatio() {
        return keyPreviewTextRatio;
    }

    public String getUiTitleTextColor() {
        return uiTitleTextColor;
    }

    public String getUiTextColor() {
        return uiTextColor;
    }

    public String getUiContentTextColor() {
        return uiContentTextColor;
    }

    public String getUiPositiveTextColor() {
        return uiPositiveTextColor;
    }

    public String getUiNegativeTextColor() {
        return uiNegativeTextColor;
    }

    public String getUiBottomLineColor() {
        return uiBottomLineColor;
    }

    public String getUiIconColor() {
        return uiIconColor;
    }

    public String getUiFunctionEntryIconColor() {
        return uiFunctionEntryIconColor;
    }

    /**
     * Returned as the stored double, so a width written as 12 in the JSON comes back as 12.0. A
     * reader wanting a float has to cast.
     */
    public double getGestureTrailStartWidth() {
        return gestureTrailStartWidth;
    }

    public double getGestureTrailEndWidth() {
        return gestureTrailEndWidth;
    }

    /**
     * The placeholder here is Integer.MIN_VALUE, -2147483648, so a reader has to test for it
     * before doing arithmetic. For example, subtracting 1 from it wraps around to 2147483647.
     */
    public int getGestureTrailBodyRatio() {
        return gestureTrailBodyRatio;
    }

    public int getGestureTrailFadeoutStartDelay() {
        return gestureTrailFadeoutStartDelay;
    }

    public int getGestureTrailFadeoutDuration() {
        return gestureTrailFadeoutDuration;
    }

    public int getGestureTrailUpdateInterval() {
        return gestureTrailUpdateInterval;
    }

    public String getValidTypedWordColor() {
        return validTypedWordColor;
    }

    public String getTypedWordColor() {
        return typedWordColor;
    }

    public String getAutoCorrectColor() {
        return autoCorrectColor;
    }

    public String getSuggestedColor() {
        return suggestedColor;
    }

    public String getChineseSuggestionComposingTextColor() {
        return chineseSuggestionComposingTextColor;
    }

    public String getChineseSuggestionMorePageBackgroundColor() {
        return chineseSuggestionMorePageBackgroundColor;
    }
}
