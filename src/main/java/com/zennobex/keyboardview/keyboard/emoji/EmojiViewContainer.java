/*
 * Hosts the emoji keyboard panel. reloadKeyboard reads style attributes and theme colors and
 * builds an emoji-subtype KeyboardLayoutSet sized to the docked or floating keyboard width. It
 * then calls setupViews, which wires the category tabs, a ViewPager of emoji pages, a page
 * indicator, separators, delete and alphabet buttons, and the variant popup. Tab changes and page
 * swipes both go through setCurrentCategory, which keeps the tab host, the pager and the
 * EmojiPalettes selection in step. Presses, releases and commits are forwarded to the shared
 * KeyboardActionListener, and variants picked from the popup are remembered in modifiedKeys and
 * saved as JSON in shared preferences.
 */
package com.zennobex.keyboardview.keyboard.emoji;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zennobex.common.utils.DensityUtil;
import com.zennobex.common.utils.DisplayUtil;
import com.zennobex.common.utils.JsonUtils;
import com.zennobex.inputmethod.latin.settings.Settings;
import com.zennobex.inputmethod.latin.utils.ResourceUtils;
import com.zennobex.keyboardtrace.KeyboardTrace;
import com.zennobex.keyboardview.R;
import com.zennobex.keyboardview.keyboard.Key;
import com.zennobex.keyboardview.keyboard.Keyboard;
import com.zennobex.keyboardview.keyboard.KeyboardActionListener;
import com.zennobex.keyboardview.keyboard.KeyboardLayoutSet;
import com.zennobex.keyboardview.keyboard.KeyboardSwitcher;
import com.zennobex.keyboardview.keyboard.ThemeResources;
import com.zennobex.keyboardview.keyboard.internal.KeyDrawParams;
import com.zennobex.keyboardview.keyboard.internal.KeyboardIconsSet;
import com.zennobex.keyboardview.keyboard.internal.KeyboardStyle;
import com.zennobex.keyboardview.keyboard.internal.EmojiMoreKey;
import com.zennobex.keyboardview.theme.KeyboardThemeManager;
import com.zennobex.language.RichInputMethodSubtype;

import java.util.HashMap;
import java.util.List;

public final class EmojiViewContainer extends RelativeLayout implements TabHost.OnTabChangeListener,
        ViewPager.OnPageChangeListener, View.OnClickListener, View.OnTouchListener,
        EmojiKeysAdapter.EmojiPaletteCallback, EmojiMoreKeysContainer.EmojiMoreKeysListener {
    /**
     * Milliseconds a held delete waits before repeating; after that, repeats come every
     * DELAY_EACH_REPEAT ms. Holding for 500 ms gives repeats at 300, 350, 400, 450 and 500 ms,
     * then one more delete on release.
     */
    private static final int DELAY_REPEAT = 300;
    private static final int DELAY_EACH_REPEAT = 50;
    private EmojiPagerAdapter pagerAdapter;
    private ViewPager emojiPager;
    /**
     * Index of the last page reported by onPageSelected; getKeyboard reads it and
     * updateKeyboardTheme restores it after resetting the adapter.
     */
    private int currentPage = 0;
    /**
     * Kept from the constructor so reloadKeyboard can obtain styled attributes later;
     * reloadKeyboard sets it to null once it has used it.
     */
    private AttributeSet attributeSet;
    private int defStyleAttr;
    private EmojiPalettes emojiPalettes;
    private LinearLayout categoryContainer;
    private EmojiCategoryPageIndicatorView categoryPageIndicator;
    private TabHost categoryTabHost;
    private View functionContainer;
    private View separator1;
    private View separator2;
    private ImageButton deleteButton;
    private ImageButton alphabetButton;
    private boolean initialized;
    private boolean categoryIndicatorEnabled;
    private int categoryIndicatorDrawable;
    private int categoryIndicatorBackground;
    private int categoryPageIndicatorColor;
    private int categoryPageIndicatorBackground;
    private int separatorColor;
    private int categoryIconBackground;
    private int functionContainerBackground;
    /**
     * Starts as EMPTY_LISTENER so adapter or button callbacks that arrive before
     * setKeyboardActionListener do not hit a null reference.
     */
    private KeyboardActionListener keyboardActionListener = KeyboardActionListener.EMPTY_LISTENER;
    /**
     * Recreated on every keyboard reload, with the pager, category bar, indicator, function bar
     * and separators registered to it again; onMeasure does nothing extra until it exists.
     */
    private EmojiLayoutMetrics layoutMetrics;
    private EmojiKeyboardSet emojiKeyboardSet;
    private int functionalKeyBackground;

    private EmojiMoreKeysContainer moreKeysContainer;
    private PopupWindow moreKeysPopup;
    /**
     * Maps an emoji's original output text to the variant last committed from the popup. A key
     * with no entry is unchanged. loadModifiedKeys replaces the map and saveModifiedKeys writes it
     * back.
     */
    private HashMap<Object, Object> modifiedKeys = new HashMap<>();
    /**
     * An inner Handler created when the field is initialised, so it posts to the looper of the
     * thread that constructs this view.
     */
    private PopupPositioner moreKeysPositioner = new PopupPositioner();
    private DeleteKeyTouchListener deleteKeyTouchListener;

    /**
     * Press-and-hold delete. ACTION_DOWN sends onPressKey and schedules repeats, and each repeat
     * sends onCodeInput with a final argument of true. UP or CANCEL sends one onCodeInput with
     * false, then onReleaseKey, and stops the repeats.
     */
    private static class DeleteKeyTouchListener implements OnTouchListener {
        private KeyboardActionListener actionListener = KeyboardActionListener.EMPTY_LISTENER;
        private Handler handler = new Handler();
        private RepeatDeleteRunnable repeatRunnable = new RepeatDeleteRunnable();

        private class RepeatDeleteRunnable implements Runnable {
            @Override
            public void run() {
                KeyboardTrace.onEmojiDeleteEntrance();
                actionListener.onCodeInput(Key.CODE_DELETE, -1, -1, true);
                // Reposts itself, so deletes continue every DELAY_EACH_REPEAT ms until stopRepeat
                // removes it from the queue.
                handler.postDelayed(this, DELAY_EACH_REPEAT);
            }
        }

        private void scheduleRepeat() {
            // Removing first keeps at most one pending repeat if ACTION_DOWN arrives again without
            // a release in between.
            handler.removeCallbacks(repeatRunnable);
            handler.postDelayed(repeatRunnable, DELAY_REPEAT);
        }

        private void cancelPress(View v) {
            v.setBackgroundColor(Color.TRANSPARENT);
            stopRepeat();
        }

        private void stopRepeat() {
            handler.removeCallbacks(repeatRunnable);
        }

        private void onDeletePress(View v) {
            KeyboardTrace.onEmojiDeleteEntrance();
            actionListener.onPressKey(Key.CODE_DELETE, 0, true);
            v.setPressed(true);
            scheduleRepeat();
        }

        private void onDeleteRelease(View v) {
            KeyboardTrace.onEmojiDeleteEntrance();
            actionListener.onCodeInput(Key.CODE_DELETE, -1, -1, false);
            actionListener.onReleaseKey(Key.CODE_DELETE, false);
            v.setPressed(false);
            stopRepeat();
        }

        public void setActionListener(KeyboardActionListener listener) {
            this.actionListener = listener;
        }


        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    onDeletePress(v);
                    return true;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    onDeleteRelease(v);
                    return true;
                case MotionEvent.ACTION_MOVE: {
                    final float x = event.getX();
                    final float y = event.getY();
                    // Bounds are in the view's own coordinates, and x from 0 to the width
                    // inclusive counts as inside. Sliding off stops the repeats and clears the
                    // background, but the later ACTION_UP still sends its delete and release.
                    if (x < 0 || v.getWidth() < x || y < 0 || v.getHeight() < y) {
                        cancelPress(v);
                    }
                    return true;
                }
            }
            // Any other action, such as a second pointer, is not consumed.
            return false;
        }
    }

    public EmojiViewContainer(final Context context, final AttributeSet attrs) {
        this(context, attrs, R.attr.emojiPalettesViewStyle);
    }

    /**
     * Builds no views here; reloadKeyboard must be called before the tabs, pager and buttons
     * exist.
     */
    public EmojiViewContainer(final Context context, final AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        attributeSet = attrs;
        defStyleAttr = defStyle;
        deleteKeyTouchListener = new DeleteKeyTouchListener();
    }

    /**
     * Used by reloadKeyboard, reloadEmojiKeyboard, onMeasure and popup positioning, so all of them
     * agree on the width. For a floating keyboard, KeyboardSwitcher converts the default width
     * into its floating width.
     */
    private int getEmojiKeyboardWidth(boolean isFloatingKeyboard) {
        final int emojiKeyboardWidth = ResourceUtils.getDefaultKeyboardWidth(getContext(), isFloatingKeyboard);
        if (isFloatingKeyboard) {
            return KeyboardSwitcher.getInstance().getFloatingKeyboardDefaultKeyboardWidth(emojiKeyboardWidth);
        }
        return emojiKeyboardWidth;
    }

    /**
     * Returns without doing anything when the category is unchanged, unless force is set. Because
     * selectCategory runs before setCurrentItem or setCurrentTab, the onPageSelected or
     * onTabChanged callback those trigger finds the same category and returns early, which stops
     * the two listeners from bouncing off each other.
     */
    private void setCurrentCategory(final int categoryId, boolean force) {
        final int oldCategoryId = emojiPalettes.getCurrentCategory();
        if (oldCategoryId == categoryId && !force) {
            return;
        }
        // When the previous category id is 0, the adapter's pages are released before switching.
        if (oldCategoryId == 0) {
            pagerAdapter.releasePages();
        }
        emojiPalettes.selectCategory(categoryId);
        // The same index drives both the pager item and the tab, so tab i and page i must belong
        // to the same category.
        final int newPage = emojiPalettes.getPageForCategory(categoryId);
        if (force || emojiPager.getCurrentItem() != newPage) {
            emojiPager.setCurrentItem(newPage, false /* smoothScroll */);
        }
        if (force || categoryTabHost.getCurrentTab() != newPage) {
            categoryTabHost.setCurrentTab(newPage);
        }
        onCategorySelectionChanged();
    }

    private void addCategoryTab(final TabHost host, final int categoryId) {
        // The tag built here is the string onTabChanged gets back and maps to a category with
        // getCategoryForTab. The tab's content is a dummy view, because the emoji pages live in
        // the pager.
        final TabHost.TabSpec tspec = host.newTabSpec(EmojiPalettes.getTabTag(categoryId, 0));
        tspec.setContent(R.id.emoji_keyboard_dummy);
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        ImageView icon = (ImageView) inflater
                .inflate(R.layout.emoji_keyboard_tab_icon, null);
        icon.setBackgroundColor(categoryIconBackground);
        icon.setImageResource(emojiPalettes.getCategoryIcon(categoryId));
        icon.setContentDescription(emojiPalettes.getCategoryDescription(categoryId));
        // Vertical padding is 12 dp in portrait and 9 dp in landscape, converted to pixels for the
        // current density.
        final int padding;
        if (DisplayUtil.isOrientationPortrait(getContext())) {
            padding = DensityUtil.dp2px(getContext(), 12f);
        } else {
            padding = DensityUtil.dp2px(getContext(), 9f);
        }
        icon.setPadding(0, padding, 0, padding);
        KeyboardThemeManager.getInstance().colorFunctionEntryIcon(icon);
        tspec.setIndicator(icon);
        host.addTab(tspec);
    }

    /**
     * Picking the original emoji again removes its entry, so the map only holds real changes.
     * Every call rewrites the whole map to preferences.
     */
    private void updateModifiedKey(String oriOutputText, String modifiedOutputText) {
        if (oriOutputText.equals(modifiedOutputText)) {
            modifiedKeys.remove(oriOutputText);
        } else {
            modifiedKeys.put(oriOutputText, modifiedOutputText);
        }
        saveModifiedKeys();
    }

    /**
     * Order matters here: the tabs and the pager adapter must exist before setCurrentCategory
     * calls setCurrentTab and setCurrentItem. Every view registered with layoutMetrics must be
     * found first.
     */
    private void setupViews() {
        categoryTabHost = findViewById(R.id.emoji_category_tabhost);
        categoryTabHost.setup();
        for (final EmojiPalettes.CategoryInfo categoryInfo : emojiPalettes.getCategories()) {
            final int categoryId = categoryInfo.categoryId;
            addCategoryTab(categoryTabHost, categoryId);
        }
        categoryTabHost.setOnTabChangedListener(this);
        final TabWidget tabWidget = categoryTabHost.getTabWidget();
        tabWidget.setStripEnabled(categoryIndicatorEnabled);
        if (categoryIndicatorEnabled) {
            tabWidget.setBackgroundResource(categoryIndicatorDrawable);
            tabWidget.setLeftStripDrawable(categoryIndicatorBackground);
            tabWidget.setRightStripDrawable(categoryIndicatorBackground);
        }

        // The key set created here is handed to the adapter; reloadEmojiKeyboard later copies its
        // keys into a new set.
        emojiKeyboardSet = emojiPalettes.createEmojiKeyboardSet(0, 0);
        pagerAdapter = new EmojiPagerAdapter(emojiPalettes, this, emojiKeyboardSet);
        emojiPager = findViewById(R.id.emoji_keyboard_pager);
        emojiPager.setAdapter(pagerAdapter);
        emojiPager.setOnPageChangeListener(this);
        emojiPager.setOffscreenPageLimit(0);
        emojiPager.setPersistentDrawingCache(0);

        layoutMetrics.registerPager(emojiPager);

        categoryContainer = findViewById(R.id.emoji_category_container);
        layoutMetrics.registerCategoryContainer(categoryContainer);

        categoryPageIndicator = findViewById(R.id.emoji_category_page_id_view);
        categoryPageIndicator.setIndicatorColors(categoryPageIndicatorColor,
                categoryPageIndicatorBackground);
        categoryPageIndicator.setCategoryPageSize(emojiPalettes.getCategories().size());
        layoutMetrics.registerCategoryIndicator(categoryPageIndicator);

        // force makes the pager and tab jump to the stored category even though emojiPalettes
        // already reports it as current.
        setCurrentCategory(
                emojiPalettes.getCurrentCategory() /* categoryId */, true /* force */);

        functionContainer = findViewById(R.id.emoji_function_container);
        functionContainer.setBackgroundColor(functionContainerBackground);
        layoutMetrics.registerFunctionContainer(functionContainer);

        separator1 = findViewById(R.id.emoji_separator1);
        separator1.setBackgroundColor(separatorColor);
        layoutMetrics.registerSeparator(separator1);
        separator2 = findViewById(R.id.emoji_separator2);
        separator2.setBackgroundColor(separatorColor);
        layoutMetrics.registerSeparator(separator2);

        deleteButton = findViewById(R.id.emoji_keyboard_delete);
        // Tags hold the key codes that onClick and onTouch read. Delete uses its own touch
        // listener and no click listener, so its code never reaches onClick.
        deleteButton.setTag(Key.CODE_DELETE);
        deleteButton.setOnTouchListener(deleteKeyTouchListener);

        alphabetButton = findViewById(R.id.emoji_keyboard_alphabet_left);
        alphabetButton.setTag(Key.CODE_ALPHA_FROM_EMOJI);
        // onTouch sends onPressKey on ACTION_DOWN and returns false, so the click still fires;
        // onClick then sends the code input and release.
        alphabetButton.setOnTouchListener(this);
        alphabetButton.setOnClickListener(this);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        moreKeysContainer = (EmojiMoreKeysContainer) inflater.inflate(R.layout.emoji_morekeys_view_container, null);
        moreKeysContainer.setEmojiMoreKeysContainerListener(this);
        moreKeysPopup = new PopupWindow(getContext());
        // Clipping is disabled so PopupPositioner can place the popup above the anchor even past
        // the window edge. Outside touches and focus let a tap elsewhere dismiss it.
        moreKeysPopup.setClippingEnabled(false);
        moreKeysPopup.setOutsideTouchable(true);
        moreKeysPopup.setFocusable(true);
        moreKeysPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        moreKeysPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        moreKeysPopup.setContentView(moreKeysContainer);
        // Every dismissal, whether from an outside touch or from dismissPopup after a commit,
        // clears the variant views from the container.
        moreKeysPopup.setOnDismissListener(() -> dismissMoreKeys());

        // A view that is already GONE frees its pages and bitmaps at once, and a VISIBLE one tells
        // KeyboardSwitcher the emoji keyboard is showing; INVISIBLE does neither.
        if (getVisibility() == View.GONE) {
            releaseResources();
        } else if (getVisibility() == View.VISIBLE) {
            KeyboardSwitcher.getInstance().setEmojiKeyboard();
        }
    }

    private void dismissMoreKeys() {
        removeCallbacks(moreKeysPositioner);
        moreKeysContainer.removeAllViews();
    }

    /**
     * A null result from parsing the stored string is replaced by an empty map, so
     * updateModifiedKey never works on null.
     */
    private void loadModifiedKeys() {
        modifiedKeys = JsonUtils.jsonStrToHashMap(
                Settings.readEmojiModifiedKeys(
                        PreferenceManager.getDefaultSharedPreferences(getContext())));
        if (modifiedKeys == null) {
            modifiedKeys = new HashMap<Object, Object>();
        }
    }

    private void saveModifiedKeys() {
        String modifiedKeysStr = JsonUtils.hashMapToJsonStr(modifiedKeys);
        Settings.writeEmojiModifiedKeys(PreferenceManager.getDefaultSharedPreferences(getContext()), modifiedKeysStr);
    }

    /**
     * The indicator follows the tab host's current tab, so it is called after setCurrentCategory
     * has moved the tab. The null check covers calls made before setupViews.
     */
    private void syncCategoryIndicator() {
        if (categoryPageIndicator == null) {
            return;
        }
        categoryPageIndicator.setCategoryPageId(categoryTabHost.getCurrentTab());
    }

    /**
     * Does nothing while a theme preview is active. Otherwise it resolves the functional key
     * background, falling back to keyBackground. It builds the layout set and computes the theme
     * colors, then calls setupViews, which reads them all.
     */
    public void reloadKeyboard() {
        final Context context = getContext();
        final AttributeSet attrs = attributeSet;
        final int defStyle = defStyleAttr;
        if (KeyboardThemeManager.getInstance().isInKeyboardThemePreview()) {
            return;
        }
        final TypedArray keyboardViewAttr = context.obtainStyledAttributes(attrs,
                R.styleable.KeyboardView, defStyle, R.style.KeyboardView);
        final int keyBackgroundResId = keyboardViewAttr.getResourceId(
                R.styleable.KeyboardView_keyBackground, 0);
        functionalKeyBackground = keyboardViewAttr.getResourceId(
                R.styleable.KeyboardView_functionalKeyBackground, keyBackgroundResId);
        keyboardViewAttr.recycle();

        final KeyboardLayoutSet.Builder builder =
                new KeyboardLayoutSet.Builder(context, null /* editorInfo */);
        final Resources res = context.getResources();
        layoutMetrics = new EmojiLayoutMetrics(context);
        builder.setSubtype(RichInputMethodSubtype.getEmojiSubtype());

        boolean isFloatingKeyboard = KeyboardSwitcher.getInstance().isFloatingKeyboard();
        final int emojiKeyboardWidth = getEmojiKeyboardWidth(isFloatingKeyboard);
        int leftPadding = ResourceUtils.getKeyboardResizeLeftPadding(isFloatingKeyboard);
        int rightPadding = ResourceUtils.getKeyboardResizeRightPadding(isFloatingKeyboard);
        // Height is passed as 0 here; the real height comes from layoutMetrics and is forced after
        // build.
        builder.setKeyboardGeometry(emojiKeyboardWidth, 0 /* keyboardHeight */);
        builder.setKeyboardResizeWidthPadding(leftPadding, rightPadding);

        final KeyboardLayoutSet layoutSet = builder.build();
        layoutSet.forceChangeKeyboardHeight(layoutMetrics.keyboardHeight);
        final TypedArray emojiPalettesViewAttr = context.obtainStyledAttributes(attrs,
                R.styleable.EmojiViewContainer, defStyle, R.style.EmojiPalettesView);
        final ThemeResources themeResources = new ThemeResources();
        emojiPalettes = new EmojiPalettes(PreferenceManager.getDefaultSharedPreferences(context), res, layoutSet, emojiPalettesViewAttr);
        categoryIndicatorEnabled = emojiPalettesViewAttr.getBoolean(
                R.styleable.EmojiViewContainer_categoryIndicatorEnabled, false);
        categoryIndicatorDrawable = emojiPalettesViewAttr.getResourceId(
                R.styleable.EmojiViewContainer_categoryIndicatorDrawable, 0);
        categoryIndicatorBackground = emojiPalettesViewAttr.getResourceId(
                R.styleable.EmojiViewContainer_categoryIndicatorBackground, 0);
        // Each color takes the theme's value and falls back to the style attribute's color, which
        // itself falls back to 0.
        categoryPageIndicatorColor = themeResources.getColorOrDefault(
                35,
                emojiPalettesViewAttr.getColor(
                        R.styleable.EmojiViewContainer_categoryPageIndicatorColor, 0), 0);
        categoryPageIndicatorBackground = themeResources.getColorOrDefault(
                17,
                emojiPalettesViewAttr.getColor(
                        R.styleable.EmojiViewContainer_categoryPageIndicatorBackground, 0), 0);
        separatorColor = themeResources.getColorOrDefault(
                34,
                emojiPalettesViewAttr.getColor(
                        R.styleable.EmojiViewContainer_categoryPageIndicatorBackground, 0), 0);
        categoryIconBackground = themeResources.getColorOrDefault(
                32,
                emojiPalettesViewAttr.getColor(
                        R.styleable.EmojiViewContainer_categoryIconBackground, 0), 0);
        functionContainerBackground = themeResources.getColorOrDefault(
                33,
                emojiPalettesViewAttr.getColor(
                        R.styleable.EmojiViewContainer_functionContainerBackground, 0), 0);
        emojiPalettesViewAttr.recycle();
        setupViews();
        initialized = true;
        // Any later reloadKeyboard call obtains attributes with a null set, so only defStyle and
        // the default styles apply.
        attributeSet = null;
    }

    @Override
    public void onEmojiKeyPress(Key key) {
        final int code = key.getCode();
        keyboardActionListener.onPressKey(code, 0, true);
    }

    @Override
    public void onEmojiKeyLongPress(Key key, View anchorView) {
        EmojiMoreKey[] moreKeys = key.getEmojiMoreKeys();
        if (moreKeys == null) {
            return;
        }
        moreKeysContainer.setMoreKeys(key, moreKeys);
        moreKeysPositioner.showMoreKeys(anchorView);
    }

    @Override
    public void onEmojiTextCommit(Key key, String oriOutputText, String modifiedOutputText, int code) {
        keyboardActionListener.onTextInput(modifiedOutputText);
        keyboardActionListener.onReleaseKey(code,false);
        final int currentItem = emojiPager.getCurrentItem();
        final RecyclerView currentKeyboardView = emojiPager.findViewWithTag(currentItem);
        if (currentKeyboardView.getAdapter() != null) {
            currentKeyboardView.getAdapter().notifyDataSetChanged();
        }
        moreKeysPositioner.dismissPopup();
        updateModifiedKey(oriOutputText, modifiedOutputText);
        pagerAdapter.notifyKeyChanged(key,false);
    }

    @Override
    public void onEmojiKeyRelease(Key key, boolean openCategoryActivity) {
        int code = key.getEmojiCode();
        // While the more-keys popup is showing, the key is not committed here.
        if (!moreKeysPopup.isShowing()) {
            pagerAdapter.notifyKeyChanged(key, openCategoryActivity);
            emojiPalettes.resetPaletteState();
            if (code == Key.CODE_OUTPUT_TEXT) {
                keyboardActionListener.onTextInput(key.getEmojiOutputText());
            } else {
                KeyboardTrace.onEmojiKeyEntrance();
                keyboardActionListener.onCodeInput(key.getEmojiCode(), -1, -1, false);
            }
        }
        keyboardActionListener.onReleaseKey(code, false);
    }

    /**
     * Returns early before reloadKeyboard has run. It reloads modifiedKeys from preferences, takes
     * the delete icon from the theme with a bundled drawable as fallback, and recolors both
     * function buttons.
     */
    public void updateKeyboardTheme(final String themeId,
                                    final KeyboardStyle keyboardStyle,
                                    final KeyboardIconsSet iconsSet) {
        if (emojiPalettes == null) {
            return;
        }
        loadModifiedKeys();
        ThemeResources themeResources = new ThemeResources();
        Drawable deleteDrawable = themeResources.getKeyDrawableOrDefault("delete_key",
                getResources().getDrawable(R.drawable.ic_emoji_delete));
        deleteButton.setImageDrawable(deleteDrawable);
        KeyboardThemeManager.getInstance().colorFunctionEntryIcon(deleteButton);
        KeyDrawParams params = new KeyDrawParams();
        params.updateParams(layoutMetrics.getMetrics(), keyboardStyle);

        KeyboardThemeManager.getInstance().colorFunctionEntryIcon(alphabetButton);

        // Setting the same adapter again makes the pager rebuild its pages with the new theme and
        // variants. Because it also resets the pager to its first item, currentPage is restored
        // afterwards.
        emojiPager.setAdapter(pagerAdapter);
        emojiPager.setCurrentItem(currentPage);
    }

    public boolean matchesEmojiSequence(CharSequence text) {
        return emojiPalettes != null && emojiPalettes.matches(text);
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Recycles every cached bitmap that is still live and empties the cache. With the adapter
     * detached, pages only come back once updateKeyboardTheme or reloadEmojiKeyboard sets an
     * adapter again.
     */
    public void releaseResources() {
        if (emojiPalettes == null) {
            return;
        }
        pagerAdapter.releasePages();
        emojiPager.setAdapter(null);
        for (final Bitmap b : EmojiBitmapCache.bitmaps) {
            if (b != null && !b.isRecycled()) {
                b.recycle();
            }
        }
        EmojiBitmapCache.bitmaps.clear();
        moreKeysContainer.clearMoreKeys();
    }

    /**
     * Rebuilds the layout for the current width and floating state without recreating views. Keys
     * are read from the old key set before it is replaced, then added to the new set in sorted
     * order. A new adapter is built, and every view is registered again with the new metrics.
     */
    public void reloadEmojiKeyboard() {
        if (emojiPalettes == null) {
            return;
        }
        Context context = getContext();
        emojiPalettes.reset();

        final KeyboardLayoutSet.Builder builder = new KeyboardLayoutSet.Builder(context, null /* editorInfo */);
        layoutMetrics = new EmojiLayoutMetrics(context);
        builder.setSubtype(RichInputMethodSubtype.getEmojiSubtype());

        boolean isFloatingKeyboard = KeyboardSwitcher.getInstance().isFloatingKeyboard();
        final int emojiKeyboardWidth = getEmojiKeyboardWidth(isFloatingKeyboard);
        int leftPadding = ResourceUtils.getKeyboardResizeLeftPadding(isFloatingKeyboard);
        int rightPadding = ResourceUtils.getKeyboardResizeRightPadding(isFloatingKeyboard);
        builder.setKeyboardGeometry(emojiKeyboardWidth, 0/* keyboardHeight */);
        builder.setKeyboardResizeWidthPadding(leftPadding, rightPadding);
        final KeyboardLayoutSet layoutSet = builder.build();
        layoutSet.forceChangeKeyboardHeight(layoutMetrics.keyboardHeight);
        emojiPalettes.updateKeyboardLayout(layoutSet);

        List<Key> keys = emojiKeyboardSet.getSortedKeys();
        emojiKeyboardSet = emojiPalettes.createEmojiKeyboardSet(0, 0);
        for (Key key : keys) {
            emojiKeyboardSet.addKey(key);
        }

        pagerAdapter = new EmojiPagerAdapter(emojiPalettes, this, emojiKeyboardSet);

        layoutMetrics.registerCategoryContainer(categoryContainer);
        layoutMetrics.registerCategoryIndicator(categoryPageIndicator);
        emojiPager.setAdapter(pagerAdapter);

        layoutMetrics.registerPager(emojiPager);
        layoutMetrics.registerFunctionContainer(functionContainer);
        layoutMetrics.registerSeparator(separator1);
        layoutMetrics.registerSeparator(separator2);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    /**
     * Returns the keyboard of the last selected page, or null before reloadKeyboard has run.
     */
    public Keyboard getKeyboard() {
        if (emojiPalettes == null) {
            return null;
        }
        return emojiPalettes.getKeyboardForPage(currentPage);
    }

    /**
     * Views without an Integer tag are ignored. The press was already reported by onTouch, so only
     * the code input and release are sent here.
     */
    @Override
    public void onClick(final View view) {
        final Object tag = view.getTag();
        if (!(tag instanceof Integer)) {
            return;
        }
        final int code = (Integer) tag;
        keyboardActionListener.onCodeInput(code, -1, -1, false);
        keyboardActionListener.onReleaseKey(code, false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (layoutMetrics == null) {
            return;
        }

        Resources resources = getContext().getResources();
        final int emojiPalettesViewHeight =
                layoutMetrics.categoryHeight +
                layoutMetrics.functionHeight +
                layoutMetrics.separatorHeight +
                resources.getDimensionPixelSize(R.dimen.config_suggestions_strip_height) +
                getPaddingTop() + getPaddingBottom();
        boolean isFloatingKeyboard = KeyboardSwitcher.getInstance().isFloatingKeyboard();
        final int emojiPalettesViewWidth = getEmojiKeyboardWidth(isFloatingKeyboard);
        setMeasuredDimension(emojiPalettesViewWidth, emojiPalettesViewHeight);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentCategory(emojiPalettes.getCategoryForPage(position), false /* force */);
        syncCategoryIndicator();
        currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onTabChanged(String tabId) {
        setCurrentCategory(emojiPalettes.getCategoryForTab(tabId), false /* force */);
        syncCategoryIndicator();
    }

    /**
     * Only enabling is acted on; passing false leaves the current layer type as it is.
     */
    public void setHardwareAcceleratedDrawingEnabled(final boolean enabled) {
        if (!enabled) {
            return;
        }
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    private void onCategorySelectionChanged() {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                break;
            default:
                return false;
        }
        final Object tag = view.getTag();
        if (!(tag instanceof Integer)) {
            return false;
        }
        final int code = (Integer) tag;
        keyboardActionListener.onPressKey(code, 0, true);
        return false;
    }

    /**
     * The delete button's listener gets the same listener, since it sends delete codes on its own.
     */
    public void setKeyboardActionListener(KeyboardActionListener listener) {
        this.keyboardActionListener = listener;
        deleteKeyTouchListener.setActionListener(listener);
    }

    /**
     * Handler and Runnable in one. showMoreKeys measures the variant container with no size
     * limits, sizes the popup to match, and posts itself. run then places the popup once, relative
     * to the anchor's window location.
     */
    private class PopupPositioner extends Handler implements Runnable {
        private int[] anchorLocation = new int[2];
        private View anchorView;

        void dismissPopup() {
            if (moreKeysPopup != null && moreKeysPopup.isShowing()) {
                moreKeysPopup.dismiss();
            }
        }

        void showMoreKeys(View anchorView) {
            this.anchorView = anchorView;
            moreKeysContainer.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            moreKeysPopup.setWidth(moreKeysContainer.getMeasuredWidth());
            moreKeysPopup.setHeight(moreKeysContainer.getMeasuredHeight());
            post(this);
        }

        // Shows the popup above the anchor, centered on it and kept within the keyboard edges.
        @Override
        public void run() {
            if (moreKeysPopup == null) {
                return;
            }
            anchorView.getLocationInWindow(anchorLocation);
            boolean isFloatingKeyboard = KeyboardSwitcher.getInstance().isFloatingKeyboard();
            int kbFloatingX = (int) KeyboardSwitcher.getInstance().getFloatingKeyboardX();
            int exactKeyboardWidth = getEmojiKeyboardWidth(isFloatingKeyboard);
            int keyboardLeftEdge;
            int keyboardRightEdge;
            // Floating keyboards span from their x to x plus width. Docked ones lose the resize
            // paddings; for example, width 1080 with 20 px paddings gives edges 20 and 1060.
            if (isFloatingKeyboard) {
                keyboardLeftEdge = kbFloatingX;
                keyboardRightEdge = kbFloatingX + exactKeyboardWidth;
            } else {
                keyboardLeftEdge = ResourceUtils.getKeyboardResizeLeftPadding(isFloatingKeyboard);
                keyboardRightEdge = exactKeyboardWidth - ResourceUtils.getKeyboardResizeRightPadding(isFloatingKeyboard);
            }
            float popupLeft;
            // A popup no wider than the anchor is centered on it without clamping. A wider one is
            // centered and then pushed inside the edges; with the anchor at x 1000, width 100 and
            // popup 300, left = 1000 - 100 = 900. Since 900 + 300 exceeds 1060, left becomes 760.
            if (anchorView.getWidth() >= moreKeysPopup.getWidth()) {
                popupLeft = anchorLocation[0] + (anchorView.getWidth() - moreKeysPopup.getWidth()) / 2;
            } else {
                popupLeft = anchorLocation[0] - (moreKeysPopup.getWidth() - anchorView.getWidth()) / 2;
                if (popupLeft < keyboardLeftEdge) {
                    popupLeft = keyboardLeftEdge;
                } else if (popupLeft + moreKeysPopup.getWidth() > keyboardRightEdge) {
                    popupLeft = keyboardRightEdge - moreKeysPopup.getWidth();
                }
            }
            // The popup's bottom lines up with the anchor's top; the value may be negative, which
            // disabled clipping allows.
            float popupTop = anchorLocation[1] - moreKeysPopup.getHeight();
            // A popup that is already showing is not moved.
            if (!moreKeysPopup.isShowing()) {
                moreKeysPopup.showAtLocation(anchorView, Gravity.START | Gravity.TOP, (int) popupLeft, (int) popupTop);
            }
        }
    }
}
