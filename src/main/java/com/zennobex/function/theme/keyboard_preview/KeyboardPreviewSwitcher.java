package com.zennobex.function.theme.keyboard_preview;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import com.zennobex.inputmethod.latin.settings.Settings;
import com.zennobex.keyboardview.keyboard.KeyboardActionListener;
import com.zennobex.keyboardview.keyboard.KeyboardSwitcher;
import com.zennobex.keyboardview.keyboard.MainKeyboardView;
import com.zennobex.keyboardview.theme.KeyboardTheme;
import com.zennobex.keyboardview.theme.KeyboardThemeManager;

/**
 * The keyboard switcher that can also show a theme preview: a keyboard in a given theme inside a
 * host's view (Agent.showThemePreview), whose taps change pages through
 * PreviewKeyboardActionListener without typing anywhere. init makes it the shared
 * KeyboardSwitcher instance; while no preview is on it is the input method's switcher.
 * Dismissing the preview (KeyboardThemeManager's preview flag off, then updateKeyboardTheme)
 * gives the input method's keyboard back in the normal theme.
 */
public class KeyboardPreviewSwitcher extends KeyboardSwitcher {
    private final PreviewKeyboardActionListener mPreviewListener =
            new PreviewKeyboardActionListener();
    private boolean mInPreview;
    /** The input method's views, kept while the preview uses the switcher. */
    private Context mImeContext;
    private ViewGroup mImeRootView;
    private View mImeMainView;
    private MainKeyboardView mImeKeyboardView;

    /** Where the settings are stored, also while no keyboard view exists. */
    private final Context mAppContext;

    private KeyboardPreviewSwitcher(Context ctx) {
        mAppContext = ctx.getApplicationContext();
    }

    /** Once at start-up (Agent.init): the shared switcher becomes a new one of this kind. */
    public static void init(Context ctx) {
        sInstance = new KeyboardPreviewSwitcher(ctx);
    }

    /** Shows a keyboard in keyboardTheme inside rootView, in place of an earlier preview. */
    public void updateKeyboardTheme(ViewGroup rootView, KeyboardTheme keyboardTheme) {
        if (!mInPreview) {
            mImeContext = mContext;
            mImeRootView = mRootView;
            mImeMainView = mMainView;
            mImeKeyboardView = mKeyboardView;
            mKeyboardView = null;
            mInPreview = true;
        }
        mContext = rootView.getContext();
        mRootView = rootView;
        mMainView = null;
        updateKeyboardTheme(mContext, keyboardTheme);
        createKeyboardView();
    }

    /** Builds the shown preview keyboard again with the current number row setting. */
    public void updateKeyboardAdditionalNumberRow() {
        if (mInPreview && getKeyboard() != null) {
            reloadKeyboard();
        }
    }

    @Override
    public void updateKeyboardTheme(boolean reload) {
        if (mInPreview && !KeyboardThemeManager.getInstance().isInKeyboardThemePreview()) {
            // The preview was dismissed: its keyboard leaves the host's view.
            if (mKeyboardView != null && mKeyboardView.getParent() == mRootView) {
                mRootView.removeView(mKeyboardView);
            }
            mInPreview = false;
            mContext = mImeContext;
            mRootView = mImeRootView;
            mMainView = mImeMainView;
            mKeyboardView = mImeKeyboardView;
            reload = true;
        }
        super.updateKeyboardTheme(reload);
    }

    @Override
    public KeyboardActionListener getKeyboardActionListener() {
        return mInPreview ? mPreviewListener : super.getKeyboardActionListener();
    }

    @Override
    protected Context getPreferencesContext() {
        return mAppContext;
    }

    /** In a preview, the previewed theme turns into its counterpart of the new mode. */
    @Override
    public void onDarkModeChanged(boolean on) {
        if (!mInPreview) {
            super.onDarkModeChanged(on);
            return;
        }
        Settings.writeDarkMode(PreferenceManager.getDefaultSharedPreferences(mAppContext), on);
        final KeyboardTheme theme = getKeyboardTheme();
        final int mode = on ? KeyboardTheme.ThemeMode.DARK : KeyboardTheme.ThemeMode.LIGHT;
        if (theme.getThemeMode() != mode) {
            final KeyboardTheme switched = KeyboardThemeManager.getInstance()
                    .getKeyboardTheme(mContext, theme.getSwitchedModeThemeId());
            if (switched != null && updateKeyboardTheme(mContext, switched)) {
                createKeyboardView();
            }
        }
    }
}
