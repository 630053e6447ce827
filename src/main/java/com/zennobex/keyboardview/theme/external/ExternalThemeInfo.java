/*
 * Gathers the look of one host-registered theme (colours, sizes, drawables, Lottie animations, a
 * render callback) in a single object whose only way in is the nested Builder. The Builder makes
 * the instance through the private constructor when it is created, each setter writes one field
 * straight into it and returns the builder for chaining, and build hands back that same instance.
 * Setters that take resource ids resolve them against the builder's context at the moment they are
 * called, and the pair setters merge a normal and a pressed resource into one state list. Readers
 * such as ExternalTheme only use the getters, which return the stored values, sentinels included.
 */
package com.zennobex.keyboardview.theme.external;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieTask;
import com.zennobex.keyboardview.keyboard.KeyboardRender;
import com.zennobex.keyboardview.theme.KeyboardTheme;

/**
 * A theme a host app registers (ExternalThemeManager), built with {@link Builder}. Values the host
 * does not set keep the "not supplied" value ThemeResources tests for: "unknown" for colours,
 * Float.MIN_VALUE for widths, -1 for ratios, Integer.MIN_VALUE for the other numbers, null for
 * drawables, animations and the typeface; ThemeResources then falls back to the theme style.
 */
public class ExternalThemeInfo {

    /** Makes the render that draws the keys of this theme. */
    public interface CreateKeyboardRenderCallback {
        /**
         * The info keeps only this callback; it is null unless setCreateKeyboardRenderCallback was
         * called, so a reader has to handle a missing render.
         */
        KeyboardRender onCreateKeyboardRender();
    }

    /** Starts loading a Lottie animation; each call starts a new load. */
    public interface CreateLottieTaskCallback {
        /**
         * Because the callback rather than a finished composition is stored, the animation is
         * loaded only when a reader asks for it, not when the theme is registered.
         */
        LottieTask<LottieComposition> onCreateLottieTask();
    }

    /** An animated drawable: where its composition comes from. */
    public static class LottieDrawableInfo {
        /**
         * The one piece of state a LottieDrawableInfo keeps; it is final, so a given info always
         * points at the same loader.
         */
        private final CreateLottieTaskCallback createLottieTaskCallback;

        /**
         * Building this object loads nothing; the composition is produced later, each time the
         * callback is invoked.
         */
        public LottieDrawableInfo(CreateLottieTaskCallback createLottieTaskCallback, float scale) {
            this.createLottieTaskCallback = createLottieTaskCallback;
        }

        /**
         * May return null when a null callback was passed to the constructor; no check is made
         * here.
         */
        public CreateLottieTaskCallback getCreateLottieTaskCallback() {
            return createLottieTaskCallback;
        }
    }

    /**
     * Fixed by the constructor and never changed; ExternalTheme reads it with Integer.parseInt, so
     * an id such as "42" becomes theme id 42 while a non-numeric id throws NumberFormatException
     * when the theme object is built.
     */
    private final String externalId;
    /**
     * Passed through unchanged as the theme name of the KeyboardTheme.
     */
    private final String themeName;
    /** A drawable resource id (Integer) or a Drawable. */
    private Object themePreviewImage;
    /**
     * Same Integer-or-Drawable convention as themePreviewImage; null until
     * setThemePreviewImageWithBorder is called.
     */
    private Object themePreviewImageWithBorder;
    /**
     * Starts at BOTH, and ExternalTheme passes it to its superclass unchanged.
     */
    private int borderMode = KeyboardTheme.BorderMode.BOTH;
    /**
     * Null until the builder sets it.
     */
    private CreateKeyboardRenderCallback createKeyboardRenderCallback;
    private Typeface typeface;

    /**
     * The builder stores colour strings exactly as the host passes them; nothing in this class
     * parses or checks them, so only the literal "unknown" reads as not supplied.
     */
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
    private String gesturePreviewTextColor = "unknown";
    private String gesturePreviewColor = "unknown";
    private String emojiCategoryPageIndicatorBackgroundColor = "unknown";
    private String emojiCategoryPageIndicatorForegroundColor = "unknown";
    private String emojiCategoryIconBackgroundColor = "unknown";
    private String emojiFunctionContainerBackgroundColor = "unknown";
    private String emojiSeparatorForegroundColor = "unknown";
    private String keyDeformableTextColor = "unknown";
    private String validTypedWordColor = "unknown";
    private String typedWordColor = "unknown";
    private String autoCorrectColor = "unknown";
    private String suggestedColor = "unknown";
    private String chineseSuggestionComposingTextColor = "unknown";
    private String uiTitleTextColor = "unknown";
    private String uiTextColor = "unknown";
    private String uiContentTextColor = "unknown";
    private String uiPositiveTextColor = "unknown";
    private String uiNegativeTextColor = "unknown";
    private String uiBottomLineColor = "unknown";
    private String uiIconColor = "unknown";
    private String uiFunctionEntryIconColor = "unknown";
    /**
     * Float.MIN_VALUE is the smallest positive float, not the most negative one, so a supplied
     * width of 0 still differs from the sentinel; readers must compare for equality, not test for
     * values at or below zero.
     */
    private float gestureTrailStartWidth = Float.MIN_VALUE;
    private float gestureTrailEndWidth = Float.MIN_VALUE;
    /**
     * -1 stands apart from any positive ratio, so a ratio such as 0.8 always counts as supplied.
     */
    private float keyLetterSizeRatio = -1F;
    private float keyLabelSizeRatio = -1F;
    private float keyPreviewTextRatio = -1F;
    /**
     * Integer.MIN_VALUE leaves 0 free as a real value, for example a fade-out delay of zero
     * milliseconds.
     */
    private int gestureTrailBodyRatio = Integer.MIN_VALUE;
    private int gestureTrailFadeoutStartDelay = Integer.MIN_VALUE;
    private int gestureTrailFadeoutDuration = Integer.MIN_VALUE;
    private int gestureTrailUpdateInterval = Integer.MIN_VALUE;
    /**
     * Each Drawable field stays null until a builder setter fills it; null is the "not supplied"
     * value for all of them.
     */
    private Drawable keyboardBackground;
    private Drawable keyPreviewBackground;
    private Drawable moreKeysKeyboardBackground;
    private Drawable gestureTrailDrawable;
    private Drawable suggestionStripViewBackground;
    private Drawable suggestionStripDivider;
    private Drawable suggestedWordSelectedBackground;
    private Drawable chineseSuggestionStripOpenMorePageButton;
    private Drawable chineseSuggestionStripCloseMorePageButton;
    private Drawable chineseSuggestionMorePageUpEnableButton;
    private Drawable chineseSuggestionMorePageUpDisableButton;
    private Drawable chineseSuggestionMorePageDownEnableButton;
    private Drawable chineseSuggestionMorePageDownDisableButton;
    private Drawable chineseSuggestionMorePageDeleteButton;
    private Drawable chineseSuggestionMorePageResetButton;
    private Drawable chineseSuggestionMorePageBackground;
    private Drawable chineseSuggestionComposingViewBackground;
    private Drawable uiBackground;
    private Drawable uiTitleBackground;
    private Drawable uiButtonBackground;
    private Drawable uiContentBackground;
    /**
     * Key icons follow the same rule: null means the theme style's icon is used instead.
     */
    private Drawable shiftKeyIcon;
    private Drawable shiftKeyShiftedIcon;
    private Drawable shiftKeyShiftedLockIcon;
    private Drawable deleteKeyIcon;
    private Drawable settingsKeyIcon;
    private Drawable shortcutKeyIcon;
    private Drawable spacesKeyIcon;
    private Drawable spaceKeyForNumberLayoutIcon;
    private Drawable tabKeyIcon;
    private Drawable emojiNormalKeyIcon;
    private Drawable emojiActionKeyIcon;
    private Drawable languageSwitchKeyIcon;
    private Drawable zwjKKeyIcon;
    private Drawable zwnjKeyIcon;
    private Drawable nextKeyIcon;
    private Drawable previousKeyIcon;
    private Drawable searchKeyIcon;
    private Drawable enterKeyIcon;
    private Drawable goKeyIcon;
    private Drawable sendKeyIcon;
    private Drawable doneKeyIcon;
    /**
     * There is one field per key kind whatever the border mode; the spacebar and more-keys fields
     * are filled through the state-list setters.
     */
    private Drawable keyBackground;
    private Drawable functionKeyBackground;
    private Drawable spacebarBackground;
    private Drawable moreKeysKeyBackground;
    /**
     * Single Lottie descriptions, null when absent.
     */
    private LottieDrawableInfo keyPreviewLottieBackground;
    private LottieDrawableInfo moreKeysKeyboardLottieBackground;
    private LottieDrawableInfo keyboardClickedEffectLottieDrawable;
    /**
     * Arrays of Lottie descriptions per key kind; null when absent, and when present it is the
     * very array the info holds, not a copy.
     */
    private LottieDrawableInfo[] keyLottieBackground;
    private LottieDrawableInfo[] functionKeyLottieBackground;
    private LottieDrawableInfo[] spacebarLottieBackground;
    private LottieDrawableInfo[] moreKeysKeyLottieBackground;

    /**
     * Private, so every instance comes from a Builder and starts with the defaults listed above;
     * only the id and name are fixed here.
     */
    private ExternalThemeInfo(String externalId, String themeName) {
        this.externalId = externalId;
        this.themeName = themeName;
    }

    /** The theme id of the registered theme is this id read as a number. */
    public String getExternalId() { return externalId; }
    public String getThemeName() { return themeName; }

    /** A drawable resource id (Integer) or a Drawable, for the border mode asked. */
    public Object getThemePreviewImage(boolean withBorder) {
        // Returns just the asked variant with no fallback: asking for the bordered image when only
        // the plain one was set yields null.
        return withBorder ? themePreviewImageWithBorder : themePreviewImage;
    }

    /**
     * BOTH unless setBorderMode changed it.
     */
    public int getBorderMode() { return borderMode; }
    /**
     * Null when no callback was set; this class supplies no default render.
     */
    public CreateKeyboardRenderCallback getCreateKeyboardRenderCallback() { return createKeyboardRenderCallback; }
    /**
     * Stays null unless something sets it; null is the "not supplied" value for the typeface.
     */
    public Typeface getTypeface() { return typeface; }
    /**
     * Colour getters return the stored string as is, which is "unknown" when the host never set
     * it.
     */
    public String getKeyTextColor() { return keyTextColor; }
    public String getKeyTextInactivatedColor() { return keyTextInactivatedColor; }
    public String getFunctionKeyTextColor() { return functionKeyTextColor; }
    public String getKeyHintLetterColor() { return keyHintLetterColor; }
    public String getKeyHintLabelColor() { return keyHintLabelColor; }
    public String getKeyShiftedLetterHintInactivatedColor() { return keyShiftedLetterHintInactivatedColor; }
    public String getKeyShiftedLetterHintActivatedColor() { return keyShiftedLetterHintActivatedColor; }
    public String getKeyPreviewTextColor() { return keyPreviewTextColor; }
    public String getLanguageOnSpacebarTextColor() { return languageOnSpacebarTextColor; }
    public String getGestureTrailColor() { return gestureTrailColor; }
    public String getGesturePreviewTextColor() { return gesturePreviewTextColor; }
    public String getGesturePreviewColor() { return gesturePreviewColor; }
    public String getEmojiCategoryPageIndicatorBackgroundColor() { return emojiCategoryPageIndicatorBackgroundColor; }
    public String getEmojiCategoryPageIndicatorForegroundColor() { return emojiCategoryPageIndicatorForegroundColor; }
    public String getEmojiCategoryIconBackgroundColor() { return emojiCategoryIconBackgroundColor; }
    public String getEmojiFunctionContainerBackgroundColor() { return emojiFunctionContainerBackgroundColor; }
    public String getEmojiSeparatorForegroundColor() { return emojiSeparatorForegroundColor; }
    public String getKeyDeformableTextColor() { return keyDeformableTextColor; }
    public String getValidTypedWordColor() { return validTypedWordColor; }
    public String getTypedWordColor() { return typedWordColor; }
    public String getAutoCorrectColor() { return autoCorrectColor; }
    public String getSuggestedColor() { return suggestedColor; }
    public String getChineseSuggestionComposingTextColor() { return chineseSuggestionComposingTextColor; }
    public String getUiTitleTextColor() { return uiTitleTextColor; }
    public String getUiTextColor() { return uiTextColor; }
    public String getUiContentTextColor() { return uiContentTextColor; }
    public String getUiPositiveTextColor() { return uiPositiveTextColor; }
    public String getUiNegativeTextColor() { return uiNegativeTextColor; }
    public String getUiBottomLineColor() { return uiBottomLineColor; }
    public String getUiIconColor() { return uiIconColor; }
    public String getUiFunctionEntryIconColor() { return uiFunctionEntryIconColor; }
    /**
     * Sizes and timing values come back as stored, sentinel included, so each caller compares
     * against Float.MIN_VALUE, -1 or Integer.MIN_VALUE before using them.
     */
    public float getGestureTrailStartWidth() { return gestureTrailStartWidth; }
    public float getGestureTrailEndWidth() { return gestureTrailEndWidth; }
    public float getKeyLetterSizeRatio() { return keyLetterSizeRatio; }
    public float getKeyLabelSizeRatio() { return keyLabelSizeRatio; }
    public float getKeyPreviewTextRatio() { return keyPreviewTextRatio; }
    public int getGestureTrailBodyRatio() { return gestureTrailBodyRatio; }
    public int getGestureTrailFadeoutStartDelay() { return gestureTrailFadeoutStartDelay; }
    public int getGestureTrailFadeoutDuration() { return gestureTrailFadeoutDuration; }
    public int getGestureTrailUpdateInterval() { return gestureTrailUpdateInterval; }
    /**
     * Drawable getters return the stored object itself, not a copy, so every caller receives the
     * same instance.
     */
    public Drawable getKeyboardBackground() { return keyboardBackground; }
    public Drawable getKeyPreviewBackground() { return keyPreviewBackground; }
    public Drawable getMoreKeysKeyboardBackground() { return moreKeysKeyboardBackground; }
    public Drawable getGestureTrailDrawable() { return gestureTrailDrawable; }
    public Drawable getSuggestionStripViewBackground() { return suggestionStripViewBackground; }
    public Drawable getSuggestionStripDivider() { return suggestionStripDivider; }
    public Drawable getSuggestedWordSelectedBackground() { return suggestedWordSelectedBackground; }
    public Drawable getChineseSuggestionStripOpenMorePageButton() { return chineseSuggestionStripOpenMorePageButton; }
    public Drawable getChineseSuggestionStripCloseMorePageButton() { return chineseSuggestionStripCloseMorePageButton; }
    public Drawable getChineseSuggestionMorePageUpEnableButton() { return chineseSuggestionMorePageUpEnableButton; }
    public Drawable getChineseSuggestionMorePageUpDisableButton() { return chineseSuggestionMorePageUpDisableButton; }
    public Drawable getChineseSuggestionMorePageDownEnableButton() { return chineseSuggestionMorePageDownEnableButton; }
    public Drawable getChineseSuggestionMorePageDownDisableButton() { return chineseSuggestionMorePageDownDisableButton; }
    public Drawable getChineseSuggestionMorePageDeleteButton() { return chineseSuggestionMorePageDeleteButton; }
    public Drawable getChineseSuggestionMorePageResetButton() { return chineseSuggestionMorePageResetButton; }
    public Drawable getChineseSuggestionMorePageBackground() { return chineseSuggestionMorePageBackground; }
    public Drawable getChineseSuggestionComposingViewBackground() { return chineseSuggestionComposingViewBackground; }
    public Drawable getUiBackground() { return uiBackground; }
    public Drawable getUiTitleBackground() { return uiTitleBackground; }
    public Drawable getUiButtonBackground() { return uiButtonBackground; }
    public Drawable getUiContentBackground() { return uiContentBackground; }
    public Drawable getShiftKeyIcon() { return shiftKeyIcon; }
    public Drawable getShiftKeyShiftedIcon() { return shiftKeyShiftedIcon; }
    public Drawable getShiftKeyShiftedLockIcon() { return shiftKeyShiftedLockIcon; }
    public Drawable getDeleteKeyIcon() { return deleteKeyIcon; }
    public Drawable getSettingsKeyIcon() { return settingsKeyIcon; }
    public Drawable getShortcutKeyIcon() { return shortcutKeyIcon; }
    public Drawable getSpacesKeyIcon() { return spacesKeyIcon; }
    public Drawable getSpaceKeyForNumberLayoutIcon() { return spaceKeyForNumberLayoutIcon; }
    public Drawable getTabKeyIcon() { return tabKeyIcon; }
    public Drawable getEmojiNormalKeyIcon() { return emojiNormalKeyIcon; }
    public Drawable getEmojiActionKeyIcon() { return emojiActionKeyIcon; }
    public Drawable getLanguageSwitchKeyIcon() { return languageSwitchKeyIcon; }
    public Drawable getZwjKKeyIcon() { return zwjKKeyIcon; }
    public Drawable getZwnjKeyIcon() { return zwnjKeyIcon; }
    public Drawable getNextKeyIcon() { return nextKeyIcon; }
    public Drawable getPreviousKeyIcon() { return previousKeyIcon; }
    public Drawable getSearchKeyIcon() { return searchKeyIcon; }
    public Drawable getEnterKeyIcon() { return enterKeyIcon; }
    public Drawable getGoKeyIcon() { return goKeyIcon; }
    public Drawable getSendKeyIcon() { return sendKeyIcon; }
    public Drawable getDoneKeyIcon() { return doneKeyIcon; }

    // The host gives one key background for both border modes.
    public Drawable getKeyBackground(boolean isKeyBorderEnabled) { return keyBackground; }
    /**
     * The flag goes unread here too, so a bordered and a borderless layout get the same function
     * key drawable.
     */
    public Drawable getFunctionKeyBackground(boolean isKeyBorderEnabled) { return functionKeyBackground; }
    public Drawable getSpacebarBackground(boolean isKeyBorderEnabled) { return spacebarBackground; }
    public Drawable getMoreKeysKeyBackground(boolean isKeyBorderEnabled) { return moreKeysKeyBackground; }
    /**
     * Returns the stored description or null; no loading happens until its callback is invoked.
     */
    public LottieDrawableInfo getKeyPreviewLottieBackground() { return keyPreviewLottieBackground; }
    public LottieDrawableInfo getMoreKeysKeyboardLottieBackground() { return moreKeysKeyboardLottieBackground; }
    public LottieDrawableInfo getKeyboardClickedEffectLottieDrawable() { return keyboardClickedEffectLottieDrawable; }
    /**
     * As with the plain backgrounds, the flag is ignored and the same stored array is returned for
     * both border modes.
     */
    public LottieDrawableInfo[] getKeyLottieBackground(boolean isKeyBorderEnabled) { return keyLottieBackground; }
    public LottieDrawableInfo[] getFunctionKeyLottieBackground(boolean isKeyBorderEnabled) { return functionKeyLottieBackground; }
    public LottieDrawableInfo[] getSpacebarLottieBackground(boolean isKeyBorderEnabled) { return spacebarLottieBackground; }
    public LottieDrawableInfo[] getMoreKeysKeyLottieBackground(boolean isKeyBorderEnabled) { return moreKeysKeyLottieBackground; }
    /**
     * One builder owns exactly one info object, made when the builder is constructed. build
     * returns it without copying, so setters called after build still change the object already
     * handed out, and two build calls return the same instance.
     */
    public static class Builder {
        /**
         * Resources are resolved through this context when each setter runs, so the drawables
         * reflect its theme and configuration at that moment.
         */
        private final Context context;
        private final ExternalThemeInfo info;

        /**
         * The id and name are set only here and cannot be changed afterwards; the id should be
         * numeric for ExternalTheme to accept it.
         */
        public Builder(Context context, String externalId, String themeName) {
            this.context = context;
            this.info = new ExternalThemeInfo(externalId, themeName);
        }

        /** {normal, pressed} drawable resources as one state list. */
        private Drawable createStateListDrawable(int[] resIds) {
            // A StateListDrawable takes the first state set that matches, so the pressed entry has
            // to be added before the catch-all entry.
            StateListDrawable states = new StateListDrawable();
            // Index 1 is the pressed drawable; an array shorter than two elements throws
            // ArrayIndexOutOfBoundsException here.
            states.addState(new int[]{android.R.attr.state_pressed}, ContextCompat.getDrawable(context, resIds[1]));
            // An empty state set matches every state, so this entry acts as the fallback; added
            // first, it would hide the pressed look. With {normalId, pressedId} a touched key
            // shows pressedId and shows normalId otherwise.
            states.addState(new int[]{}, ContextCompat.getDrawable(context, resIds[0]));
            return states;
        }

        /**
         * The value is stored without being checked against the BorderMode constants.
         */
        public Builder setBorderMode(int borderMode) { info.borderMode = borderMode; return this; }
        public Builder setCreateKeyboardRenderCallback(CreateKeyboardRenderCallback callback) { info.createKeyboardRenderCallback = callback; return this; }
        /**
         * Stores the id as a boxed Integer, so getThemePreviewImage(false) then returns an
         * Integer, not a Drawable.
         */
        public Builder setThemePreviewImage(int resId) { info.themePreviewImage = resId; return this; }
        public Builder setThemePreviewImageWithBorder(int resId) { info.themePreviewImageWithBorder = resId; return this; }
        /**
         * Stored as given; passing null resets the field to its "not supplied" value.
         */
        public Builder setKeyboardBackground(Drawable drawable) { info.keyboardBackground = drawable; return this; }
        /**
         * The state list is built at once from the two resource ids, so later resource changes do
         * not reach it.
         */
        public Builder setSpacebarBackground(int[] normalAndPressedResIds) { info.spacebarBackground = createStateListDrawable(normalAndPressedResIds); return this; }
        public Builder setKeyPreviewBackground(Drawable drawable) { info.keyPreviewBackground = drawable; return this; }
        public Builder setMoreKeysKeyboardBackground(Drawable drawable) { info.moreKeysKeyboardBackground = drawable; return this; }
        /**
         * Same {normal, pressed} rule as the spacebar: index 0 is normal, index 1 is pressed.
         */
        public Builder setMoreKeysKeyBackground(int[] normalAndPressedResIds) { info.moreKeysKeyBackground = createStateListDrawable(normalAndPressedResIds); return this; }
        public Builder setSuggestionStripViewBackground(Drawable drawable) { info.suggestionStripViewBackground = drawable; return this; }
        public Builder setChineseSuggestionMorePageBackground(Drawable drawable) { info.chineseSuggestionMorePageBackground = drawable; return this; }
        public Builder setChineseSuggestionComposingViewBackground(Drawable drawable) { info.chineseSuggestionComposingViewBackground = drawable; return this; }
        /**
         * The drawable is resolved now through ContextCompat.getDrawable; an id that does not
         * exist throws Resources.NotFoundException at this call, not later at draw time.
         */
        public Builder setChineseSuggestionStripOpenMorePageButton(int resId) { info.chineseSuggestionStripOpenMorePageButton = ContextCompat.getDrawable(context, resId); return this; }
        public Builder setChineseSuggestionStripCloseMorePageButton(int resId) { info.chineseSuggestionStripCloseMorePageButton = ContextCompat.getDrawable(context, resId); return this; }
        public Builder setChineseSuggestionMorePageUpEnableButton(int resId) { info.chineseSuggestionMorePageUpEnableButton = ContextCompat.getDrawable(context, resId); return this; }
        public Builder setChineseSuggestionMorePageUpDisableButton(int resId) { info.chineseSuggestionMorePageUpDisableButton = ContextCompat.getDrawable(context, resId); return this; }
        public Builder setChineseSuggestionMorePageDownEnableButton(int resId) { info.chineseSuggestionMorePageDownEnableButton = ContextCompat.getDrawable(context, resId); return this; }
        public Builder setChineseSuggestionMorePageDownDisableButton(int resId) { info.chineseSuggestionMorePageDownDisableButton = ContextCompat.getDrawable(context, resId); return this; }
        public Builder setChineseSuggestionMorePageDeleteButton(int resId) { info.chineseSuggestionMorePageDeleteButton = ContextCompat.getDrawable(context, resId); return this; }
        public Builder setChineseSuggestionMorePageResetButton(int resId) { info.chineseSuggestionMorePageResetButton = ContextCompat.getDrawable(context, resId); return this; }
        /**
         * Colour setters store the string untouched; passing "unknown" makes the value count as
         * not supplied again.
         */
        public Builder setKeyTextColor(String color) { info.keyTextColor = color; return this; }
        public Builder setFunctionKeyTextColor(String color) { info.functionKeyTextColor = color; return this; }
        public Builder setLanguageOnSpacebarTextColor(String color) { info.languageOnSpacebarTextColor = color; return this; }
        public Builder setKeyHintLabelColor(String color) { info.keyHintLabelColor = color; return this; }
        public Builder setKeyHintLetterColor(String color) { info.keyHintLetterColor = color; return this; }
        public Builder setKeyTextInactivatedColor(String color) { info.keyTextInactivatedColor = color; return this; }
        public Builder setKeyShiftedLetterHintActivatedColor(String color) { info.keyShiftedLetterHintActivatedColor = color; return this; }
        public Builder setKeyShiftedLetterHintInactivatedColor(String color) { info.keyShiftedLetterHintInactivatedColor = color; return this; }
        public Builder setKeyPreviewTextColor(String color) { info.keyPreviewTextColor = color; return this; }
        public Builder setEmojiCategoryPageIndicatorForegroundColor(String color) { info.emojiCategoryPageIndicatorForegroundColor = color; return this; }
        public Builder setEmojiCategoryPageIndicatorBackgroundColor(String color) { info.emojiCategoryPageIndicatorBackgroundColor = color; return this; }
        public Builder setChineseSuggestionComposingTextColor(String color) { info.chineseSuggestionComposingTextColor = color; return this; }
        public Builder setUiIconColor(String color) { info.uiIconColor = color; return this; }
        public Builder setUiFunctionEntryIconColor(String color) { info.uiFunctionEntryIconColor = color; return this; }
        /**
         * The names of these four setters differ from their fields: SuggestedText fills
         * suggestedColor, SuggestedAutoCorrect fills autoCorrectColor, SuggestedValidTypedWord
         * fills validTypedWordColor, SuggestedTypedWord fills typedWordColor.
         */
        public Builder setSuggestedTextColor(String color) { info.suggestedColor = color; return this; }
        public Builder setSuggestedAutoCorrectColor(String color) { info.autoCorrectColor = color; return this; }
        public Builder setSuggestedValidTypedWordColor(String color) { info.validTypedWordColor = color; return this; }
        public Builder setSuggestedTypedWordColor(String color) { info.typedWordColor = color; return this; }

        /**
         * No checks run here; whatever has not been set keeps its sentinel default.
         */
        public ExternalThemeInfo build() {
            return info;
        }
    }
}
