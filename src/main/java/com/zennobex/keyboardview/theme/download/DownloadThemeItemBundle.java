/*
 * Loads one downloaded keyboard theme from a directory whose name is its numeric id. The
 * constructor parses the "data" JSON file with Gson into colour strings, size ratios and
 * gesture-trail numbers, and puts a sentinel in each of them if reading or parsing fails. Images,
 * fonts and animations are not kept in memory: each of their getters builds a path under the icon,
 * keyboard or lottie_json subdirectory and loads from disk on every call, through loadDrawable or
 * loadLottieInfo. Key backgrounds are built as StateListDrawables from normal and pressed images.
 * They try the bordered or plain variant first according to withBorder, then the other variant.
 * Name, version, mode, switched id and border mode come from the ThemeDownloadInfo passed in.
 */
package com.zennobex.keyboardview.theme.download;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.Log;

import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieTask;
import com.google.gson.Gson;
import com.zennobex.keyboardview.R;
import com.zennobex.keyboardview.keyboard.KeyboardSwitcher;
import com.zennobex.keyboardview.theme.KeyboardTheme;
import com.zennobex.keyboardview.theme.external.ExternalThemeInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * The constructor and the private loadData are the only places that assign fields, so every parsed
 * value is fixed once construction returns.
 */
public class DownloadThemeItemBundle {

    /**
     * The colour fields hold the raw strings from the data file. This class parses only
     * keyboardBackgroundColor, inside getKeyboardBackgroundDrawable. Every other colour reaches
     * callers unvalidated, and it is "unknown" when the file could not be read.
     */
    private String uiIconColor;
    private String uiFunctionEntryIconColor;
    /**
     * The two widths are stored as float after a cast in loadData. After a failed parse they hold
     * Float.MIN_VALUE.
     */
    private float gestureTrailStartWidth;
    private float gestureTrailEndWidth;
    /**
     * This field and the three gesture-trail integers after it become Integer.MIN_VALUE when the
     * data file cannot be parsed.
     */
    private int gestureTrailBodyRatio;
    private int gestureTrailFadeoutStartDelay;
    private int gestureTrailFadeoutDuration;
    private int gestureTrailUpdateInterval;
    private String validTypedWordColor;
    private String typedWordColor;
    private String autoCorrectColor;
    private String suggestedColor;
    private String chineseSuggestionComposingTextColor;
    private String chineseSuggestionMorePageBackgroundColor;
    private String keyboardBackgroundColor;
    private String keyTextColor;
    private String keyTextInactivatedColor;
    private String functionKeyTextColor;
    private String keyHintLetterColor;
    private String keyHintLabelColor;
    private String keyShiftedLetterHintInactivatedColor;
    private String keyShiftedLetterHintActivatedColor;
    private String keyPreviewTextColor;
    private String languageOnSpacebarTextColor;
    private String gestureTrailColor;
    private String emojiCategoryPageIndicatorBackgroundColor;
    private String emojiCategoryPageIndicatorForegroundColor;
    private String emojiCategoryIconBackgroundColor;
    private String emojiFunctionContainerBackgroundColor;
    private String emojiSeparatorColor;
    private String keyDeformableTextColor;
    /**
     * The three size ratios fall back to -1 after a failed parse, so a value of -1 here may mean
     * the data file was unreadable.
     */
    private float keyLetterSizeRatio;
    private float keyLabelSizeRatio;
    private float keyPreviewTextRatio;
    private String uiTitleTextColor;
    private String uiTextColor;
    private String uiContentTextColor;
    private String uiPositiveTextColor;
    private String uiNegativeTextColor;
    private String uiBottomLineColor;

    /**
     * Root of the theme. The data file sits directly inside it, and images, the font and
     * animations come from its icon, keyboard and lottie_json subdirectories.
     */
    private final File themeDir;
    /**
     * Derived from the directory name, not from themeDownloadInfo. Only the constructor writes it.
     */
    private int themeId;
    /**
     * Supplies name, version, mode, switched id and the cover strings. getSwitchedId, getVersion,
     * getThemeName, getThemeMode, getBorderMode and toString all dereference it, so it must be
     * non-null for them.
     */
    private final ThemeDownloadInfo themeDownloadInfo;

    /**
     * All file parsing happens here. Afterwards the colour and number getters only return fields,
     * while image and animation getters still read files on each call.
     */
    public DownloadThemeItemBundle(File themeDir, ThemeDownloadInfo themeDownloadInfo) {
        this.themeDir = themeDir;
        this.themeDownloadInfo = themeDownloadInfo;
        // A directory named "1024" gives id 1024. A name such as "theme_a" makes Integer.parseInt
        // throw NumberFormatException, which leaves the constructor before loadData runs, so no
        // instance is created.
        themeId = Integer.parseInt(themeDir.getName());
        // loadData catches its own failures, so a missing or corrupt data file still produces an
        // instance, filled with sentinel values.
        loadData(themeDir);
    }

    /**
     * Tries name.9.png first and name.png second in the given directory. It returns null only when
     * neither file exists. A .9.png that BitmapFactory cannot decode yields a transparent
     * ColorDrawable, which callers treat as found, so their border-variant and colour fallbacks
     * are skipped. A decoded bitmap with a valid chunk becomes a NinePatchDrawable. Any other file
     * is loaded by path as an ordinary drawable.
     */
    private Drawable loadDrawable(File keyboardDir, String nameWithoutSuffix) {
        File ninePatchPngFile = new File(keyboardDir, nameWithoutSuffix + ".9.png");
        File pngFile = new File(keyboardDir, nameWithoutSuffix + ".png");
        String pathname;
        if (ninePatchPngFile.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(ninePatchPngFile.getAbsolutePath());
            if (bitmap == null) {
                return new ColorDrawable(Color.TRANSPARENT);
            }
            byte[] chunk = bitmap.getNinePatchChunk();
            if (NinePatch.isNinePatchChunk(chunk)) {
                // Resources come from the theme context held by KeyboardSwitcher, and this
                // NinePatchDrawable constructor uses them for the bitmap's target density. The new
                // Rect() passes zero padding, and the source name is null.
                return new NinePatchDrawable(
                        KeyboardSwitcher.getInstance().getThemeContext().getResources(),
                        bitmap, chunk, new Rect(), null);
            }

            // A .9.png whose chunk is not recognised is decoded a second time by
            // Drawable.createFromPath, as a plain image with no nine-patch stretching.
            pathname = ninePatchPngFile.getAbsolutePath();
        } else {
            // The plain .png is looked at only when no .9.png exists. If both exist, the .png is
            // never read.
            if (!pngFile.exists()) {
                return null;
            }
            pathname = pngFile.getAbsolutePath();
        }
        return Drawable.createFromPath(pathname);
    }

    /**
     * Only checks that name.json exists in lottie_json. The file is opened later, each time the
     * LottieDrawableInfo invokes the lambda, and each invocation calls createLottieTask again.
     * Returns null when the file is missing. The 1.0F is passed through unchanged.
     */
    private ExternalThemeInfo.LottieDrawableInfo loadLottieInfo(String nameWithoutSuffix) {
        File jsonFile = new File(getLottieJsonDir(), nameWithoutSuffix + ".json");
        if (!jsonFile.exists()) {
            return null;
        }
        return new ExternalThemeInfo.LottieDrawableInfo(() -> createLottieTask(jsonFile), 1.0F);
    }

    /**
     * Closes the stream after reading. The reader in readStreamText has already closed it, and
     * closing a FileInputStream a second time has no effect.
     */
    private String readFileText(File file) throws Exception {
        FileInputStream fileInputStream = new FileInputStream(file);
        String ret = readStreamText(fileInputStream);
        fileInputStream.close();
        return ret;
    }

    /**
     * Rebuilds the text line by line using the default charset of InputStreamReader and ends every
     * line with "\n". For example, "a\r\nb" becomes "a\nb\n", and an empty stream gives an empty
     * string. Its only caller is readFileText, whose result goes straight to Gson, for which these
     * line endings make no difference.
     */
    private String readStreamText(InputStream is) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            sb.append(line).append("\n");
        }
        reader.close();
        return sb.toString();
    }

    /**
     * The lambda in loadLottieInfo that calls this static method captures only jsonFile. The file
     * name alone is given to Lottie as the cache key. Null comes back when the file has vanished
     * since loadLottieInfo checked that it exists.
     */
    private static LottieTask createLottieTask(File jsonFile) {
        try {
            return LottieCompositionFactory.fromJsonInputStream(new FileInputStream(jsonFile), jsonFile.getName());
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    /**
     * Parses themeDir/data into a DownloadThemeDomainData and copies its values into the fields.
     * Any exception lands in the catch, which overwrites every parsed field with a sentinel. That
     * includes a missing file, malformed JSON, or an empty file: Gson returns null for empty
     * input, so the first getter call throws NullPointerException. As a result, no field ever
     * keeps a mix of parsed and sentinel values.
     */
    private void loadData(File themeDir) {
        Gson gson = new Gson();
        // The file is named "data" with no extension, although its content is read as JSON.
        File dataJsonFile = new File(themeDir, "data");
        try {
            // Gson ignores keys in the file that DownloadThemeDomainData does not declare, so a
            // misspelt key is dropped silently instead of failing the parse.
            DownloadThemeDomainData data = gson.fromJson(readFileText(dataJsonFile), DownloadThemeDomainData.class);
            this.keyboardBackgroundColor = data.getKeyboardBackgroundColor();
            this.keyTextColor = data.getKeyTextColor();
            this.keyTextInactivatedColor = data.getKeyTextInactivatedColor();
            this.functionKeyTextColor = data.getFunctionKeyTextColor();
            this.keyHintLetterColor = data.getKeyHintLetterColor();
            this.keyHintLabelColor = data.getKeyHintLabelColor();
            this.keyShiftedLetterHintInactivatedColor = data.getKeyShiftedLetterHintInactivatedColor();
            this.keyShiftedLetterHintActivatedColor = data.getKeyShiftedLetterHintActivatedColor();
            this.keyPreviewTextColor = data.getKeyPreviewTextColor();
            this.languageOnSpacebarTextColor = data.getLanguageOnSpacebarTextColor();
            this.gestureTrailColor = data.getGestureTrailColor();
            this.emojiCategoryPageIndicatorBackgroundColor = data.getEmojiCategoryPageIndicatorBackgroundColor();
            this.emojiCategoryPageIndicatorForegroundColor = data.getEmojiCategoryPageIndicatorForegroundColor();
            this.emojiCategoryIconBackgroundColor = data.getEmojiCategoryIconBackgroundColor();
            this.emojiFunctionContainerBackgroundColor = data.getEmojiFunctionContainerBackgroundColor();
            this.emojiSeparatorColor = data.getEmojiSeparatorColor();
            this.keyDeformableTextColor = data.getKeyDeformableTextColor();
            this.keyLetterSizeRatio = data.getKeyLetterSizeRatio();
            this.keyLabelSizeRatio = data.getKeyLabelSizeRatio();
            this.keyPreviewTextRatio = data.getKeyPreviewTextRatio();
            this.uiTitleTextColor = data.getUiTitleTextColor();
            this.uiTextColor = data.getUiTextColor();
            this.uiContentTextColor = data.getUiContentTextColor();
            this.uiPositiveTextColor = data.getUiPositiveTextColor();
            this.uiNegativeTextColor = data.getUiNegativeTextColor();
            this.uiBottomLineColor = data.getUiBottomLineColor();
            this.uiIconColor = data.getUiIconColor();
            this.uiFunctionEntryIconColor = data.getUiFunctionEntryIconColor();
            // Both widths are cast to float from the type DownloadThemeDomainData returns.
            this.gestureTrailStartWidth = (float) data.getGestureTrailStartWidth();
            this.gestureTrailEndWidth = (float) data.getGestureTrailEndWidth();
            this.gestureTrailBodyRatio = data.getGestureTrailBodyRatio();
            this.gestureTrailFadeoutStartDelay = data.getGestureTrailFadeoutStartDelay();
            this.gestureTrailFadeoutDuration = data.getGestureTrailFadeoutDuration();
            this.gestureTrailUpdateInterval = data.getGestureTrailUpdateInterval();
            this.validTypedWordColor = data.getValidTypedWordColor();
            this.typedWordColor = data.getTypedWordColor();
            this.autoCorrectColor = data.getAutoCorrectColor();
            this.suggestedColor = data.getSuggestedColor();
            this.chineseSuggestionComposingTextColor = data.getChineseSuggestionComposingTextColor();
            this.chineseSuggestionMorePageBackgroundColor = data.getChineseSuggestionMorePageBackgroundColor();
        } catch (Exception e) {
            // The log tag and message say "DownloadThemeInfo", which matters when filtering logs
            // for this class.
            Log.e("DownloadThemeInfo", "Parse data json file exception: " + e);
            // Colour sentinels use the literal "unknown". Color.parseColor rejects it with
            // IllegalArgumentException, and getKeyboardBackgroundDrawable catches that and uses
            // white.
            this.keyboardBackgroundColor = "unknown";
            this.keyTextColor = "unknown";
            this.keyTextInactivatedColor = "unknown";
            this.functionKeyTextColor = "unknown";
            this.keyHintLetterColor = "unknown";
            this.keyHintLabelColor = "unknown";
            this.keyShiftedLetterHintInactivatedColor = "unknown";
            this.keyShiftedLetterHintActivatedColor = "unknown";
            this.keyPreviewTextColor = "unknown";
            this.languageOnSpacebarTextColor = "unknown";
            this.gestureTrailColor = "unknown";
            this.emojiCategoryPageIndicatorBackgroundColor = "unknown";
            this.emojiCategoryPageIndicatorForegroundColor = "unknown";
            this.emojiCategoryIconBackgroundColor = "unknown";
            this.emojiFunctionContainerBackgroundColor = "unknown";
            this.emojiSeparatorColor = "unknown";
            this.keyDeformableTextColor = "unknown";
            // -1 marks the three ratios as unread.
            this.keyLetterSizeRatio = -1;
            this.keyLabelSizeRatio = -1;
            this.keyPreviewTextRatio = -1;
            this.uiTitleTextColor = "unknown";
            this.uiTextColor = "unknown";
            this.uiContentTextColor = "unknown";
            this.uiPositiveTextColor = "unknown";
            this.uiNegativeTextColor = "unknown";
            this.uiBottomLineColor = "unknown";
            this.uiIconColor = "unknown";
            this.uiFunctionEntryIconColor = "unknown";
            // Float.MIN_VALUE is the smallest positive float, about 1.4e-45, not a negative
            // number. A failed parse therefore leaves a tiny positive width here.
            this.gestureTrailStartWidth = Float.MIN_VALUE;
            this.gestureTrailEndWidth = Float.MIN_VALUE;
            // The four integer trail settings share Integer.MIN_VALUE as their failure value.
            this.gestureTrailBodyRatio = Integer.MIN_VALUE;
            this.gestureTrailFadeoutStartDelay = Integer.MIN_VALUE;
            this.gestureTrailFadeoutDuration = Integer.MIN_VALUE;
            this.gestureTrailUpdateInterval = Integer.MIN_VALUE;
            this.validTypedWordColor = "unknown";
            this.typedWordColor = "unknown";
            this.autoCorrectColor = "unknown";
            this.suggestedColor = "unknown";
            this.chineseSuggestionComposingTextColor = "unknown";
            this.chineseSuggestionMorePageBackgroundColor = "unknown";
        }
    }

    public int getGestureTrailBodyRatio() {
        return gestureTrailBodyRatio;
    }

    /**
     * getIconDir, getLottieJsonDir and getKeyboardDir create a new File on each call and never
     * check that the directory exists. A missing directory just makes each lookup inside it return
     * null.
     */
    public File getIconDir() {
        return new File(themeDir, "icon");
    }

    public File getLottieJsonDir() {
        return new File(themeDir, "lottie_json");
    }

    /**
     * Reads keyboard/typeface.ttf on each call, with no caching. Returns null when the file is
     * absent.
     */
    public Typeface getTypeface() {
        Typeface typeface = null;
        File typefaceFile = new File(getKeyboardDir(), "typeface.ttf");
        if (typefaceFile.exists()) {
            typeface = Typeface.createFromFile(typefaceFile);
        }
        return typeface;
    }

    /**
     * Icon getters read from the icon directory and return null when neither ic_name.9.png nor
     * ic_name.png exists. Nothing is cached, so each call decodes the file again and returns a
     * fresh drawable.
     */
    public Drawable getNextKeyIcon() {
        return loadDrawable(getIconDir(), "ic_next");
    }

    public Drawable getPreviousKeyIcon() {
        return loadDrawable(getIconDir(), "ic_previous");
    }

    public Drawable getSpacesKeyIcon() {
        return loadDrawable(getIconDir(), "ic_space");
    }

    public Drawable getShiftKeyIcon() {
        return loadDrawable(getIconDir(), "ic_shift");
    }

    public Drawable getShiftKeyShiftedIcon() {
        return loadDrawable(getIconDir(), "ic_shifted");
    }

    public Drawable getShiftKeyShiftedLockIcon() {
        return loadDrawable(getIconDir(), "ic_shifted_lock");
    }

    public Drawable getDeleteKeyIcon() {
        return loadDrawable(getIconDir(), "ic_delete");
    }
    public Drawable getEnterKeyIcon() {
        return loadDrawable(getIconDir(), "ic_enter");
    }

    public Drawable getGoKeyIcon() {
        return loadDrawable(getIconDir(), "ic_go");
    }

    public Drawable getSearchKeyIcon() {
        return loadDrawable(getIconDir(), "ic_search");
    }

    public Drawable getSendKeyIcon() {
        return loadDrawable(getIconDir(), "ic_send");
    }

    public Drawable getEmojiNormalKeyIcon() {
        return loadDrawable(getIconDir(), "ic_emoji");
    }

    public Drawable getZwnjKeyIcon() {
        return loadDrawable(getIconDir(), "ic_zwnj");
    }

    public Drawable getZwjKeyIcon() {
        return loadDrawable(getIconDir(), "ic_zwj");
    }

    public Drawable getSpaceKeyForNumberLayoutIcon() {
        return loadDrawable(getIconDir(), "ic_space_for_number_layout");
    }

    public Drawable getKeyboardMenuIcon() {
        return loadDrawable(getIconDir(), "ic_keyboard_menu");
    }

    public Drawable getDoneKeyIcon() {
        return loadDrawable(getIconDir(), "ic_done");
    }

    public Drawable getShortcutKeyIcon() {
        return loadDrawable(getIconDir(), "ic_shortcut");
    }

    public Drawable getSettingsKeyIcon() {
        return loadDrawable(getIconDir(), "ic_settings");
    }

    public File getKeyboardDir() {
        return new File(themeDir, "keyboard");
    }

    public Drawable getLanguageSwitchKeyIcon() {
        return loadDrawable(getIconDir(), "ic_language_switch");
    }

    /**
     * Reads the same ic_emoji file as getEmojiNormalKeyIcon.
     */
    public Drawable getEmojiActionKeyIcon() {
        return loadDrawable(getIconDir(), "ic_emoji");
    }

    /**
     * A with-border request prefers "_with_border" and falls back to the plain name; a plain
     * request tries the names the other way round. If neither image exists,
     * keyboardBackgroundColor is used, so this method never returns null.
     */
    public Drawable getKeyboardBackgroundDrawable(boolean withBorder) {
        Drawable drawable = loadDrawable(getKeyboardDir(), withBorder ?
                "keyboard_background_with_border" : "keyboard_background");
        if (drawable == null) {
            drawable = loadDrawable(getKeyboardDir(), withBorder ?
                    "keyboard_background" : "keyboard_background_with_border");
        }
        if (drawable == null) {
            try {
                // With keyboardBackgroundColor "#FF000000" this gives opaque black. With
                // "unknown", a null value, or any text Color.parseColor cannot read, the catch
                // falls back to white instead.
                drawable = new ColorDrawable(Color.parseColor(keyboardBackgroundColor));
            } catch (Exception e) {
                drawable = new ColorDrawable(Color.WHITE);
            }
        }
        return drawable;
    }

    /**
     * Null when lottie_json has no keyboard_background.json. This animation has no border variant.
     */
    public ExternalThemeInfo.LottieDrawableInfo getKeyboardBackgroundLottieInfo() {
        return loadLottieInfo("keyboard_background");
    }

    /**
     * Each image tries the variant matching withBorder, then the other variant, then a transparent
     * ColorDrawable, so both states always get a drawable. Example: with withBorder false and only
     * key_normal_with_border.png present, normal is that bordered image and pressed is
     * transparent.
     */
    public Drawable getKeyBackground(boolean withBorder) {
        StateListDrawable states = new StateListDrawable();
        Drawable normal = loadDrawable(getKeyboardDir(), withBorder ?
                "key_normal_with_border" : "key_normal");
        if (normal == null) {
            normal = loadDrawable(getKeyboardDir(), withBorder ?
                    "key_normal" : "key_normal_with_border");
        }
        if (normal == null) {
            // Transparent instead of null, so addState below always receives a drawable.
            normal = new ColorDrawable(Color.TRANSPARENT);
        }
        Drawable pressed = loadDrawable(getKeyboardDir(), withBorder ?
                "key_pressed_with_border" : "key_pressed");
        if (pressed == null) {
            pressed = loadDrawable(getKeyboardDir(), withBorder ?
                    "key_pressed" : "key_pressed_with_border");
        }
        if (pressed == null) {
            pressed = new ColorDrawable(Color.TRANSPARENT);
        }
        // StateListDrawable uses the first added entry that matches, and the empty set matches
        // every state. The pressed entry must therefore come first, or presses would show the
        // normal image.
        states.addState(new int[]{android.R.attr.state_pressed}, pressed);
        states.addState(new int[]{}, normal);
        return states;
    }

    /**
     * Built like getKeyBackground, but with extra states for shift, go-to-number, delete and enter
     * keys. Only the generic normal and pressed images fall back to transparent.
     */
    public Drawable getFunctionKeyBackground(boolean withBorder) {
        StateListDrawable states = new StateListDrawable();
        Drawable normal = loadDrawable(getKeyboardDir(), withBorder ?
                "functional_key_normal_with_border" : "functional_key_normal");
        if (normal == null) {
            normal = loadDrawable(getKeyboardDir(), withBorder ?
                    "functional_key_normal" : "functional_key_normal_with_border");
        }
        if (normal == null) {
            normal = new ColorDrawable(Color.TRANSPARENT);
        }
        Drawable pressed = loadDrawable(getKeyboardDir(), withBorder ?
                "functional_key_pressed_with_border" : "functional_key_pressed");
        if (pressed == null) {
            pressed = loadDrawable(getKeyboardDir(), withBorder ?
                    "functional_key_pressed" : "functional_key_pressed_with_border");
        }
        if (pressed == null) {
            pressed = new ColorDrawable(Color.TRANSPARENT);
        }
        Drawable shiftStateNormal = loadDrawable(getKeyboardDir(), withBorder ?
                "functional_key_shift_normal_with_border" : "functional_key_shift_normal");
        if (shiftStateNormal == null) {
            shiftStateNormal = loadDrawable(getKeyboardDir(), withBorder ?
                    "functional_key_shift_normal" : "functional_key_shift_normal_with_border");
        }
        if (shiftStateNormal == null) {
            // A missing per-kind image reuses the generic normal or pressed drawable resolved
            // above, which may already be transparent. The same instance can then sit under
            // several states of this StateListDrawable.
            shiftStateNormal = normal;
        }
        Drawable shiftStatePressed = loadDrawable(getKeyboardDir(), withBorder ?
                "functional_key_shift_pressed_with_border" : "functional_key_shift_pressed");
        if (shiftStatePressed == null) {
            shiftStatePressed = loadDrawable(getKeyboardDir(), withBorder ?
                    "functional_key_shift_pressed" : "functional_key_shift_pressed_with_border");
        }
        if (shiftStatePressed == null) {
            shiftStatePressed = pressed;
        }
        Drawable goToNumberStateNormal = loadDrawable(getKeyboardDir(), withBorder ?
                "functional_key_go_to_number_normal_with_border" : "functional_key_go_to_number_normal");
        if (goToNumberStateNormal == null) {
            goToNumberStateNormal = loadDrawable(getKeyboardDir(), withBorder ?
                    "functional_key_go_to_number_normal" : "functional_key_go_to_number_normal_with_border");
        }
        if (goToNumberStateNormal == null) {
            goToNumberStateNormal = normal;
        }
        Drawable goToNumberStatePressed = loadDrawable(getKeyboardDir(), withBorder ?
                "functional_key_go_to_number_pressed_with_border" : "functional_key_go_to_number_pressed");
        if (goToNumberStatePressed == null) {
            goToNumberStatePressed = loadDrawable(getKeyboardDir(), withBorder ?
                    "functional_key_go_to_number_pressed" : "functional_key_go_to_number_pressed_with_border");
        }
        if (goToNumberStatePressed == null) {
            goToNumberStatePressed = pressed;
        }
        Drawable deleteStateNormal = loadDrawable(getKeyboardDir(), withBorder ?
                "functional_key_delete_normal_with_border" : "functional_key_delete_normal");
        if (deleteStateNormal == null) {
            deleteStateNormal = loadDrawable(getKeyboardDir(), withBorder ?
                    "functional_key_delete_normal" : "functional_key_delete_normal_with_border");
        }
        if (deleteStateNormal == null) {
            deleteStateNormal = normal;
        }
        Drawable deleteStatePressed = loadDrawable(getKeyboardDir(), withBorder ?
                "functional_key_delete_pressed_with_border" : "functional_key_delete_pressed");
        if (deleteStatePressed == null) {
            deleteStatePressed = loadDrawable(getKeyboardDir(), withBorder ?
                    "functional_key_delete_pressed" : "functional_key_delete_pressed_with_border");
        }
        if (deleteStatePressed == null) {
            deleteStatePressed = pressed;
        }
        Drawable enterStateNormal = loadDrawable(getKeyboardDir(), withBorder ?
                "functional_key_enter_normal_with_border" : "functional_key_enter_normal");
        if (enterStateNormal == null) {
            enterStateNormal = loadDrawable(getKeyboardDir(), withBorder ?
                    "functional_key_enter_normal" : "functional_key_enter_normal_with_border");
        }
        if (enterStateNormal == null) {
            enterStateNormal = normal;
        }
        Drawable enterStatePressed = loadDrawable(getKeyboardDir(), withBorder ?
                "functional_key_enter_pressed_with_border" : "functional_key_enter_pressed");
        if (enterStatePressed == null) {
            enterStatePressed = loadDrawable(getKeyboardDir(), withBorder ?
                    "functional_key_enter_pressed" : "functional_key_enter_pressed_with_border");
        }
        if (enterStatePressed == null) {
            enterStatePressed = pressed;
        }
        // Each combined kind-plus-pressed entry comes before its kind-only entry. All kind entries
        // come before the generic pressed and default entries, because the first match wins. A key
        // carrying both the shift and delete states gets the shift images, since those entries are
        // added first.
        states.addState(new int[]{R.attr.state_functional_key_shift, android.R.attr.state_pressed}, shiftStatePressed);
        states.addState(new int[]{R.attr.state_functional_key_shift}, shiftStateNormal);
        states.addState(new int[]{R.attr.state_functional_key_go_to_number, android.R.attr.state_pressed}, goToNumberStatePressed);
        states.addState(new int[]{R.attr.state_functional_key_go_to_number}, goToNumberStateNormal);
        states.addState(new int[]{R.attr.state_functional_key_delete, android.R.attr.state_pressed}, deleteStatePressed);
        states.addState(new int[]{R.attr.state_functional_key_delete}, deleteStateNormal);
        states.addState(new int[]{R.attr.state_functional_key_enter, android.R.attr.state_pressed}, enterStatePressed);
        states.addState(new int[]{R.attr.state_functional_key_enter}, enterStateNormal);
        states.addState(new int[]{android.R.attr.state_pressed}, pressed);
        states.addState(new int[]{}, normal);
        return states;
    }

    /**
     * Same lookup order and fallbacks as getKeyBackground.
     */
    public Drawable getSpacebarBackground(boolean withBorder) {
        StateListDrawable states = new StateListDrawable();
        Drawable normal = loadDrawable(getKeyboardDir(), withBorder ?
                "spacebar_normal_with_border" : "spacebar_normal");
        if (normal == null) {
            normal = loadDrawable(getKeyboardDir(), withBorder ?
                    "spacebar_normal" : "spacebar_normal_with_border");
        }
        if (normal == null) {
            normal = new ColorDrawable(Color.TRANSPARENT);
        }
        Drawable pressed = loadDrawable(getKeyboardDir(), withBorder ?
                "spacebar_pressed_with_border" : "spacebar_pressed");
        if (pressed == null) {
            pressed = loadDrawable(getKeyboardDir(), withBorder ?
                    "spacebar_pressed" : "spacebar_pressed_with_border");
        }
        if (pressed == null) {
            pressed = new ColorDrawable(Color.TRANSPARENT);
        }
        states.addState(new int[]{android.R.attr.state_pressed}, pressed);
        states.addState(new int[]{}, normal);
        return states;
    }

    public Drawable getKeyPreviewBackground() {
        StateListDrawable states = new StateListDrawable();
        // The preview has no border variants. Only the normal image falls back to transparent.
        Drawable normal = loadDrawable(getKeyboardDir(), "key_preview");
        if (normal == null) {
            normal = new ColorDrawable(Color.TRANSPARENT);
        }
        // key_preview_more is optional. When it is absent, no state_has_morekeys entry is added,
        // and previews for keys with more keys use the normal image.
        Drawable more = loadDrawable(getKeyboardDir(), "key_preview_more");
        if (more != null) {
            states.addState(new int[]{R.attr.state_has_morekeys}, more);
        }
        states.addState(new int[]{}, normal);
        return states;
    }

    /**
     * Uses key_preview.json whether or not any key_preview image exists. Null when the JSON is
     * missing.
     */
    public ExternalThemeInfo.LottieDrawableInfo getKeyPreviewLottieBackground() {
        return loadLottieInfo("key_preview");
    }

    /**
     * This getter and the UI and Chinese suggestion getters below return null when their image is
     * missing. They have no transparent or colour fallback and no border variants.
     */
    public Drawable getUiBackground() {
        return loadDrawable(getKeyboardDir(), "ui_background");
    }

    public Drawable getUiTitleBackground() {
        return loadDrawable(getKeyboardDir(), "ui_title_background");
    }

    public Drawable getUiContentBackground() {
        return loadDrawable(getKeyboardDir(), "ui_contentBackground");
    }

    public Drawable getUiButtonBackground() {
        return loadDrawable(getKeyboardDir(), "ui_button_background");
    }

    public Drawable getGestureTrailDrawable() {
        return loadDrawable(getKeyboardDir(), "gesture_trail_drawable");
    }

    public Drawable getChineseSuggestionComposingViewBackground() {
        return loadDrawable(getKeyboardDir(), "chinese_suggestion_composing_view_background");
    }

    public Drawable getChineseSuggestionMorePageBackground() {
        return loadDrawable(getKeyboardDir(), "chinese_suggestion_more_page_background");
    }

    public Drawable getChineseSuggestionMorePageDeleteButton() {
        return loadDrawable(getKeyboardDir(), "chinese_suggestion_more_page_delete_button");
    }

    public Drawable getChineseSuggestionMorePageResetButton() {
        return loadDrawable(getKeyboardDir(), "chinese_suggestion_more_page_reset_button");
    }

    public Drawable getChineseSuggestionMorePageDownEnableButton() {
        return loadDrawable(getKeyboardDir(), "chinese_suggestion_more_page_down_enable_button");
    }

    public Drawable getChineseSuggestionMorePageDownDisableButton() {
        return loadDrawable(getKeyboardDir(), "chinese_suggestion_more_page_down_disable_button");
    }

    public Drawable getChineseSuggestionMorePageUpEnableButton() {
        return loadDrawable(getKeyboardDir(), "chinese_suggestion_more_page_up_enable_button");
    }

    public Drawable getChineseSuggestionMorePageUpDisableButton() {
        return loadDrawable(getKeyboardDir(), "chinese_suggestion_more_page_up_disable_button");
    }

    public Drawable getChineseSuggestionStripOpenMorePageButton() {
        return loadDrawable(getKeyboardDir(), "chinese_suggestion_strip_open_more_page_button");
    }

    public Drawable getChineseSuggestionStripCloseMorePageButton() {
        return loadDrawable(getKeyboardDir(), "chinese_suggestion_strip_close_more_page_button");
    }

    /**
     * Null when the image is missing. The matching animation comes separately from
     * getMoreKeysKeyboardLottieBackground.
     */
    public Drawable getMoreKeysKeyboardBackground() {
        return loadDrawable(getKeyboardDir(), "more_keys_keyboard_background");
    }

    /**
     * Same lookup order and fallbacks as getKeyBackground.
     */
    public Drawable getMoreKeysKeyBackground(boolean withBorder) {
        StateListDrawable states = new StateListDrawable();
        Drawable normal = loadDrawable(getKeyboardDir(), withBorder ?
                "more_keys_keyboard_key_normal_with_border" : "more_keys_keyboard_key_normal");
        if (normal == null) {
            normal = loadDrawable(getKeyboardDir(), withBorder ?
                    "more_keys_keyboard_key_normal" : "more_keys_keyboard_key_normal_with_border");
        }
        if (normal == null) {
            normal = new ColorDrawable(Color.TRANSPARENT);
        }
        Drawable pressed = loadDrawable(getKeyboardDir(), withBorder ?
                "more_keys_keyboard_key_pressed_with_border" : "more_keys_keyboard_key_pressed");
        if (pressed == null) {
            pressed = loadDrawable(getKeyboardDir(), withBorder ?
                    "more_keys_keyboard_key_pressed" : "more_keys_keyboard_key_pressed_with_border");
        }
        if (pressed == null) {
            pressed = new ColorDrawable(Color.TRANSPARENT);
        }
        states.addState(new int[]{android.R.attr.state_pressed}, pressed);
        states.addState(new int[]{}, normal);
        return states;
    }

    /**
     * The divider has no border variant and returns null when missing.
     */
    public Drawable getSuggestionStripDivider() {
        return loadDrawable(getKeyboardDir(), "suggest_strip_divider");
    }

    /**
     * Tries both border variants like the key backgrounds. Unlike getKeyboardBackgroundDrawable it
     * has no colour fallback, so it returns null when neither image exists.
     */
    public Drawable getSuggestionStripViewBackground(boolean withBorder) {
        Drawable drawable = loadDrawable(getKeyboardDir(), withBorder ?
                "suggest_strip_background_with_border" : "suggest_strip_background");
        if (drawable == null) {
            drawable = loadDrawable(getKeyboardDir(), withBorder ?
                    "suggest_strip_background" : "suggest_strip_background_with_border");
        }
        return drawable;
    }

    /**
     * No border variant and no fallback, so it may return null.
     */
    public Drawable getSuggestedWordSelectedBackground() {
        return loadDrawable(getKeyboardDir(), "suggest_word_background_selected");
    }

    public Drawable getTabKeyIcon() {
        return loadDrawable(getIconDir(), "ic_tab");
    }


     /**
      * Null when keyboard_clicked_effect.json is missing.
      */
     public ExternalThemeInfo.LottieDrawableInfo getKeyboardClickedEffectLottieDrawable() {
        return loadLottieInfo("keyboard_clicked_effect");
    }

    /**
     * Resolves normal and pressed animations with the same border-variant order as
     * getKeyBackground, but without a transparent fallback. Unless both resolve, it returns null,
     * so a theme with only key_normal.json gets no key animation at all. In the returned array,
     * index 0 is normal and index 1 is pressed.
     */
    public ExternalThemeInfo.LottieDrawableInfo[] getKeyLottieBackground(boolean withBorder) {
        ExternalThemeInfo.LottieDrawableInfo normalKeyLottieInfo = loadLottieInfo(withBorder ?
                "key_normal_with_border" : "key_normal");
        if (normalKeyLottieInfo == null) {
            normalKeyLottieInfo = loadLottieInfo(withBorder ? "key_normal" : "key_normal_with_border");
        }
        ExternalThemeInfo.LottieDrawableInfo pressedKeyLottieInfo = loadLottieInfo(withBorder ?
                "key_pressed_with_border" : "key_pressed");
        if (pressedKeyLottieInfo == null) {
            pressedKeyLottieInfo = loadLottieInfo(withBorder ? "key_pressed" : "key_pressed_with_border");
        }
        if (normalKeyLottieInfo == null || pressedKeyLottieInfo == null) {
            return null;
        }
        return new ExternalThemeInfo.LottieDrawableInfo[]{normalKeyLottieInfo, pressedKeyLottieInfo};
    }

    /**
     * Same contract as getKeyLottieBackground: {normal, pressed} or null.
     */
    public ExternalThemeInfo.LottieDrawableInfo[] getSpacebarLottieBackground(boolean withBorder) {
        ExternalThemeInfo.LottieDrawableInfo normalKeyLottieInfo = loadLottieInfo(withBorder ?
                "spacebar_normal_with_border" : "spacebar_normal");
        if (normalKeyLottieInfo == null) {
            normalKeyLottieInfo = loadLottieInfo(withBorder ? "spacebar_normal" : "spacebar_normal_with_border");
        }
        ExternalThemeInfo.LottieDrawableInfo pressedKeyLottieInfo = loadLottieInfo(withBorder ?
                "spacebar_pressed_with_border" : "spacebar_pressed");
        if (pressedKeyLottieInfo == null) {
            pressedKeyLottieInfo = loadLottieInfo(withBorder ? "spacebar_pressed" : "spacebar_pressed_with_border");
        }
        if (normalKeyLottieInfo == null || pressedKeyLottieInfo == null) {
            return null;
        }
        return new ExternalThemeInfo.LottieDrawableInfo[]{normalKeyLottieInfo, pressedKeyLottieInfo};
    }

    /**
     * Same contract as getKeyLottieBackground: {normal, pressed} or null.
     */
    public ExternalThemeInfo.LottieDrawableInfo[] getFunctionKeyLottieBackground(boolean withBorder) {
        ExternalThemeInfo.LottieDrawableInfo normalKeyLottieInfo = loadLottieInfo(withBorder ?
                "functional_key_normal_with_border" : "functional_key_normal");
        if (normalKeyLottieInfo == null) {
            normalKeyLottieInfo = loadLottieInfo(withBorder ? "functional_key_normal" : "functional_key_normal_with_border");
        }
        ExternalThemeInfo.LottieDrawableInfo pressedKeyLottieInfo = loadLottieInfo(withBorder ?
                "functional_key_pressed_with_border" : "functional_key_pressed");
        if (pressedKeyLottieInfo == null) {
            pressedKeyLottieInfo = loadLottieInfo(withBorder ? "functional_key_pressed" : "functional_key_pressed_with_border");
        }
        if (normalKeyLottieInfo == null || pressedKeyLottieInfo == null) {
            return null;
        }
        return new ExternalThemeInfo.LottieDrawableInfo[]{normalKeyLottieInfo, pressedKeyLottieInfo};
    }

    /**
     * Null when more_keys_keyboard_background.json is missing. There is no border variant.
     */
    public ExternalThemeInfo.LottieDrawableInfo getMoreKeysKeyboardLottieBackground() {
        return loadLottieInfo("more_keys_keyboard_background");
    }

    /**
     * Same contract as getKeyLottieBackground: {normal, pressed} or null.
     */
    public ExternalThemeInfo.LottieDrawableInfo[] getMoreKeysKeyLottieBackground(boolean withBorder) {
        ExternalThemeInfo.LottieDrawableInfo normalKeyLottieInfo = loadLottieInfo(withBorder ?
                "more_keys_keyboard_key_normal_with_border" : "more_keys_keyboard_key_normal");
        if (normalKeyLottieInfo == null) {
            normalKeyLottieInfo = loadLottieInfo(withBorder ?
                    "more_keys_keyboard_key_normal" : "more_keys_keyboard_key_normal_with_border");
        }
        ExternalThemeInfo.LottieDrawableInfo pressedKeyLottieInfo = loadLottieInfo(withBorder ?
                "more_keys_keyboard_key_pressed_with_border" : "more_keys_keyboard_key_pressed");
        if (pressedKeyLottieInfo == null) {
            pressedKeyLottieInfo = loadLottieInfo(withBorder ?
                    "more_keys_keyboard_key_pressed" : "more_keys_keyboard_key_pressed_with_border");
        }
        if (normalKeyLottieInfo == null || pressedKeyLottieInfo == null) {
            return null;
        }
        return new ExternalThemeInfo.LottieDrawableInfo[]{normalKeyLottieInfo, pressedKeyLottieInfo};
    }

    /**
     * The colour getters return the string as read, or "unknown" after a failed parse. Turning it
     * into a colour int is left to the caller.
     */
    public String getKeyDeformableTextColor() {
        return keyDeformableTextColor;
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

    /**
     * The size ratio getters return -1 after a failed parse.
     */
    public float getKeyLetterSizeRatio() {
        return keyLetterSizeRatio;
    }

    public float getKeyLabelSizeRatio() {
        return keyLabelSizeRatio;
    }

    public float getKeyPreviewTextRatio() {
        return keyPreviewTextRatio;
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

    public String getEmojiSeparatorForegroundColor() {
        return emojiSeparatorColor;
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
     * Both width getters return Float.MIN_VALUE after a failed parse.
     */
    public float getGestureTrailStartWidth() {
        return gestureTrailStartWidth;
    }

    public float getGestureTrailEndWidth() {
        return gestureTrailEndWidth;
    }

    /**
     * Returns Integer.MIN_VALUE after a failed parse, like the other gesture-trail integers.
     */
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

    /**
     * Returns the object given to the constructor.
     */
    public ThemeDownloadInfo getThemeDownloadInfo() {
        return themeDownloadInfo;
    }

    /**
     * getSwitchedId, getVersion, getThemeName and getThemeMode delegate to themeDownloadInfo on
     * each call instead of copying its values at construction.
     */
    public int getSwitchedId() {
        return themeDownloadInfo.getSwitchedId();
    }

    public int getVersion() {
        return themeDownloadInfo.getVersion();
    }

    /**
     * Parsed from the directory name in the constructor, so it can differ from any id held in
     * themeDownloadInfo.
     */
    public int getThemeId() {
        return themeId;
    }

    public String getThemeName() {
        return themeDownloadInfo.getThemeName();
    }

    public int getThemeMode() {
        return themeDownloadInfo.getMode();
    }


    /**
     * Derives the mode from which cover strings are non-empty, where TextUtils.isEmpty treats both
     * null and "" as empty. Both covers present gives BOTH. Only the plain cover gives NO_BORDER.
     * Only the bordered cover gives WITH_BORDER. Neither cover also gives NO_BORDER.
     */
    public int getBorderMode() {
        boolean hasCover = !TextUtils.isEmpty(themeDownloadInfo.getThemeCover());
        boolean hasCoverWithBorder = !TextUtils.isEmpty(themeDownloadInfo.getThemeCoverWithBorder());
        if (hasCover && hasCoverWithBorder) {
            return KeyboardTheme.BorderMode.BOTH;
        } else if (hasCover || !hasCoverWithBorder) {
            return KeyboardTheme.BorderMode.NO_BORDER;
        }
        return KeyboardTheme.BorderMode.WITH_BORDER;
    }

    @Override
    public String toString() {
        // Mixes fields with values from the themeDownloadInfo getters, including getBorderMode. It
        // therefore throws NullPointerException when themeDownloadInfo is null. The string starts
        // with "DownloadThemeInfo", not the class name.
        return "DownloadThemeInfo{" +
                "keyTextColor='" + keyTextColor + '\'' +
                ", keyTextInactivatedColor='" + keyTextInactivatedColor + '\'' +
                ", functionKeyTextColor='" + functionKeyTextColor + '\'' +
                ", keyHintLetterColor='" + keyHintLetterColor + '\'' +
                ", keyHintLabelColor='" + keyHintLabelColor + '\'' +
                ", keyShiftedLetterHintInactivatedColor='" + keyShiftedLetterHintInactivatedColor + '\'' +
                ", keyShiftedLetterHintActivatedColor='" + keyShiftedLetterHintActivatedColor + '\'' +
                ", keyPreviewTextColor='" + keyPreviewTextColor + '\'' +
                ", languageOnSpacebarTextColor='" + languageOnSpacebarTextColor + '\'' +
                ", gestureTrailColor='" + gestureTrailColor + '\'' +
                ", emojiCategoryPageIndicatorBackgroundColor='" + emojiCategoryPageIndicatorBackgroundColor + '\'' +
                ", emojiCategoryPageIndicatorForegroundColor='" + emojiCategoryPageIndicatorForegroundColor + '\'' +
                ", emojiCategoryIconBackgroundColor='" + emojiCategoryIconBackgroundColor + '\'' +
                ", emojiFunctionContainerBackgroundColor='" + emojiFunctionContainerBackgroundColor + '\'' +
                ", emojiSeparatorColor='" + emojiSeparatorColor + '\'' +
                ", keyDeformableTextColor='" + keyDeformableTextColor + '\'' +
                ", keyLetterSizeRatio=" + keyLetterSizeRatio +
                ", keyLabelSizeRatio=" + keyLabelSizeRatio +
                ", keyPreviewTextRatio=" + keyPreviewTextRatio +
                ", uiTitleTextColor='" + uiTitleTextColor + '\'' +
                ", uiTextColor='" + uiTextColor + '\'' +
                ", uiContentTextColor='" + uiContentTextColor + '\'' +
                ", uiPositiveTextColor='" + uiPositiveTextColor + '\'' +
                ", uiNegativeTextColor='" + uiNegativeTextColor + '\'' +
                ", uiBottomLineColor='" + uiBottomLineColor + '\'' +
                ", uiIconColor='" + uiIconColor + '\'' +
                ", uiFunctionEntryIconColor='" + uiFunctionEntryIconColor + '\'' +
                ", gestureTrailStartWidth=" + gestureTrailStartWidth +
                ", gestureTrailEndWidth=" + gestureTrailEndWidth +
                ", gestureTrailBodyRatio=" + gestureTrailBodyRatio +
                ", gestureTrailFadeoutStartDelay=" + gestureTrailFadeoutStartDelay +
                ", gestureTrailFadeoutDuration=" + gestureTrailFadeoutDuration +
                ", gestureTrailUpdateInterval=" + gestureTrailUpdateInterval +
                ", validTypedWordColor='" + validTypedWordColor + '\'' +
                ", typedWordColor='" + typedWordColor + '\'' +
                ", autoCorrectColor='" + autoCorrectColor + '\'' +
                ", suggestedColor='" + suggestedColor + '\'' +
                ", chineseSuggestionComposingTextColor='" + chineseSuggestionComposingTextColor + '\'' +
                ", themeDirFile=" + themeDir +
                ", themeId=" + themeId +
                ", themeName='" + getThemeName() + '\'' +
                ", version=" + getVersion() +
                ", themeMode=" + getThemeMode() +
                ", switchedModeThemeId=" + getSwitchedId() +
                ", borderMode=" + getBorderMode() +
                '}';
    }
}
