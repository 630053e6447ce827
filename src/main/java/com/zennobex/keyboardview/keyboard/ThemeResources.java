/*
 * Resolves how the keyboard looks for one KeyboardTheme: colors, sizes, gesture-trail numbers,
 * fonts, key backgrounds, key icons and UI-module drawables. Each public getter switches on the
 * theme type and hands an integer id or key name to a per-type helper, which reads the matching
 * field from the download or external theme's info object. A helper that has no value returns a
 * marker ("unknown", Float.MIN_VALUE, Integer.MIN_VALUE, -1F or null), and the getter then falls
 * back to the caller's default or to attributes of the theme's Android style. Lottie animations
 * are wrapped in LottieDrawable or StateListDrawable, and the last animation info built is kept
 * until takeLottieInfo or takeLottieInfos collects it.
 */
package com.zennobex.keyboardview.keyboard;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.zennobex.Agent;
import com.zennobex.common.utils.BitmapUtils;
import com.zennobex.inputmethod.latin.settings.Settings;
import com.zennobex.inputmethod.latin.utils.ResourceUtils;
import com.zennobex.keyboardview.R;
import com.zennobex.keyboardview.keyboard.internal.KeyboardIconsSet;
import com.zennobex.keyboardview.theme.KeyboardTheme;
import com.zennobex.keyboardview.theme.download.DownloadTheme;
import com.zennobex.keyboardview.theme.external.ExternalTheme;
import com.zennobex.keyboardview.theme.external.ExternalThemeInfo;

// Theme types: 0 = base, 1 = custom, 2 = download, 3 = external.
public class ThemeResources {
    /**
     * Returned by getStyledDrawable whenever the theme style has no uiModuleStyle. It is one
     * static instance, so every such caller gets the same object, and changing its bounds or alpha
     * changes it for all of them.
     */
    private static final Drawable EMPTY_DRAWABLE = new ColorDrawable(Color.TRANSPARENT);

    /**
     * Fixed for the life of this object; every getter re-reads its type, so a theme change needs a
     * new ThemeResources.
     */
    private final KeyboardTheme theme;
    /**
     * Animation info from the latest createLottieDrawable call, held so the caller can collect it
     * with takeLottieInfo; a later call overwrites it.
     */
    private ExternalThemeInfo.LottieDrawableInfo lottieInfo;
    /**
     * Per-state animation infos from the latest createStateListDrawable call, collected with
     * takeLottieInfos and overwritten by the next call.
     */
    private ExternalThemeInfo.LottieDrawableInfo[] lottieInfos;

    /**
     * Captures whatever theme KeyboardSwitcher holds at construction time; a later theme switch
     * does not reach this instance.
     */
    public ThemeResources() {
        this.theme = KeyboardSwitcher.getInstance().getKeyboardTheme();
    }

    public ThemeResources(KeyboardTheme theme) {
        this.theme = theme;
    }

    /**
     * Only download and external themes define widths (ids 0 and 1 in their helpers); all other
     * types return Float.MIN_VALUE, which getFloatOrDefault treats as "no value".
     */
    private float getThemeWidth(int valueId) {
        switch (theme.getThemeType()) {
            case KeyboardTheme.ThemeType.EXTERNAL: {
                return getExternalFloat(valueId);
            }
            case KeyboardTheme.ThemeType.DOWNLOAD: {
                return getDownloadFloat(valueId);
            }
            default:
                return Float.MIN_VALUE;
        }
    }

    /**
     * Integer counterpart of getThemeWidth: ids 0 to 3 reach the download or external helpers, and
     * any other type yields Integer.MIN_VALUE as the "absent" marker.
     */
    private int getThemeInt(int valueId) {
        switch (theme.getThemeType()) {
            case KeyboardTheme.ThemeType.EXTERNAL: {
                return getExternalInt(valueId);
            }
            case KeyboardTheme.ThemeType.DOWNLOAD: {
                return getDownloadInt(valueId);
            }
            default:
                return Integer.MIN_VALUE;
        }
    }

    /**
     * Returns -1F, the "no ratio" marker, for base themes; custom themes also always end at -1F
     * because getCustomRatio returns it for every id.
     */
    private float getThemeRatio(int ratioId) {
        switch (theme.getThemeType()) {
            case KeyboardTheme.ThemeType.CUSTOM: {
                return getCustomRatio(ratioId);
            }
            case KeyboardTheme.ThemeType.DOWNLOAD: {
                return getDownloadRatio(ratioId);
            }
            case KeyboardTheme.ThemeType.EXTERNAL: {
                return getExternalRatio(ratioId);
            }
            default:
                return -1F;
        }
    }

    /**
     * Returns the theme's color text for colorId, or the literal "unknown" when the type or id has
     * none; callers compare against that exact string before parsing.
     */
    private String getThemeColorText(int colorId) {
        switch (theme.getThemeType()) {
            case KeyboardTheme.ThemeType.CUSTOM: {
                return getCustomColor(colorId);
            }
            case KeyboardTheme.ThemeType.DOWNLOAD: {
                return getDownloadString(colorId);
            }
            case KeyboardTheme.ThemeType.EXTERNAL: {
                return getExternalString(colorId);
            }
            default:
                return "unknown";
        }
    }

    /**
     * The base theme is the LOCAL type, which has no per-type helpers and so always falls through
     * to defaults in the getters below.
     */
    public boolean isBaseTheme() {
        return theme.getThemeType() == KeyboardTheme.ThemeType.LOCAL;
    }

    public boolean isCustomTheme() {
        return theme.getThemeType() == KeyboardTheme.ThemeType.CUSTOM;
    }

    /**
     * Float.MIN_VALUE is the smallest positive float, not the most negative, and serves here as
     * the "absent" marker. The theme value wins, then resFraction, then 0. A theme width of
     * exactly Float.MIN_VALUE is read as absent.
     */
    public float getFloatOrDefault(int valueId, float resFraction) {
        float floatValue = getThemeWidth(valueId);
        if (floatValue != Float.MIN_VALUE) {
            return floatValue;
        }
        if (resFraction != Float.MIN_VALUE) {
            return resFraction;
        }
        return 0F;
    }

    /**
     * Same three-step precedence as getFloatOrDefault, using Integer.MIN_VALUE as the marker:
     * theme value, then defaultInt, then 0.
     */
    public int getIntOrDefault(int valueId, int defaultInt) {
        int intValue = getThemeInt(valueId);
        if (intValue != Integer.MIN_VALUE) {
            return intValue;
        }
        if (defaultInt != Integer.MIN_VALUE) {
            return defaultInt;
        }
        return 0;
    }

    /**
     * The theme ratio is applied to defaultInt when ResourceUtils accepts it as a fraction;
     * otherwise refSize is tried the same way; otherwise dimensionPixelSize is returned unchanged.
     * Example: defaultInt 45 with ratio 0.5 gives 22.5, and the int cast truncates it to 22.
     */
    public int getSizeFromRatio(int ratioId, int defaultInt, float refSize, int dimensionPixelSize) {
        float fraction = getThemeRatio(ratioId);
        if (ResourceUtils.isValidFraction(fraction)) {
            return (int) ((float) defaultInt * fraction);
        }
        if (ResourceUtils.isValidFraction(refSize)) {
            return (int) ((float) defaultInt * refSize);
        }
        return dimensionPixelSize;
    }

    /**
     * Theme color text is parsed first. Any exception from Color.parseColor, such as a malformed
     * string, is only logged, and the method falls through to the defaults.
     */
    public int getColorOrDefault(int colorId, int defaultColor, int resColor) {
        String color = getThemeColorText(colorId);
        if (!"unknown".equals(color)) {
            try {
                return Color.parseColor(color);
            } catch (Exception e) {
                Log.e("Resourcehelper", "error theme color = " + color);
            }
        }
        // Zero counts as "no default", so a fully transparent 0x00000000 default cannot be chosen
        // this way and resColor is returned instead.
        if (defaultColor != 0) {
            return  defaultColor;
        }
        return resColor;
    }

    /**
     * Precedence: theme fraction of areaSize, then minBoundary as a pixel size if ResourceUtils
     * accepts it, then maxBoundary as a fraction of areaSize, then defaultInt. Example: areaSize
     * 200 with theme ratio 0.3 gives 60; with no ratio and an invalid minBoundary, maxBoundary
     * 0.25 gives 50.
     */
    public int getSizeOrDefault(int ratioId, int areaSize, int minBoundary,
            float maxBoundary, int defaultInt) {
        float fraction = getThemeRatio(ratioId);
        if (ResourceUtils.isValidFraction(fraction)) {
            return (int) ((float) areaSize * fraction);
        }
        if (ResourceUtils.isValidDimensionPixelSize(minBoundary)) {
            return minBoundary;
        }
        if (ResourceUtils.isValidFraction(maxBoundary)) {
            return (int) ((float) areaSize * maxBoundary);
        }
        return defaultInt;
    }

    /**
     * Reads UI-module colors, ids 18 to 24 and 31. Download and external themes map them to info
     * fields, and anything else, or an id they lack, falls back to the color attribute that
     * getUiAttrId gives for the same id.
     */
    public int getThemeColor(int colorId, Context context) {
        String colorText;
        switch (theme.getThemeType()) {
            case KeyboardTheme.ThemeType.DOWNLOAD: {
                colorText = getDownloadUiColor(colorId);
                break;
            }
            case KeyboardTheme.ThemeType.EXTERNAL: {
                colorText = getUiColor(colorId);
                break;
            }
            default:
                colorText = "unknown";
        }
        if ("unknown".equals(colorText)) {
            return resolveColorAttr(context, getUiAttrId(colorId));
        }
        // Unlike getColorOrDefault, there is no try/catch here, so a malformed theme string
        // propagates as an exception from Color.parseColor.
        return Color.parseColor(colorText);
    }

    /**
     * Looks up the uiModuleStyle reference inside the theme's style and reads colorAttr from it.
     * With no such style, Android's darker_gray is returned.
     */
    private int resolveColorAttr(Context context, int colorAttr) {
        int uiStyle = getResourceIdFromStyle(context, theme.getStyleId(), R.attr.uiModuleStyle);
        if (uiStyle == -1) {
            return ContextCompat.getColor(context, android.R.color.darker_gray);
        }
        return getStyleColor(context, uiStyle, colorAttr);
    }

    /**
     * Returns a drawable resource id, not a drawable. The preview comes from the theme style's
     * keyboardStyle and is picked by the current border mode.
     */
    public int getPreviewImageRes(Context context) {
        int styleId = theme.getStyleId();
        boolean isKeyBorderEnabled = isKeyBorderEnabled();
        int keyboardStyle = getResourceIdFromStyle(context, styleId, R.attr.keyboardStyle);
        // -1 comes from getResourceIdFromStyle when the attribute is missing; transparent is then
        // used as a harmless resource id so callers always get something they can load.
        if (styleId == -1 || keyboardStyle == -1) {
            return android.R.color.transparent;
        }
        // Border mode decides which of the two preview attributes is read; no fallback to the
        // other attribute is tried.
        int previewImageRes = getResourceIdFromStyle(context, keyboardStyle,
                (isKeyBorderEnabled ? R.attr.themePreviewImageWithBorder :
                        R.attr.themePreviewImage));
        if (previewImageRes == -1) {
            return android.R.color.transparent;
        }
        return previewImageRes;
    }

    public int getStyleColor(Context context, int styleRes, int styleAttr) {
        int[] attr = new int[]{styleAttr};
        TypedArray a = context.obtainStyledAttributes(styleRes, attr);
        // The attr array has one element, so indexOfValue always gives index 0; darker_gray is
        // returned when the style lacks the attribute.
        int result = a.getColor(indexOfValue(attr, styleAttr),
                ContextCompat.getColor(context, android.R.color.darker_gray));
        // TypedArray instances are pooled by the framework and must be recycled once read.
        a.recycle();
        return result;
    }

    /**
     * Precedence is theme font, then baseTypeface, then defaultTypeface. Base and custom themes
     * never supply a font here.
     */
    public Typeface getTypeface(Typeface baseTypeface, Typeface defaultTypeface) {
        Typeface themeTypeface = null;
        // Each theme type has its own font source; LOCAL matches no case, so themeTypeface stays
        // null and the caller's typefaces decide.
        switch (theme.getThemeType()) {
            case KeyboardTheme.ThemeType.CUSTOM: {
                themeTypeface = getCustomFont();
                break;
            }
            case KeyboardTheme.ThemeType.DOWNLOAD: {
                themeTypeface = getDownloadFont();
                break;
            }
            case KeyboardTheme.ThemeType.EXTERNAL: {
                themeTypeface = getExternalFont();
                break;
            }
        }
        if (themeTypeface != null) {
            return themeTypeface;
        }
        if (baseTypeface != null) {
            return baseTypeface;
        }
        return defaultTypeface;
    }

    /**
     * A theme drawable for drawableId wins. Otherwise defaultRes is loaded from resources, so the
     * result is null only if that load also gives null.
     */
    public Drawable getDrawableOrDefault(int drawableId, Context context, int defaultRes) {
        Drawable drawable = getThemeIconDrawable(drawableId);
        if (drawable == null) {
            return ContextCompat.getDrawable(context, defaultRes);
        }
        return drawable;
    }

    /**
     * bgId picks the key kind: 0 and 5 normal keys, 1 functional keys, 2 the spacebar. The theme's
     * own background wins; otherwise keyboardViewAttr, the KeyboardView styled attributes, is
     * read.
     */
    public Drawable getKeyBackground(int bgId, TypedArray keyboardViewAttr) {
        boolean isKeyBorderEnabled = isKeyBorderEnabled();
        // For download and external themes, this may be a StateListDrawable built from Lottie
        // infos, which also records them in lottieInfos.
        Drawable themeDrawable = getThemeDrawable(bgId, isKeyBorderEnabled);
        if (themeDrawable != null) {
            return themeDrawable;
        }

        int styleableId;
        Drawable drawable;
        // In each case the variant matching the border mode is tried first and the other variant
        // second. Example: border on and the style lacks keyBackgroundWithBorder, so keyBackground
        // is used.
        switch (bgId) {
            case 0:
            case 5: {
                if (isKeyBorderEnabled) {
                    styleableId = R.styleable.KeyboardView_keyBackgroundWithBorder;
                    drawable = keyboardViewAttr.getDrawable(styleableId);
                    if (drawable != null) {
                        return drawable;
                    }
                    styleableId = R.styleable.KeyboardView_keyBackground;
                } else {
                    styleableId = R.styleable.KeyboardView_keyBackground;
                    drawable = keyboardViewAttr.getDrawable(styleableId);
                    if (drawable != null) {
                        return drawable;
                    }
                    styleableId = R.styleable.KeyboardView_keyBackgroundWithBorder;
                }
                // Returned even when null, so the caller must handle a style that defines neither
                // variant.
                return keyboardViewAttr.getDrawable(styleableId);
            }
            case 2: {
                if (isKeyBorderEnabled) {
                    styleableId = R.styleable.KeyboardView_spacebarBackgroundWithBorder;
                    drawable = keyboardViewAttr.getDrawable(styleableId);
                    if (drawable != null) {
                        return drawable;
                    }
                    styleableId = R.styleable.KeyboardView_spacebarBackground;
                } else {
                    styleableId = R.styleable.KeyboardView_spacebarBackground;
                    drawable = keyboardViewAttr.getDrawable(styleableId);
                    if (drawable != null) {
                        return drawable;
                    }
                    styleableId = R.styleable.KeyboardView_spacebarBackgroundWithBorder;
                }
                return keyboardViewAttr.getDrawable(styleableId);
            }
            case 1: {
                if (isKeyBorderEnabled) {
                    styleableId = R.styleable.KeyboardView_functionalKeyBackgroundWithBorder;
                    drawable = keyboardViewAttr.getDrawable(styleableId);
                    if (drawable != null) {
                        return drawable;
                    }
                    styleableId = R.styleable.KeyboardView_functionalKeyBackground;
                } else {
                    styleableId = R.styleable.KeyboardView_functionalKeyBackground;
                    drawable = keyboardViewAttr.getDrawable(styleableId);
                    if (drawable != null) {
                        return drawable;
                    }
                    styleableId = R.styleable.KeyboardView_functionalKeyBackgroundWithBorder;
                }
                return keyboardViewAttr.getDrawable(styleableId);
            }
        }
        // Reached only for bgId values outside 0, 1, 2 and 5; themeDrawable is null at this point,
        // so those ids give null.
        return themeDrawable;
    }

    /**
     * A theme icon replaces defaultDrawable when present. The chosen drawable is then recolored
     * only for ids 12, 14 to 21, and returned untouched for all other ids.
     */
    public Drawable getTintedDrawable(int drawableId, Drawable defaultDrawable) {
        Drawable iconDrawable = getThemeIconDrawable(drawableId);
        if (iconDrawable != null) {
            defaultDrawable = iconDrawable;
        }
        // Null comes back only when neither the theme nor the caller supplied a drawable.
        if (defaultDrawable == null) {
            return null;
        }
        boolean isShadowed = false;
        boolean isWithAlpha = true;
        // Ids 12, 14, 15, 16, 18, 20 and 21 get the full tint color; 17 and 19 get the translucent
        // overlay; the default branch turns tinting off.
        switch (drawableId) {
            case 12:
            case 14:
            case 15:
            case 16:
            case 18:
            case 20:
            case 21: {
                break;
            }

            // Shadowed ids are tinted with the tint color at reduced alpha (see tintDrawable)
            // rather than the solid color.
            case 17:
            case 19: {
                isShadowed = true;
                break;
            }

            default:
                isWithAlpha = false;
        }
        if (isWithAlpha) {
            return tintDrawable(defaultDrawable, isShadowed);
        }
        return defaultDrawable;
    }

    /**
     * Translates keyId to its icon name and asks the theme. The default icon set is used only when
     * the theme has no icon for that name.
     */
    public Drawable getIconDrawable(KeyboardIconsSet defaultIcons, int keyId) {
        Drawable drawable = getThemeKeyDrawable(KeyboardIconsSet.getIconName(keyId));
        if (drawable == null) {
            return defaultIcons.getIconDrawable(keyId);
        }
        return drawable;
    }

    /**
     * Same theme-first lookup as getIconDrawable, but keyed by name and with a caller-supplied
     * fallback that may itself be null.
     */
    public Drawable getKeyDrawableOrDefault(String keyName, Drawable defaultDrawable) {
        Drawable drawable = getThemeKeyDrawable(keyName);
        if (drawable != null) {
            return drawable;
        }
        return defaultDrawable;
    }

    /**
     * Dispatches key-background lookups by theme type; LOCAL has no case and gets null, which
     * sends getKeyBackground to the view attributes.
     */
    private Drawable getThemeDrawable(int bgId, boolean isKeyBorderEnabled) {
        int themeType = theme.getThemeType();
        switch (themeType) {
            case KeyboardTheme.ThemeType.CUSTOM: {
                return getCustomDrawable(bgId, isKeyBorderEnabled);
            }
            case KeyboardTheme.ThemeType.DOWNLOAD: {
                return getDownloadBackground(bgId, isKeyBorderEnabled);
            }
            case KeyboardTheme.ThemeType.EXTERNAL: {
                return getExternalBackground(bgId, isKeyBorderEnabled);
            }
        }
        return null;
    }

    /**
     * Maps a key icon name such as "shift_key" to the theme's drawable. Null means the theme has
     * none and the caller's default is used.
     */
    private Drawable getThemeKeyDrawable(String keyName) {
        switch (theme.getThemeType()) {
            case KeyboardTheme.ThemeType.CUSTOM: {
                return getCustomKeyIcon(keyName);
            }
            case KeyboardTheme.ThemeType.DOWNLOAD: {
                return getDownloadKeyIcon(keyName);
            }
            case KeyboardTheme.ThemeType.EXTERNAL: {
                return getExternalKeyIcon(keyName);
            }
            default:
                return null;
        }
    }

    /**
     * The theme's border mode wins when it is NO_BORDER or WITH_BORDER. Any other mode defers to
     * the user setting read from the current Settings.
     */
    boolean isKeyBorderEnabled() {
        switch (theme.mBorderMode) {
            case KeyboardTheme.BorderMode.NO_BORDER:
                return false;

            case KeyboardTheme.BorderMode.WITH_BORDER:
                return true;

            default:
                return Settings.getInstance().getCurrent().mKeyBorderShown;
        }
    }

    /**
     * Linear search returning the first matching position, or -1 when value is absent.
     */
    private int indexOfValue(int[] values, int value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Reads one reference attribute from parentStyle and returns its resource id, or -1 when the
     * style does not set it.
     */
    public int getResourceIdFromStyle(Context context, int parentStyle, int styleable) {
        int[] attr = new int[]{styleable};
        TypedArray a = context.obtainStyledAttributes(parentStyle, attr);
        // getResourceId gives the default for values that are not references, so an attribute set
        // to a literal color also yields -1.
        int result = a.getResourceId(indexOfValue(attr, styleable), -1);
        a.recycle();
        return result;
    }

    /**
     * Custom themes never supply a font, which lets getTypeface fall back to its parameters.
     */
    private Typeface getCustomFont() {
        return null;
    }

    /**
     * The cast holds only because getTypeface calls this for the DOWNLOAD type; with any other
     * theme object it would throw ClassCastException. The same precondition applies to every
     * download helper below.
     */
    private Typeface getDownloadFont() {
        DownloadTheme downloadTheme = (DownloadTheme) theme;
        return downloadTheme.getInfo().getTypeface();
    }

    private Typeface getExternalFont() {
        ExternalTheme externalTheme = (ExternalTheme) theme;
        return externalTheme.getInfo().getTypeface();
    }

    /**
     * External-theme UI colors for the same ids as getDownloadUiColor. Ids it does not list return
     * "unknown" so getThemeColor uses the style attribute.
     */
    private String getUiColor(int colorId) {
        ExternalThemeInfo externalThemeInfo = ((ExternalTheme) theme).getInfo();
        switch (colorId) {
            case 18: {
                return externalThemeInfo.getUiTitleTextColor();
            }
            case 19: {
                return externalThemeInfo.getUiTextColor();
            }
            case 20: {
                return externalThemeInfo.getUiContentTextColor();
            }
            case 21: {
                return externalThemeInfo.getUiPositiveTextColor();
            }
            case 22: {
                return externalThemeInfo.getUiNegativeTextColor();
            }
            case 23: {
                return externalThemeInfo.getUiBottomLineColor();
            }
            case 24: {
                return externalThemeInfo.getUiIconColor();
            }
            case 31: {
                return externalThemeInfo.getUiFunctionEntryIconColor();
            }
            default:
                return "unknown";
        }
    }

    /**
     * External-theme UI-module backgrounds for ids 8, 9, 10 and 25, the same ids getUiAttrId maps
     * to background attributes. Null triggers the styled fallback.
     */
    private Drawable getUiDrawable(int uiModuleId) {
        ExternalThemeInfo externalThemeInfo = ((ExternalTheme) theme).getInfo();
        switch (uiModuleId) {
            case 8: {
                return externalThemeInfo.getUiBackground();
            }
            case 9: {
                return externalThemeInfo.getUiTitleBackground();
            }
            case 10: {
                return externalThemeInfo.getUiButtonBackground();
            }
            case 25: {
                return externalThemeInfo.getUiContentBackground();
            }
            default:
                return null;
        }
    }

    /**
     * Ids 0 and 1 are the gesture trail's start and end widths; other ids return the
     * Float.MIN_VALUE marker.
     */
    private float getDownloadFloat(int valueId) {
        DownloadTheme downloadTheme = (DownloadTheme) theme;
        switch (valueId) {
            case 0: {
                return downloadTheme.getInfo().getGestureTrailStartWidth();
            }
            case 1: {
                return downloadTheme.getInfo().getGestureTrailEndWidth();
            }
            default:
                return Float.MIN_VALUE;
        }
    }

    /**
     * Ids 0 to 3 are gesture-trail timing and shape values; other ids return Integer.MIN_VALUE so
     * getIntOrDefault uses its default.
     */
    private int getDownloadInt(int valueId) {
        DownloadTheme downloadTheme = (DownloadTheme) theme;
        switch (valueId) {
            case 0: {
                return downloadTheme.getInfo().getGestureTrailBodyRatio();
            }
            case 1: {
                return downloadTheme.getInfo().getGestureTrailFadeoutStartDelay();
            }
            case 2: {
                return downloadTheme.getInfo().getGestureTrailFadeoutDuration();
            }
            case 3: {
                return downloadTheme.getInfo().getGestureTrailUpdateInterval();
            }
            default:
                return Integer.MIN_VALUE;
        }
    }

    /**
     * Only ids 3, 4 and 5 are theme-defined text-size ratios; other ids give -1F, which is not a
     * valid fraction in the size getters.
     */
    private float getDownloadRatio(int ratioId) {
        DownloadTheme downloadTheme = (DownloadTheme) theme;
        switch (ratioId) {
            case 3: {
                return downloadTheme.getInfo().getKeyLetterSizeRatio();
            }
            case 4: {
                return downloadTheme.getInfo().getKeyLabelSizeRatio();
            }
            case 5: {
                return downloadTheme.getInfo().getKeyPreviewTextRatio();
            }
            default:
                return -1F;
        }
    }

    /**
     * Key and suggestion color strings. The ids skip 14 and 18 to 24, so those return "unknown";
     * UI colors use the separate getDownloadUiColor table.
     */
    private String getDownloadString(int colorId) {
        DownloadTheme downloadTheme = (DownloadTheme) theme;
        switch (colorId) {
            case 6:
                return downloadTheme.getInfo().getKeyTextColor();
            case 7:
                return downloadTheme.getInfo().getKeyTextInactivatedColor();
            case 8:
                return downloadTheme.getInfo().getFunctionKeyTextColor();
            case 9:
                return downloadTheme.getInfo().getKeyHintLetterColor();
            case 10:
                return downloadTheme.getInfo().getKeyHintLabelColor();
            case 11:
                return downloadTheme.getInfo().getKeyShiftedLetterHintInactivatedColor();
            case 12:
                return downloadTheme.getInfo().getKeyShiftedLetterHintActivatedColor();
            case 13:
                return downloadTheme.getInfo().getKeyPreviewTextColor();
            case 15:
                return downloadTheme.getInfo().getLanguageOnSpacebarTextColor();
            case 16:
                return downloadTheme.getInfo().getGestureTrailColor();
            case 17:
                return downloadTheme.getInfo().getEmojiCategoryPageIndicatorBackgroundColor();
            case 25:
                return downloadTheme.getInfo().getKeyDeformableTextColor();
            case 26:
                return downloadTheme.getInfo().getValidTypedWordColor();
            case 27:
                return downloadTheme.getInfo().getTypedWordColor();
            case 28:
                return downloadTheme.getInfo().getAutoCorrectColor();
            case 29:
                return downloadTheme.getInfo().getSuggestedColor();
            case 30:
                return downloadTheme.getInfo().getChineseSuggestionComposingTextColor();
            case 31:
                return downloadTheme.getInfo().getChineseSuggestionMorePageBackgroundColor();
            case 32:
                return downloadTheme.getInfo().getEmojiCategoryIconBackgroundColor();
            case 33:
                return downloadTheme.getInfo().getEmojiFunctionContainerBackgroundColor();
            case 34:
                return downloadTheme.getInfo().getEmojiSeparatorForegroundColor();
            case 35:
                return downloadTheme.getInfo().getEmojiCategoryPageIndicatorForegroundColor();
            default:
                return "unknown";
        }
    }

    /**
     * UI-module color strings read by getThemeColor, keyed by the same ids getUiAttrId uses for
     * its color attributes.
     */
    private String getDownloadUiColor(int colorId) {
        DownloadTheme downloadTheme = (DownloadTheme) theme;
        switch (colorId) {
            case 18:
                return downloadTheme.getInfo().getUiTitleTextColor();
            case 19:
                return downloadTheme.getInfo().getUiTextColor();
            case 20:
                return downloadTheme.getInfo().getUiContentTextColor();
            case 21:
                return downloadTheme.getInfo().getUiPositiveTextColor();
            case 22:
                return downloadTheme.getInfo().getUiNegativeTextColor();
            case 23:
                return downloadTheme.getInfo().getUiBottomLineColor();
            case 24:
                return downloadTheme.getInfo().getUiIconColor();
            case 31:
                return downloadTheme.getInfo().getUiFunctionEntryIconColor();
            default:
                return "unknown";
        }
    }

    /**
     * Download-theme UI-module backgrounds for ids 8, 9, 10 and 25; null makes getUiModuleDrawable
     * fall back to the style.
     */
    private Drawable getDownloadIconDrawable(int uiModuleId) {
        DownloadTheme downloadTheme = (DownloadTheme) theme;
        switch (uiModuleId) {
            case 8:
                return downloadTheme.getInfo().getUiBackground();
            case 9:
                return downloadTheme.getInfo().getUiTitleBackground();
            case 10:
                return downloadTheme.getInfo().getUiButtonBackground();
            case 25:
                return downloadTheme.getInfo().getUiContentBackground();
            default:
                return null;
        }
    }

    /**
     * Key-name table for download themes; names it does not list return null so getIconDrawable
     * uses the default icon set.
     */
    private Drawable getDownloadKeyIcon(String keyIconName) {
        DownloadTheme downloadTheme = (DownloadTheme) theme;
        switch (keyIconName) {
            case "shift_key":
                return downloadTheme.getInfo().getShiftKeyIcon();
            case "shift_key_shifted":
                return downloadTheme.getInfo().getShiftKeyShiftedIcon();
            case "shift_key_shifted_lock":
                return downloadTheme.getInfo().getShiftKeyShiftedLockIcon();
            case "delete_key":
                return downloadTheme.getInfo().getDeleteKeyIcon();
            case "settings_key":
                return downloadTheme.getInfo().getSettingsKeyIcon();
            case "space_key":
                return downloadTheme.getInfo().getSpacesKeyIcon();
            case "space_key_for_number_layout":
                return downloadTheme.getInfo().getSpaceKeyForNumberLayoutIcon();
            case "enter_key":
                return downloadTheme.getInfo().getEnterKeyIcon();
            case "go_key":
                return downloadTheme.getInfo().getGoKeyIcon();
            case "search_key":
                return downloadTheme.getInfo().getSearchKeyIcon();
            case "send_key":
                return downloadTheme.getInfo().getSendKeyIcon();
            case "next_key":
                return downloadTheme.getInfo().getNextKeyIcon();
            case "done_key":
                return downloadTheme.getInfo().getDoneKeyIcon();
            case "previous_key":
                return downloadTheme.getInfo().getPreviousKeyIcon();
            case "tab_key":
                return downloadTheme.getInfo().getTabKeyIcon();
            case "shortcut_key":
                return downloadTheme.getInfo().getShortcutKeyIcon();
            case "language_switch_key":
                return downloadTheme.getInfo().getLanguageSwitchKeyIcon();
            case "zwnj_key":
                return downloadTheme.getInfo().getZwnjKeyIcon();
            case "zwj_key":
                return downloadTheme.getInfo().getZwjKeyIcon();
            case "emoji_action_key":
                return downloadTheme.getInfo().getEmojiActionKeyIcon();
            case "emoji_normal_key":
                return downloadTheme.getInfo().getEmojiNormalKeyIcon();
            case "ic_keyboard_menu":
                return downloadTheme.getInfo().getKeyboardMenuIcon();
            default:
                return null;
        }
    }

    /**
     * Lottie animations are preferred over static drawables where both exist (ids 3 and 4). Ids 7,
     * 11, 13 and 23 are returned as stored, while 12 and 14 to 21 are recolored through
     * tintDrawable.
     */
    private Drawable getDownloadDrawable(int drawableId) {
        DownloadTheme downloadTheme = (DownloadTheme) theme;
        // Starts true so ids 17 and 19, which never reset it, get the translucent overlay tint;
        // the other tinted ids set it to false.
        boolean isShadowed = true;
        Drawable drawable;
        switch (drawableId) {
            // Returning the LottieDrawable also records its info in lottieInfo for takeLottieInfo.
            case 3: {
                ExternalThemeInfo.LottieDrawableInfo keyPreviewLottieBackground =
                        downloadTheme.getInfo().getKeyPreviewLottieBackground();
                if (keyPreviewLottieBackground != null) {
                    return createLottieDrawable(keyPreviewLottieBackground);
                }
                return downloadTheme.getInfo().getKeyPreviewBackground();
            }
            case 4: {
                ExternalThemeInfo.LottieDrawableInfo moreKeysKeyboardLottieBackground =
                        downloadTheme.getInfo().getMoreKeysKeyboardLottieBackground();
                if (moreKeysKeyboardLottieBackground != null) {
                    return createLottieDrawable(moreKeysKeyboardLottieBackground);
                }
                return downloadTheme.getInfo().getMoreKeysKeyboardBackground();
            }
            // The click effect exists only as an animation; with no animation info the result is
            // null and there is no static fallback.
            case 6: {
                ExternalThemeInfo.LottieDrawableInfo keyboardClickedEffectLottieDrawable =
                        downloadTheme.getInfo().getKeyboardClickedEffectLottieDrawable();
                if (keyboardClickedEffectLottieDrawable != null) {
                    return createLottieDrawable(keyboardClickedEffectLottieDrawable);
                }
                return null;
            }
            // Returned untinted, as are ids 11, 13 and 23.
            case 7:
                return downloadTheme.getInfo().getGestureTrailDrawable();
            case 11:
                return downloadTheme.getInfo().getSuggestionStripViewBackground(isKeyBorderEnabled());
            // The tint color comes from getThemeColor(31, ...), so these icons take the theme's
            // function-entry icon color.
            case 12:
                drawable = downloadTheme.getInfo().getSuggestionStripDivider();
                isShadowed = false;
                break;
            case 13:
                return downloadTheme.getInfo().getSuggestedWordSelectedBackground();
            case 14:
                drawable = downloadTheme.getInfo().getChineseSuggestionStripOpenMorePageButton();
                isShadowed = false;
                break;
            case 15:
                drawable = downloadTheme.getInfo().getChineseSuggestionStripCloseMorePageButton();
                isShadowed = false;
                break;
            case 16:
                drawable = downloadTheme.getInfo().getChineseSuggestionMorePageUpEnableButton();
                isShadowed = false;
                break;
            // isShadowed stays true from its initial value here, giving this icon the translucent
            // overlay.
            case 17:
                drawable = downloadTheme.getInfo().getChineseSuggestionMorePageUpDisableButton();
                break;
            case 18:
                drawable = downloadTheme.getInfo().getChineseSuggestionMorePageDownEnableButton();
                isShadowed = false;
                break;
            case 19:
                drawable = downloadTheme.getInfo().getChineseSuggestionMorePageDownDisableButton();
                break;
            case 20:
                drawable = downloadTheme.getInfo().getChineseSuggestionMorePageDeleteButton();
                isShadowed = false;
                break;
            case 21:
                drawable = downloadTheme.getInfo().getChineseSuggestionMorePageResetButton();
                isShadowed = false;
                break;
            // With no stored background, color id 31 from the key-color table is tried instead. In
            // that table 31 is the more-page background color, not the UI id 31 that tintDrawable
            // uses.
            case 22: {
                Drawable morePageBackground = downloadTheme.getInfo().getChineseSuggestionMorePageBackground();
                if (morePageBackground == null) {
                    // Ids are per table, so 31 here goes through getThemeColorText to
                    // getDownloadString, not getDownloadUiColor.
                    String color = getThemeColorText(31);
                    if (!"unknown".equals(color)) {
                        try {
                            morePageBackground = new ColorDrawable(Color.parseColor(color));
                        } catch (Exception e) {
                            // An invalid theme color leaves the background unset.
                        }
                    }
                }
                return morePageBackground;
            }
            case 23:
                return downloadTheme.getInfo().getChineseSuggestionComposingViewBackground();
            default:
                drawable = null;
                isShadowed = false;
                break;
        }
        // The default branch and any missing theme image end here as null, so tintDrawable only
        // ever gets a real drawable from this method.
        if (drawable == null) {
            return null;
        }
        return tintDrawable(drawable, isShadowed);
    }

    /**
     * Key-background ids 0, 1, 2 and 5 follow the same bgId scheme as getKeyBackground; a
     * per-state Lottie array, when present, takes priority over the static drawable.
     */
    private Drawable getDownloadBackground(int bgId, boolean isKeyBorderEnabled) {
        DownloadTheme downloadTheme = (DownloadTheme) theme;
        switch (bgId) {
            case 0: {
                ExternalThemeInfo.LottieDrawableInfo[] lotties =
                        downloadTheme.getInfo().getKeyLottieBackground(isKeyBorderEnabled);
                if (lotties != null) {
                    return createStateListDrawable(lotties);
                }
                return downloadTheme.getInfo().getKeyBackground(isKeyBorderEnabled);
            }
            case 1: {
                ExternalThemeInfo.LottieDrawableInfo[] lotties =
                        downloadTheme.getInfo().getFunctionKeyLottieBackground(isKeyBorderEnabled);
                if (lotties != null) {
                    return createStateListDrawable(lotties);
                }
                return downloadTheme.getInfo().getFunctionKeyBackground(isKeyBorderEnabled);
            }
            case 2: {
                ExternalThemeInfo.LottieDrawableInfo[] lotties =
                        downloadTheme.getInfo().getSpacebarLottieBackground(isKeyBorderEnabled);
                if (lotties != null) {
                    return createStateListDrawable(lotties);
                }
                return downloadTheme.getInfo().getSpacebarBackground(isKeyBorderEnabled);
            }
            case 5: {
                ExternalThemeInfo.LottieDrawableInfo[] lotties =
                        downloadTheme.getInfo().getMoreKeysKeyLottieBackground(isKeyBorderEnabled);
                if (lotties != null) {
                    return createStateListDrawable(lotties);
                }
                return downloadTheme.getInfo().getMoreKeysKeyBackground(isKeyBorderEnabled);
            }
            default:
                return null;
        }
    }

    /**
     * External counterpart of getDownloadBackground with the same ids and the same Lottie-first
     * order; unknown ids give null so getKeyBackground uses view attributes.
     */
    private Drawable getExternalBackground(int bgId, boolean isKeyBorderEnabled) {
        ExternalThemeInfo info = ((ExternalTheme) theme).getInfo();
        switch (bgId) {
            case 0: {
                ExternalThemeInfo.LottieDrawableInfo[] keyLottieBackground =
                        info.getKeyLottieBackground(isKeyBorderEnabled);
                if (keyLottieBackground != null) {
                    return createStateListDrawable(keyLottieBackground);
                }
                return info.getKeyBackground(isKeyBorderEnabled);
            }
            case 1: {
                ExternalThemeInfo.LottieDrawableInfo[] functionKeyLottieBackground =
                        info.getFunctionKeyLottieBackground(isKeyBorderEnabled);
                if (functionKeyLottieBackground != null) {
                    return createStateListDrawable(functionKeyLottieBackground);
                }
                return info.getFunctionKeyBackground(isKeyBorderEnabled);
            }
            case 2: {
                ExternalThemeInfo.LottieDrawableInfo[] spacebarLottieBackground =
                        info.getSpacebarLottieBackground(isKeyBorderEnabled);
                if (spacebarLottieBackground != null) {
                    return createStateListDrawable(spacebarLottieBackground);
                }
                return info.getSpacebarBackground(isKeyBorderEnabled);
            }
            case 5: {
                ExternalThemeInfo.LottieDrawableInfo[] moreKeysKeyLottieBackground =
                        info.getMoreKeysKeyLottieBackground(isKeyBorderEnabled);
                if (moreKeysKeyLottieBackground != null) {
                    return createStateListDrawable(moreKeysKeyLottieBackground);
                }
                return info.getMoreKeysKeyBackground(isKeyBorderEnabled);
            }
            default:
                return null;
        }
    }

    /**
     * Custom themes define a single fixed color for id 33; every other id is "unknown".
     */
    private String getCustomColor(int colorId) {
        switch (colorId) {
            case 33: {
                return "#33000000";
            }
            default:
                return "unknown";
        }
    }

    /**
     * Always -1F, so size getters skip to their fallbacks for custom themes.
     */
    private float getCustomRatio(int ratioId) {
        return -1F;
    }

    /**
     * External-theme key and suggestion colors. Besides the ids of getDownloadString it adds 36
     * and 37, and it lacks 31, which returns "unknown".
     */
    private String getExternalString(int colorId) {
        ExternalThemeInfo info = ((ExternalTheme)theme).getInfo();
        switch (colorId) {
            case 6:
                return info.getKeyTextColor();
            case 7:
                return info.getKeyTextInactivatedColor();
            case 8:
                return info.getFunctionKeyTextColor();
            case 9:
                return info.getKeyHintLetterColor();
            case 10:
                return info.getKeyHintLabelColor();
            case 11:
                return info.getKeyShiftedLetterHintInactivatedColor();
            case 12:
                return info.getKeyShiftedLetterHintActivatedColor();
            case 13:
                return info.getKeyPreviewTextColor();
            case 15:
                return info.getLanguageOnSpacebarTextColor();
            case 16:
                return info.getGestureTrailColor();
            case 17:
                return info.getEmojiCategoryPageIndicatorBackgroundColor();
            case 25:
                return info.getKeyDeformableTextColor();
            case 26:
                return info.getValidTypedWordColor();
            case 27:
                return info.getTypedWordColor();
            case 28:
                return info.getAutoCorrectColor();
            case 29:
                return info.getSuggestedColor();
            case 30:
                return info.getChineseSuggestionComposingTextColor();
            case 32: {
                return info.getEmojiCategoryIconBackgroundColor();
            }
            case 33: {
                return info.getEmojiFunctionContainerBackgroundColor();
            }
            case 34:
                return info.getEmojiSeparatorForegroundColor();
            case 35:
                return info.getEmojiCategoryPageIndicatorForegroundColor();
            case 36: {
                return info.getGesturePreviewTextColor();
            }
            case 37: {
                return info.getGesturePreviewColor();
            }
            default:
                return "unknown";
        }
    }

    /**
     * Same id scheme as getDownloadFloat, reading the external theme's gesture-trail widths.
     */
    private float getExternalFloat(int valueId) {
        ExternalThemeInfo info = ((ExternalTheme) theme).getInfo();
        switch (valueId) {
            case 0:
                return info.getGestureTrailStartWidth();
            case 1:
                return info.getGestureTrailEndWidth();
            default:
                return Float.MIN_VALUE;
        }
    }

    /**
     * Same id scheme as getDownloadInt, reading the external theme's gesture-trail integers.
     */
    private int getExternalInt(int valueId) {
        ExternalThemeInfo info = ((ExternalTheme) theme).getInfo();
        switch (valueId) {
            case 0:
                return info.getGestureTrailBodyRatio();
            case 1:
                return info.getGestureTrailFadeoutStartDelay();
            case 2:
                return info.getGestureTrailFadeoutDuration();
            case 3:
                return info.getGestureTrailUpdateInterval();
            default:
                return Integer.MIN_VALUE;
        }
    }

    /**
     * Same ids 3 to 5 as getDownloadRatio; anything else gives -1F.
     */
    private float getExternalRatio(int ratioId) {
        ExternalThemeInfo info = ((ExternalTheme) theme).getInfo();
        switch (ratioId) {
            case 3:
                return info.getKeyLetterSizeRatio();
            case 4:
                return info.getKeyLabelSizeRatio();
            case 5:
                return info.getKeyPreviewTextRatio();
            default:
                return -1F;
        }
    }

    /**
     * Dispatches numbered drawable ids by theme type; the download path may already be recolored,
     * while the external path returns stored drawables as they are.
     */
    private Drawable getThemeIconDrawable(int themeDrawableId) {
        switch (theme.getThemeType()) {
            case KeyboardTheme.ThemeType.CUSTOM: {
                return getCustomDrawableById(themeDrawableId);
            }
            case KeyboardTheme.ThemeType.DOWNLOAD: {
                return getDownloadDrawable(themeDrawableId);
            }
            case KeyboardTheme.ThemeType.EXTERNAL: {
                return getExternalDrawable(themeDrawableId);
            }
            default: {
                return null;
            }
        }
    }

    /**
     * Uses the same ids as getDownloadDrawable, but returns every static drawable untinted and has
     * no color fallback for id 22.
     */
    private Drawable getExternalDrawable(int drawableId) {
        ExternalThemeInfo info = ((ExternalTheme) theme).getInfo();
        switch (drawableId) {
            case 3: {
                ExternalThemeInfo.LottieDrawableInfo keyPreviewLottieBackground =
                        info.getKeyPreviewLottieBackground();
                if (keyPreviewLottieBackground != null) {
                    return createLottieDrawable(keyPreviewLottieBackground);
                }
                return info.getKeyPreviewBackground();
            }
            case 4: {
                ExternalThemeInfo.LottieDrawableInfo moreKeysKeyboardLottieBackground =
                        info.getMoreKeysKeyboardLottieBackground();
                if (moreKeysKeyboardLottieBackground != null) {
                    return createLottieDrawable(moreKeysKeyboardLottieBackground);
                }
                return info.getMoreKeysKeyboardBackground();
            }
            case 6: {
                ExternalThemeInfo.LottieDrawableInfo keyboardClickedEffectLottieDrawable =
                        info.getKeyboardClickedEffectLottieDrawable();
                if (keyboardClickedEffectLottieDrawable != null) {
                    return createLottieDrawable(keyboardClickedEffectLottieDrawable);
                }
                return null;
            }
            case 7: {
                return info.getGestureTrailDrawable();
            }
            // No border argument is passed here, unlike the download lookup for the same id.
            case 11: {
                return info.getSuggestionStripViewBackground();
            }
            case 12: {
                return info.getSuggestionStripDivider();
            }
            case 13: {
                return info.getSuggestedWordSelectedBackground();
            }
            case 14: {
                return info.getChineseSuggestionStripOpenMorePageButton();
            }
            case 15: {
                return info.getChineseSuggestionStripCloseMorePageButton();
            }
            case 16: {
                return info.getChineseSuggestionMorePageUpEnableButton();
            }
            case 17: {
                return info.getChineseSuggestionMorePageUpDisableButton();
            }
            case 18: {
                return info.getChineseSuggestionMorePageDownEnableButton();
            }
            case 19: {
                return info.getChineseSuggestionMorePageDownDisableButton();
            }
            case 20: {
                return info.getChineseSuggestionMorePageDeleteButton();
            }
            case 21: {
                return info.getChineseSuggestionMorePageResetButton();
            }
            case 22: {
                return info.getChineseSuggestionMorePageBackground();
            }
            case 23: {
                return info.getChineseSuggestionComposingViewBackground();
            }
            default: {
                return null;
            }
        }
    }

    // Custom themes supply no key backgrounds.
    private Drawable getCustomDrawable(int bgId, boolean isKeyBorderEnabled) {
        return null;
    }

    /**
     * Every id falls to the default branch, so custom themes supply no numbered drawables.
     */
    private Drawable getCustomDrawableById(int imageId) {
        switch (imageId) {
            default:
                return null;
        }
    }

    // Custom themes supply no key icons.
    private Drawable getCustomKeyIcon(String keyIconName) {
        switch (keyIconName) {
            case "tab_key":
            case "go_key":
            case "previous_key":
            case "space_key":
            case "emoji_action_key":
            case "enter_key":
            case "search_key":
            case "zwnj_key":
            case "space_key_for_number_layout":
            case "zwj_key":
            case "emoji_normal_key":
            case "settings_key":
            case "shift_key":
            case "shortcut_key":
            case "done_key":
            case "send_key":
            case "next_key":
            case "shift_key_shifted_lock":
            case "shift_key_shifted":
            case "delete_key":
            case "language_switch_key":
                break;
            default:
                return null;
        }
        return null;
    }

    /**
     * Key-name table for external themes, mirroring getDownloadKeyIcon; names it does not list
     * give null.
     */
    private Drawable getExternalKeyIcon(String keyIconName) {
        ExternalThemeInfo info = ((ExternalTheme) theme).getInfo();
        switch (keyIconName) {
            case "shift_key": {
                return info.getShiftKeyIcon();
            }
            case "shift_key_shifted": {
                return info.getShiftKeyShiftedIcon();
            }
            case "shift_key_shifted_lock": {
                return info.getShiftKeyShiftedLockIcon();
            }
            case "delete_key": {
                return info.getDeleteKeyIcon();
            }
            case "settings_key": {
                return info.getSettingsKeyIcon();
            }
            case "shortcut_key": {
                return info.getShortcutKeyIcon();
            }
            case "space_key": {
                return info.getSpacesKeyIcon();
            }
            case "space_key_for_number_layout": {
                return info.getSpaceKeyForNumberLayoutIcon();
            }
            case "tab_key": {
                return info.getTabKeyIcon();
            }
            case "emoji_normal_key": {
                return info.getEmojiNormalKeyIcon();
            }
            case "emoji_action_key": {
                return info.getEmojiActionKeyIcon();
            }
            case "language_switch_key": {
                return info.getLanguageSwitchKeyIcon();
            }
            case "zwj_key": {
                return info.getZwjKKeyIcon();
            }
            case "zwnj_key": {
                return info.getZwnjKeyIcon();
            }
            case "next_key": {
                return info.getNextKeyIcon();
            }
            case "previous_key": {
                return info.getPreviousKeyIcon();
            }
            case "search_key": {
                return info.getSearchKeyIcon();
            }
            case "enter_key": {
                return info.getEnterKeyIcon();
            }
            case "go_key": {
                return info.getGoKeyIcon();
            }
            case "send_key": {
                return info.getSendKeyIcon();
            }
            case "done_key": {
                return info.getDoneKeyIcon();
            }
            default: {
                return null;
            }
        }
    }

    /**
     * The returned LottieDrawable is empty at first; the listener fills and starts it once the
     * composition task delivers a result.
     */
    private Drawable createLottieDrawable(ExternalThemeInfo.LottieDrawableInfo lottieInfo) {
        LottieDrawable lottieDrawable = new LottieDrawable();
        // A null info still yields a blank LottieDrawable, and null is stored in lottieInfo.
        if (lottieInfo != null) {
            lottieInfo.getCreateLottieTaskCallback().onCreateLottieTask().addListener(
                    lottieComposition -> {
                        playLottieCompositionOnLoad(lottieDrawable, lottieComposition);
                    });
        }
        // Stored after the listener is attached so the caller can take the info right after this
        // call returns; the next call overwrites it.
        this.lottieInfo = lottieInfo;
        return lottieDrawable;
    }

    /**
     * The tint color is the theme's function-entry icon color (UI id 31). With shouldOverlay it
     * keeps that color's RGB at a fixed alpha of 0x50. Example: 0xFF336699 becomes 0x50336699.
     */
    private Drawable tintDrawable(Drawable baseDrawable, boolean shouldOverlay) {
        if (baseDrawable == null) {
            return baseDrawable;
        }
        // Uses the application-wide context from Agent, not one supplied by a caller, for both the
        // color lookup and the bitmap's resources.
        Context context = Agent.getInstance().getContext();
        final int defaultColor = getThemeColor(31, context);
        final int drawableTintColor;
        if (shouldOverlay) {
            final int red = Color.red(defaultColor);
            final int green = Color.green(defaultColor);
            final int blue = Color.blue(defaultColor);
            // 0x50 is 80 of 255, roughly 31% opacity, so the overlay lets the original show
            // through.
            drawableTintColor = Color.argb(0x50, red, green, blue);
        } else {
            drawableTintColor = defaultColor;
        }
        // The result is always a new static BitmapDrawable built from BitmapUtils.setBitmapColor,
        // not the drawable that was passed in.
        return new BitmapDrawable(
                context.getResources(),
                BitmapUtils.setBitmapColor(baseDrawable, drawableTintColor));
    }

    // Array index selects the key state the animation is shown for.
    private Drawable createStateListDrawable(ExternalThemeInfo.LottieDrawableInfo[] lotties) {
        StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable picks the first state set that matches. Walking from the last index
        // down adds the pressed and specific-key entries before index 0, the catch-all, so the
        // specific ones match first.
        for (int id = lotties.length - 1; id >= 0; id--) {
            ExternalThemeInfo.LottieDrawableInfo lottieInfo = lotties[id];
            LottieDrawable lottieDrawable = new LottieDrawable();
            // Each slot gets its own LottieDrawable, which stays blank until its composition
            // loads; a null slot stays blank for good.
            if (lottieInfo != null) {
                lottieInfo.getCreateLottieTaskCallback().onCreateLottieTask().addListener(
                        composition -> {
                            playLottieComposition(lottieDrawable, composition);
                        });
            }
            switch (id) {
                case 0: {
                    // A spec of just 0 ends the state list at once and so matches every state;
                    // being added last, it acts as the default.
                    drawable.addState(new int[]{0}, lottieDrawable);
                    break;
                }
                case 1: {
                    drawable.addState(new int[]{android.R.attr.state_pressed}, lottieDrawable);
                    break;
                }
                case 2: {
                    drawable.addState(new int[]{R.attr.state_functional_key_shift}, lottieDrawable);
                    break;
                }
                case 3: {
                    drawable.addState(new int[]{R.attr.state_functional_key_shift,
                            android.R.attr.state_pressed}, lottieDrawable);
                    break;
                }
                case 4: {
                    drawable.addState(new int[]{R.attr.state_functional_key_go_to_number},
                            lottieDrawable);
                    break;
                }
                case 5: {
                    drawable.addState(new int[]{R.attr.state_functional_key_go_to_number,
                            android.R.attr.state_pressed}, lottieDrawable);
                    break;
                }
                case 6: {
                    drawable.addState(new int[]{R.attr.state_functional_key_delete}, lottieDrawable);
                    break;
                }
                case 7: {
                    drawable.addState(new int[]{R.attr.state_functional_key_delete,
                            android.R.attr.state_pressed}, lottieDrawable);
                    break;
                }
                case 8: {
                    drawable.addState(new int[]{R.attr.state_functional_key_enter}, lottieDrawable);
                    break;
                }
                case 9: {
                    drawable.addState(new int[]{R.attr.state_functional_key_enter,
                            android.R.attr.state_pressed}, lottieDrawable);
                    break;
                }
                // Indices above 9 are not added to the state list, though their LottieDrawable was
                // still created and its task listener attached above.
                default: // do nothing
            }
        }
        // Saved only after the whole array is processed so takeLottieInfos can hand over all the
        // per-state infos at once.
        this.lottieInfos = lotties;
        return drawable;
    }

    /**
     * Hands over and clears the single-animation info, and also discards any stored array, so one
     * take empties both fields.
     */
    public ExternalThemeInfo.LottieDrawableInfo takeLottieInfo() {
        ExternalThemeInfo.LottieDrawableInfo lottieInfo = this.lottieInfo;
        lottieInfos = null;
        this.lottieInfo = null;
        return lottieInfo;
    }

    /**
     * Hands over the per-state array and clears both fields, mirroring takeLottieInfo.
     */
    public ExternalThemeInfo.LottieDrawableInfo[] takeLottieInfos() {
        ExternalThemeInfo.LottieDrawableInfo[] lottieInfos = this.lottieInfos;
        this.lottieInfos = null;
        lottieInfo = null;
        return lottieInfos;
    }

    /**
     * Called from the composition listener: sets the loaded composition, loops it without end and
     * starts playback.
     */
    private static void playLottieCompositionOnLoad(LottieDrawable lottieDrawable, LottieComposition result) {
        lottieDrawable.setComposition(result);
        lottieDrawable.setRepeatCount(LottieDrawable.INFINITE);
        lottieDrawable.playAnimation();
    }

    private static void playLottieComposition(LottieDrawable lottieDrawable, LottieComposition composition) {
        lottieDrawable.setComposition(composition);
        lottieDrawable.setRepeatCount(LottieDrawable.INFINITE);
        lottieDrawable.playAnimation();
    }

    /**
     * Theme UI-module drawables (ids 8, 9, 10, 25) win; otherwise the same id is looked up as an
     * attribute of the theme style's uiModuleStyle.
     */
    public Drawable getUiModuleDrawable(int uiModuleId, Context context) {
        Drawable uiDrawable = null;
        switch (theme.getThemeType()) {
            case KeyboardTheme.ThemeType.DOWNLOAD: {
                uiDrawable = getDownloadIconDrawable(uiModuleId);
                break;
            }

            case KeyboardTheme.ThemeType.EXTERNAL: {
                uiDrawable = getUiDrawable(uiModuleId);
            }
        }
        if (uiDrawable == null) {
            return getStyledDrawable(context, R.attr.uiModuleStyle, getUiAttrId(uiModuleId));
        }
        return uiDrawable;
    }

    /**
     * Resolves a drawable in two levels: styleAttr names a sub-style inside the theme style, and
     * drawableAttr is read from that sub-style.
     */
    private Drawable getStyledDrawable(Context context, int styleAttr, int drawableAttr) {
        int defStyle = getResourceIdFromStyle(context, theme.getStyleId(), styleAttr);
        // A theme style without the sub-style gets the shared transparent EMPTY_DRAWABLE rather
        // than null.
        if (defStyle == -1) {
            return EMPTY_DRAWABLE;
        }
        int drawableId = getResourceIdFromStyle(context, defStyle, drawableAttr);
        // No resource id means the attribute is missing or a literal color, so it is read as a
        // color; a missing attribute yields darker_gray from getStyleColor.
        if (drawableId == -1) {
            int color = getStyleColor(context, defStyle, drawableAttr);
            return new ColorDrawable(color);
        }
        // mutate() gives this caller its own drawable state, so tinting or alpha changes do not
        // spread to other users of the same resource.
        return ContextCompat.getDrawable(context, drawableId).mutate();
    }

    /**
     * Maps UI-module ids to style attributes: 8, 9, 10 and 25 are backgrounds, and 18 to 24 and 31
     * are colors. Any other id gives -1.
     */
    private int getUiAttrId(int uiModuleId) {
        switch (uiModuleId) {
            case 8: {
                return R.attr.uiModuleBackground;
            }
            case 9: {
                return R.attr.uiModuleTitleBackground;
            }
            case 10: {
                return R.attr.uiModuleButtonBackground;
            }
            case 25: {
                return R.attr.uiModuleContentBackground;
            }
            case 18: {
                return R.attr.uiModuleTitleTextColor;
            }
            case 19: {
                return R.attr.uiModuleTextColor;
            }
            case 20: {
                return R.attr.uiModuleContentTextColor;
            }
            case 21: {
                return R.attr.uiModulePositiveTextColor;
            }
            case 22: {
                return R.attr.uiModuleNegativeTextColor;
            }
            case 23: {
                return R.attr.uiModuleBottomLineColor;
            }
            case 24: {
                return R.attr.uiModuleIconColor;
            }
            case 31: {
                return R.attr.uiModuleFunctionEntryIconColor;
            }
            default:
                return -1;
        }
    }
}
