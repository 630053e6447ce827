/*
 * An abstract InputMethodService base that forwards the platform's input lifecycle to Agent and
 * manages the suggestion strip and the window insets. Agent.onCreate calls init, which supplies
 * mInputLogic and mRichImm; setSuggestedWords and the neutral strip read these, so init must come
 * first. The strip view is looked up again whenever setInputView or a theme update installs a new
 * layout. showSuggestionStrip decides between the neutral strip and real suggestions.
 * setSuggestedWords then chooses the strip's visibility and content from the current settings and
 * input attributes.
 */
package com.zennobex;

import android.content.Context;
import android.graphics.Rect;
import android.inputmethodservice.InputMethodService;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;

import com.zennobex.inputlogic.ImsInterface;
import com.zennobex.inputmethod.latin.SuggestedWords;
import com.zennobex.inputmethod.latin.inputlogic.InputLogic;
import com.zennobex.inputmethod.latin.settings.Settings;
import com.zennobex.inputmethod.latin.settings.SettingsValues;
import com.zennobex.keyboardview.R;
import com.zennobex.keyboardview.accessibility.AccessibilityUtils;
import com.zennobex.keyboardview.keyboard.IKeyboardSwitcher;
import com.zennobex.keyboardview.keyboard.KeyboardSwitcher;
import com.zennobex.keyboardview.keyboard.KeyboardSwitcherListener;
import com.zennobex.keyboardview.keyboard.chinese.ChineseComposingTextView;
import com.zennobex.keyboardview.keyboard.chinese.ChineseSuggestStripView;
import com.zennobex.keyboardview.suggestions.DefaultSuggestStripView;
import com.zennobex.keyboardview.suggestions.SuggestionStripView;
import com.zennobex.keyboardview.theme.KeyboardTheme;
import com.zennobex.keyboardview.theme.KeyboardThemeManager;
import com.zennobex.language.RichInputMethodManager;

public abstract class ZengineInputMethodService extends InputMethodService
        implements KeyboardSwitcherListener, ImsInterface, SuggestionStripView.SuggestionStripViewListener {
    private InputLogic mInputLogic;

    /**
     * getCurrent is called at each use, so decisions always see the latest settings values.
     */
    private Settings mSettings=Settings.getInstance();

    /**
     * Set by setInputView; until then onComputeInsets keeps only the base-class insets.
     */
    private View mInputView;

    /**
     * Package-private so SwitchShortcutImeListener can reach it; null until init runs.
     */
    RichInputMethodManager mRichImm;

    /**
     * Null when the layout has no view with the strip id; every use checks for null first or tests
     * its type.
     */
    private SuggestionStripView mSuggestionStripView;

    @Override
    public InputMethodService getIME() {
        return this;
    }

    /**
     * Context themed with the last used keyboard theme.
     */
    public Context getThemeContext() {
        // Builds a new themed wrapper on each call from the last used theme; the three inflate
        // methods below use it so their views get that theme's attributes.
        final KeyboardTheme theme = KeyboardThemeManager.getInstance().getLastUsedKeyboardTheme(this);
        return new ContextThemeWrapper(this, theme.getStyleId());
    }

    /**
     * Whether the suggestion strip view exists or not.
     * @return true if it exists
     */
    public boolean hasSuggestionStripView() {
        return mSuggestionStripView != null;
    }

    /**
     * Hide the suggestion strip view from the IME.
     */
    public void hideSuggestionView() {
        if (mSuggestionStripView != null) {
            mSuggestionStripView.setVisibility(View.GONE);
            mSuggestionStripView.dismissMoreSuggestionsPanel();
        }
    }

    public void init(InputLogic inputLogic) {
        mInputLogic = inputLogic;
        mRichImm = RichInputMethodManager.getInstance();
    }

    protected boolean isImeSuppressedByHardwareKeyboard() {
        final IKeyboardSwitcher keyboardSwitcher = KeyboardSwitcher.getInstance();
        // True only when the input view is not to be shown and the switcher reports suppression
        // for the current settings and switch state.
        return !onEvaluateInputViewShown() && keyboardSwitcher.isImeSuppressedByHardwareKeyboard(
                mSettings.getCurrent(), keyboardSwitcher.getKeyboardSwitchState());
    }

    /**
     * Is showing emoji view or not.
     * @return true if emoji view is showing. else false.
     */
    public boolean isShowingEmojiView() {
        return KeyboardSwitcher.getInstance().isShowingEmojiPalettes();
    }

    @Override
    public void onComputeInsets(Insets outInsets) {
        super.onComputeInsets(outInsets);
        if (mInputView == null) {
            return;
        }
        final View visibleKeyboardView = KeyboardSwitcher.getInstance().getVisibleKeyboardView();
        if (visibleKeyboardView == null || !hasSuggestionStripView()) {
            return;
        }
        final int inputHeight = mInputView.getHeight();
        // With a hardware keyboard and the soft keyboard hidden, both top insets equal the full
        // height, so the app's content is not covered.
        if (isImeSuppressedByHardwareKeyboard() && !visibleKeyboardView.isShown()) {
            // If there is a hardware keyboard and a visible software keyboard view has been hidden,
            // no visual element will be shown on the screen.
            outInsets.contentTopInsets = inputHeight;
            outInsets.visibleTopInsets = inputHeight;
        } else {
            // Example: an input view 900 high with a keyboard 700 high gives 200, so the app's
            // content is fitted above y=200 of the IME window.
            final int visibleTopY = inputHeight - KeyboardSwitcher.getInstance().getVisibleKeyboardView().getHeight();
            if (visibleKeyboardView.isShown()) {
                // The touchable region is set only while the keyboard is shown; the next call
                // adjusts the region in either case.
                final Rect touchableRect = KeyboardSwitcher.getInstance().getKeyboardTouchableRange(inputHeight);
                outInsets.touchableInsets = Insets.TOUCHABLE_INSETS_REGION;
                outInsets.touchableRegion.set(touchableRect);
            }

            KeyboardSwitcher.getInstance().opOtherTouchableRegions(outInsets.touchableRegion);

            final boolean isFloatingKeyboard = KeyboardSwitcher.getInstance().isFloatingKeyboard();
            // A floating keyboard reports the full height for both insets, so the app is not
            // resized beneath it.
            outInsets.contentTopInsets = isFloatingKeyboard ? inputHeight : visibleTopY;
            outInsets.visibleTopInsets = isFloatingKeyboard ? inputHeight : visibleTopY;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Agent is torn down before the platform's own teardown runs.
        Agent.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onDisplayCompletions(CompletionInfo[] applicationSpecifiedCompletions) {
        Agent.getInstance().onDisplayCompletions(applicationSpecifiedCompletions);
    }

    @Override
    public void onFinishInput() {
        Agent.getInstance().onFinishInput();
    }

    @Override
    public void onFinishInputView(final boolean finishingInput) {
        Agent.getInstance().onFinishInputView(finishingInput);
    }

    @Override
    public void onFloatingKeyboardMoved() {
        // Moving a floating keyboard closes an open more-suggestions panel; only a
        // DefaultSuggestStripView has one here.
        if (mSuggestionStripView instanceof DefaultSuggestStripView) {
            ((DefaultSuggestStripView) mSuggestionStripView).dismissMoreSuggestionsPanel();
        }
    }

    @Override
    public void onFloatingKeyboardVisibilityChanged(boolean enable) {
        // Turning the floating keyboard on or off changes whether fullscreen mode applies, so it
        // is evaluated again.
        updateFullscreenMode();
    }

    @Override
    public void onHandleChineseSuggestionStrip(boolean hideStrip, boolean enableSuggestEn) {
        // When showing, the strip and its neutral suggestions are shown only if enableSuggestEn is
        // true (setting the neutral suggestions shows the strip).
        if (hideStrip) {
            hideSuggestionView();
            // If hideStrip is false and enableSuggestEn is false, neither the strip nor its
            // contents change.
            onHideCustomizedNeutralStripView();
        } else if (enableSuggestEn) {
            showSuggestionView();
            onShowCustomizedNeutralStripView();
        }
    }

    /**
     * Hook for subclasses; the default does nothing.
     */
    public void onHideCustomizedNeutralStripView() {
        // do nothing
    }

    @Override
    public void onKeyboardThemeUpdated(View rootView) {
        // A theme update brings a new root view, so the strip is found again and its listener is
        // registered on the new view.
        mSuggestionStripView =
                (SuggestionStripView) rootView.findViewById(R.id.suggestion_strip_view_zegine);
        if (hasSuggestionStripView()) {
            mSuggestionStripView.setSuggestionStripViewListener(this, rootView);
        }
    }

    public void onShowCustomizedNeutralStripView() {
        // With bigram prediction on, the neutral strip is the empty list; otherwise it is the
        // punctuation list from the input logic, which needs init to have run.
        final SuggestedWords neutralSuggestions =
                mSettings.getCurrent().mBigramPredictionEnabled
                ? SuggestedWords.getEmptyInstance()
                : mInputLogic.getSpacingAndPunctuations().mSuggestPuncList;
        setSuggestedWords(neutralSuggestions);
    }

    @Override
    public void onStartInput(EditorInfo editorInfo, boolean restarting) {
        Agent.getInstance().onStartInput(editorInfo, restarting);
    }

    @Override
    public void onStartInputView(EditorInfo editorInfo, boolean restarting) {
        Agent.getInstance().onStartInputView(editorInfo, restarting);
    }

    @Override
    public void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd,
                                  int candidatesStart, int candidatesEnd) {
        super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd,
                candidatesStart, candidatesEnd);

        Agent.getInstance().onUpdateSelection(newSelStart, newSelEnd);
    }

    @Override
    public void onWindowHidden() {
        super.onWindowHidden();
        Agent.getInstance().onWindowHidden();
    }

    @Override
    public void onWindowShown() {
        super.onWindowShown();
        Agent.getInstance().onWindowShown();

        // The background height is updated after Agent has handled the window being shown.
        KeyboardSwitcher.getInstance().updateKeyboardBackgroundHeight();
    }

    @Override
    public void setInputView(View view) {
        super.setInputView(view);
        // Stored for onComputeInsets, then searched for the strip, which may be absent.
        mInputView = view;
        mSuggestionStripView =
                (SuggestionStripView) mInputView.findViewById(R.id.suggestion_strip_view_zegine);
        if (hasSuggestionStripView()) {
            mSuggestionStripView.setSuggestionStripViewListener(this, mInputView);
        }
    }

    @Override
    public void setNeutralSuggestionStrip() {
        // Nothing changes while the emoji view is showing. Otherwise the strip is hidden, but
        // setSuggestedWords makes it visible again if the input view is shown, and any
        // more-suggestions panel stays closed.
        if (isShowingEmojiView()) {
            return;
        }
        hideSuggestionView();
        onShowCustomizedNeutralStripView();
    }

    public void setSuggestedWords(final SuggestedWords suggestedWords) {
        final SettingsValues currentSettings = mSettings.getCurrent();
        // The input logic always receives the words, even when there is no strip or no visible
        // input view.
        mInputLogic.setSuggestedWords(suggestedWords);
        if (!hasSuggestionStripView()) {
            return;
        }
        if (!onEvaluateInputViewShown()) {
            return;
        }
        showSuggestionView();
        onHideCustomizedNeutralStripView();
        final boolean shouldShowSuggestionCandidates =
                currentSettings.mInputAttributes.mShouldShowSuggestions
                        && (currentSettings.isSuggestionsEnabledPerUserSettings());
        // For example, in a password field noSuggestionsToBeShown is true, so the strip is hidden
        // and its content is left unchanged.
        final boolean shouldShowSuggestionStrip =
                (currentSettings.mShowsVoiceInputKey || shouldShowSuggestionCandidates
                        || currentSettings.isApplicationSpecifiedCompletionsOn());
        final boolean noSuggestionsToBeShown =
                currentSettings.mInputAttributes.mIsPasswordField
                        || !shouldShowSuggestionStrip;
        mSuggestionStripView.updateVisibility(!noSuggestionsToBeShown, isFullscreenMode());
        if (noSuggestionsToBeShown) {
            return;
        }
        final boolean noValidSuggestionsButSettingOn =
                currentSettings.isApplicationSpecifiedCompletionsOn()
                        && suggestedWords.isEmpty();
        final boolean noValidSuggestionsBecauseOfComposingWordPunctuation =
                !suggestedWords.isEmpty()
                        && !suggestedWords.isPunctuationSuggestions()
                        && noValidSuggestionsButSettingOn;
        final boolean noVisibleSuggestionsToBeShown =
                suggestedWords.isEmpty()
                        || suggestedWords.isPunctuationSuggestions()
                        || noValidSuggestionsBecauseOfComposingWordPunctuation;
        // The content is replaced when suggestions are on for the user, when app completions are
        // on, or when the list is empty or only punctuation. The RTL flag comes from the current
        // subtype via mRichImm.
        if (currentSettings.isSuggestionsEnabledPerUserSettings()
                || currentSettings.isApplicationSpecifiedCompletionsOn()
                || noVisibleSuggestionsToBeShown) {
            mSuggestionStripView.setSuggestions(
                    suggestedWords, mRichImm.getCurrentSubtype().isRtlSubtype());
        }
    }

    @Override
    public void showSuggestionStrip(final SuggestedWords words) {
        if (isShowingEmojiView()) {
            // Emoji keyboard is visible and we need to hide the candidate view behind the emoji
            // keyboard.
            return;
        }
        // Zero or one word goes to the neutral strip; two or more are shown as suggestions.
        // Accessibility is told about the words in both cases, but not while the emoji view is
        // showing.
        if (words.size() <= 1) {
            setNeutralSuggestionStrip();
        } else {
            setSuggestedWords(words);
        }
        // 通知无障碍服务当前的自动纠正
        AccessibilityUtils.getInstance().setAutoCorrection(words);
    }

    public void showSuggestionView() {
        if (mSuggestionStripView != null) {
            mSuggestionStripView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public ChineseComposingTextView getChineseComposingTextView() {
        // A new view is inflated with no parent on each call, styled by the last used theme.
        return (ChineseComposingTextView) LayoutInflater.from(getThemeContext())
                .inflate(R.layout.chinese_default_composing_view, null);
    }
    @Override
    public ChineseSuggestStripView getChineseSuggestionView() {
        return (ChineseSuggestStripView) LayoutInflater.from(getThemeContext())
                .inflate(R.layout.chinese_default_suggest_view, null);
    }

    @Override
    public SuggestionStripView getSuggestionView() {
        DefaultSuggestStripView suggestStripView = (DefaultSuggestStripView) LayoutInflater.from(getThemeContext())
                .inflate(R.layout.suggestions_strip, null);

        // Gives the strip a listener that forwards the shortcut-IME switch to this service's
        // mRichImm.
        suggestStripView.setDefaultSuggestStripViewListener(new SwitchShortcutImeListener(this));
        return suggestStripView;
    }

}
