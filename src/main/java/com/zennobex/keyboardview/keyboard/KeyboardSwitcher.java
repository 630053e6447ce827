package com.zennobex.keyboardview.keyboard;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.Region;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.view.ContextThemeWrapper;

import com.zennobex.common.utils.LogUtil;
import com.zennobex.function.callback.IKeyboardActionCallback;
import com.zennobex.inputmethod.event.Event;
import com.zennobex.inputmethod.latin.inputlogic.chinese.ChineseInputLogic;
import com.zennobex.inputmethod.latin.settings.Settings;
import com.zennobex.inputmethod.latin.settings.SettingsValues;
import com.zennobex.keyboardview.R;
import com.zennobex.keyboardview.keyboard.emoji.EmojiViewContainer;
import com.zennobex.keyboardview.keyboard.internal.KeyboardState;
import com.zennobex.keyboardview.theme.KeyboardTheme;
import com.zennobex.keyboardview.theme.KeyboardThemeManager;
import com.zennobex.language.RichInputMethodManager;
import com.zennobex.language.manager.LanguageManager;

/**
 * Owns the keyboard views and their theme, and which keyboard of the current layout shows. The
 * current theme is the previewed one while a theme preview is on, else the last used one; whoever
 * decides it hands it in through {@link #updateKeyboardTheme(Context, KeyboardTheme)}.
 *
 * The input method hands in its listeners (init), then its input view (onCreateKeyboardView),
 * into which the keyboard view goes; each editor loads the keyboard of the current language's
 * layout (onStartInputView). Key presses and input events move the shift and symbol state.
 */
public class KeyboardSwitcher implements IKeyboardSwitcher, KeyboardState.SwitchActions {
    private static final String TAG = "KeyboardSwitcher";

    /** Replaced by KeyboardPreviewSwitcher.init, which serves both the input method and previews. */
    protected static KeyboardSwitcher sInstance = new KeyboardSwitcher();

    public enum KeyboardSwitchState {
        HIDDEN, SYMBOLS_SHIFTED, OTHER
    }

    private KeyboardTheme mKeyboardTheme;
    private Context mThemeContext;

    /** The context the keyboard views are made in: the input method, or a preview's host. */
    protected Context mContext;
    protected ViewGroup mRootView;
    /** The view the keyboard view goes into, or null for mRootView itself. */
    protected View mMainView;
    protected MainKeyboardView mKeyboardView;
    /** The emoji palette, made in the keyboard view's place when the emoji key is first used. */
    private EmojiViewContainer mEmojiView;
    private KeyboardSwitcherListener mListener;
    private KeyboardActionListener mKeyboardActionListener = KeyboardActionListener.EMPTY_LISTENER;
    private IKeyboardActionCallback mKeyboardActionCallback;
    private EditorInfo mEditorInfo;
    private KeyboardLayoutSet mKeyboardLayoutSet;
    private EditorInfo mLoadedEditorInfo;
    private final KeyboardState mState = new KeyboardState(this);
    private ChineseInputLogic mPinyinInputLogic;

    protected KeyboardSwitcher() {
        // Do nothing.
    }

    public static KeyboardSwitcher getInstance() {
        return sInstance;
    }

    /** The input method's listeners: for the switcher's events, and for the keys. */
    public void init(KeyboardSwitcherListener listener, KeyboardActionListener actionListener) {
        mListener = listener;
        mKeyboardActionListener = actionListener;
        if (mKeyboardView != null) {
            mKeyboardView.setKeyboardActionListener(getKeyboardActionListener());
        }
    }

    /**
     * Makes keyboardTheme current and wraps context with its style. Returns whether the theme
     * changed.
     */
    public boolean updateKeyboardTheme(Context context, KeyboardTheme keyboardTheme) {
        if (mThemeContext == null || !keyboardTheme.equals(mKeyboardTheme)) {
            mKeyboardTheme = keyboardTheme;
            mThemeContext = new ContextThemeWrapper(context, keyboardTheme.getStyleId());
            return true;
        }
        return false;
    }

    public KeyboardTheme getKeyboardTheme() {
        return mKeyboardTheme;
    }

    public Context getThemeContext() {
        return mThemeContext;
    }

    /**
     * Puts the keyboard view into the input view: into mainView when it is a ViewGroup, else into
     * rootView.
     */
    public void onCreateKeyboardView(ViewGroup rootView, View mainView, boolean enableApiV2) {
        mRootView = rootView;
        mMainView = mainView;
        mContext = rootView.getContext();
        updateKeyboardTheme(mContext,
                KeyboardThemeManager.getInstance().getLastUsedKeyboardTheme(mContext));
        createKeyboardView();
    }

    /** Makes the keyboard view in the current theme (again), in place of the old one. */
    protected void createKeyboardView() {
        if (Settings.getInstance().getCurrent() == null) {
            Settings.getInstance().loadSettings(mContext);
        }
        final ViewGroup container =
                mMainView instanceof ViewGroup ? (ViewGroup) mMainView : mRootView;
        int index = -1;
        if (mKeyboardView != null && mKeyboardView.getParent() == container) {
            index = container.indexOfChild(mKeyboardView);
            container.removeView(mKeyboardView);
        }
        if (mEmojiView != null) {
            // Made again in the new theme when next shown.
            ((ViewGroup) mEmojiView.getParent()).removeView(mEmojiView);
            mEmojiView = null;
        }
        mKeyboardView = (MainKeyboardView) LayoutInflater.from(mThemeContext)
                .inflate(R.layout.keyboard_view, container, false);
        container.addView(mKeyboardView, index);
        mKeyboardView.setKeyboardActionListener(getKeyboardActionListener());
        // A theme preview's keyboard leaves the input method's pinyin views where they are.
        if (mPinyinInputLogic != null && mListener != null
                && !KeyboardThemeManager.getInstance().isInKeyboardThemePreview()) {
            mPinyinInputLogic.onCreateInputView(mRootView, mKeyboardView, mListener);
        }
        if (mKeyboardLayoutSet != null) {
            reloadKeyboard();
        }
    }

    /** Builds the loaded keyboard again (new theme context or settings), from the letters. */
    protected void reloadKeyboard() {
        loadKeyboard(mLoadedEditorInfo, Settings.getInstance().getCurrent(), 0,
                KeyboardState.NOT_A_RECAPITALIZE_MODE);
    }

    public KeyboardActionListener getKeyboardActionListener() {
        return mKeyboardActionListener;
    }

    /**
     * Makes the last used theme current; when it changed, or reload is true, the keyboard view is
     * made again in it and the listener is told.
     */
    public void updateKeyboardTheme(boolean reload) {
        if (mContext == null) {
            return;
        }
        final KeyboardTheme theme =
                KeyboardThemeManager.getInstance().getLastUsedKeyboardTheme(mContext);
        if (updateKeyboardTheme(mContext, theme) || reload) {
            if (mRootView != null) {
                createKeyboardView();
                if (mListener != null) {
                    mListener.onKeyboardThemeUpdated(mRootView);
                }
            }
        }
    }

    /** A new editor: the keyboard of the current language's layout for it. */
    public void onStartInputView(EditorInfo editorInfo, boolean restarting) {
        mEditorInfo = editorInfo;
        if (mKeyboardView == null) {
            return;
        }
        updateKeyboardTheme(false);
        if (Settings.getInstance().getCurrent() == null) {
            Settings.getInstance().loadSettings(mContext);
        }
        loadKeyboard(editorInfo, Settings.getInstance().getCurrent(),
                getCapsMode(editorInfo, ""), KeyboardState.NOT_A_RECAPITALIZE_MODE);
        if (mPinyinInputLogic != null) {
            mPinyinInputLogic.onStartInputView();
        }
    }

    /** Builds the keyboards of the current language's layout for the editor and shows letters. */
    public void loadKeyboard(EditorInfo editorInfo, SettingsValues settingsValues,
            int autoCapsFlags, int recapitalizeMode) {
        final KeyboardLayoutSet.Builder builder =
                new KeyboardLayoutSet.Builder(mThemeContext, editorInfo);
        final int width = mRootView != null && mRootView.getWidth() > 0 ? mRootView.getWidth()
                : mThemeContext.getResources().getDisplayMetrics().widthPixels;
        builder.setKeyboardGeometry(width, mThemeContext.getResources()
                .getDimensionPixelSize(R.dimen.config_default_keyboard_height));
        builder.setNumberRowEnabled(settingsValues != null && settingsValues.mShowsNumberRow);
        builder.setSubtype(RichInputMethodManager.getInstance().getCurrentSubtype());
        mKeyboardLayoutSet = builder.build();
        mLoadedEditorInfo = editorInfo;
        hideEmojiPalettes();
        mState.onLoadKeyboard(autoCapsFlags, recapitalizeMode);
    }

    @Override
    public void setKeyboard(int elementId, int page) {
        if (mKeyboardView == null || mKeyboardLayoutSet == null) {
            return;
        }
        final Keyboard keyboard = mKeyboardLayoutSet.getKeyboard(elementId, page);
        mState.setPageCount(keyboard.mPageCount);
        mKeyboardView.setKeyboard(keyboard);
        LogUtil.i(TAG, "setKeyboard " + keyboard);
    }

    public Keyboard getKeyboard() {
        return mKeyboardView != null ? mKeyboardView.getKeyboard() : null;
    }

    public MainKeyboardView getMainKeyboardView() {
        return mKeyboardView;
    }

    public void onPressKey(int code, boolean isSinglePointer, int autoCapsFlags,
            int recapitalizeMode) {
        mState.onPressKey(code, isSinglePointer, autoCapsFlags, recapitalizeMode);
    }

    public void onReleaseKey(int code, boolean withSliding, int autoCapsFlags,
            int recapitalizeMode) {
        mState.onReleaseKey(code, withSliding, autoCapsFlags, recapitalizeMode);
    }

    /** The emoji key (-11) opens the emoji palette; -14 leaves it for the letters. */
    public void onEvent(Event event, int autoCapsFlags, int recapitalizeMode) {
        final int code = event.isFunctionalKeyEvent() ? event.mKeyCode : event.mCodePoint;
        if (code == Key.CODE_EMOJI) {
            setEmojiKeyboard();
            return;
        }
        if (code == Key.CODE_ALPHA_FROM_EMOJI) {
            hideEmojiPalettes();
        }
        mState.onEvent(event, autoCapsFlags, recapitalizeMode);
    }

    /**
     * Shows the emoji palette in place of the letters, and hides the suggestion strip, whose place
     * the palette's tabs take. Theme previews have no palette.
     */
    public void setEmojiKeyboard() {
        if (mKeyboardView == null
                || KeyboardThemeManager.getInstance().isInKeyboardThemePreview()) {
            return;
        }
        if (mEmojiView == null) {
            final ViewGroup container =
                    mMainView instanceof ViewGroup ? (ViewGroup) mMainView : mRootView;
            mEmojiView = (EmojiViewContainer) LayoutInflater.from(mThemeContext)
                    .inflate(R.layout.emoji_palettes_view, container, false);
            mEmojiView.setVisibility(View.GONE);
            container.addView(mEmojiView, container.indexOfChild(mKeyboardView) + 1);
            mEmojiView.setKeyboardActionListener(getKeyboardActionListener());
            mEmojiView.reloadKeyboard();
        }
        mKeyboardView.setVisibility(View.GONE);
        mEmojiView.setVisibility(View.VISIBLE);
        mEmojiView.reloadEmojiKeyboard();
        mEmojiView.updateKeyboardTheme(String.valueOf(mKeyboardTheme.getThemeId()),
                mKeyboardView.getKeyboardStyle(), mKeyboardView.getIconsSet());
        if (mListener != null) {
            mListener.onHandleChineseSuggestionStrip(true, false);
        }
    }

    /** The letters back in the emoji palette's place, and the current language's strip. */
    private void hideEmojiPalettes() {
        if (!isShowingEmojiPalettes()) {
            return;
        }
        mEmojiView.setVisibility(View.GONE);
        mEmojiView.releaseResources();
        mKeyboardView.setVisibility(View.VISIBLE);
        if (mListener != null) {
            mListener.onHandleChineseSuggestionStrip(
                    LanguageManager.getInstance().isChinese(), true);
        }
    }

    public void requestUpdatingKeyboardToFirstPage() {
        mState.onUpdateToFirstPage();
    }

    /**
     * The text before the cursor changed: letters shift automatically where the editor asks for
     * capitals after it (a sentence start, for example).
     */
    public void requestUpdatingDeformableKeyState(String textBeforeCursor) {
        final Keyboard keyboard = getKeyboard();
        if (keyboard != null) {
            mState.onUpdateShiftState(getCapsMode(keyboard.mId.mEditorInfo, textBeforeCursor));
        }
    }

    private static int getCapsMode(EditorInfo editorInfo, String textBeforeCursor) {
        if (editorInfo == null
                || (editorInfo.inputType & InputType.TYPE_MASK_CLASS) != InputType.TYPE_CLASS_TEXT) {
            return 0;
        }
        return TextUtils.getCapsMode(textBeforeCursor, textBeforeCursor.length(),
                editorInfo.inputType);
    }

    /** The key border setting changed: stored, and the keyboard drawn again with it. */
    public void onKeyBorderSwitchChanged(boolean on) {
        Settings.writeKeyBorderShown(
                PreferenceManager.getDefaultSharedPreferences(getPreferencesContext()), on);
        if (mKeyboardView != null) {
            mKeyboardView.updateKeyboardTheme(new ThemeResources());
        }
    }

    /** The dark mode setting changed: stored, and the keyboard drawn in the theme of that mode. */
    public void onDarkModeChanged(boolean on) {
        Settings.writeDarkMode(
                PreferenceManager.getDefaultSharedPreferences(getPreferencesContext()), on);
        updateKeyboardTheme(false);
    }

    protected Context getPreferencesContext() {
        return mContext;
    }

    public void setKeyboardActionCallback(IKeyboardActionCallback keyboardActionCallback) {
        mKeyboardActionCallback = keyboardActionCallback;
    }

    @Override
    public boolean isImeSuppressedByHardwareKeyboard(SettingsValues settingsValues,
            KeyboardSwitchState toggleState) {
        final Configuration config = mContext.getResources().getConfiguration();
        final boolean hasHardwareKeyboard = config.keyboard != Configuration.KEYBOARD_NOKEYS
                && config.hardKeyboardHidden != Configuration.HARDKEYBOARDHIDDEN_YES;
        return hasHardwareKeyboard && toggleState == KeyboardSwitchState.HIDDEN;
    }

    @Override
    public KeyboardSwitchState getKeyboardSwitchState() {
        if (mKeyboardView == null || !mKeyboardView.isShown()) {
            return KeyboardSwitchState.HIDDEN;
        }
        final Keyboard keyboard = getKeyboard();
        if (keyboard != null && keyboard.mId.mElementId == KeyboardId.ELEMENT_SYMBOLS_SHIFTED) {
            return KeyboardSwitchState.SYMBOLS_SHIFTED;
        }
        return KeyboardSwitchState.OTHER;
    }

    public boolean isShowingEmojiPalettes() {
        return mEmojiView != null && mEmojiView.getVisibility() == View.VISIBLE;
    }

    /** Nothing turns a floating keyboard on. */
    public boolean isFloatingKeyboard() {
        return false;
    }

    /** No floating mode is built: a floating keyboard would be as wide as the docked one. */
    public int getFloatingKeyboardDefaultKeyboardWidth(int keyboardWidth) {
        return keyboardWidth;
    }

    /** A floating keyboard would start at the left edge. */
    public float getFloatingKeyboardX() {
        return 0;
    }

    /** The pinyin input of the input logic; it gets the Chinese views with the keyboard view. */
    public void setPinyinInputLogic(ChineseInputLogic pinyinInputLogic) {
        mPinyinInputLogic = pinyinInputLogic;
    }

    public View getVisibleKeyboardView() {
        return isShowingEmojiPalettes() ? mEmojiView : mKeyboardView;
    }

    /** The keyboard's box at the bottom of an input view inputHeight tall. */
    public Rect getKeyboardTouchableRange(int inputHeight) {
        final int width = mRootView != null ? mRootView.getWidth() : mKeyboardView.getWidth();
        return new Rect(0, inputHeight - getVisibleKeyboardView().getHeight(), width, inputHeight);
    }

    /** Adds what else of the input view takes touches: the visible views above the keyboard. */
    public void opOtherTouchableRegions(Region region) {
        if (mRootView == null) {
            return;
        }
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            final View child = mRootView.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE && child != mKeyboardView
                    && child != mMainView) {
                region.op(child.getLeft(), child.getTop(), child.getRight(), child.getBottom(),
                        Region.Op.UNION);
            }
        }
    }

    /** The window was shown: the keyboard view is laid out again at its keyboard's height. */
    public void updateKeyboardBackgroundHeight() {
        if (mKeyboardView != null) {
            mKeyboardView.requestLayout();
        }
    }
}
