package com.zennobex.inputmethod.latin.inputlogic;

import android.inputmethodservice.InputMethodService;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;

import com.zennobex.common.utils.LogUtil;
import com.zennobex.inputlogic.ImsInterface;
import com.zennobex.inputmethod.event.Event;
import com.zennobex.inputmethod.latin.DictionaryFacilitator;
import com.zennobex.inputmethod.latin.DictionaryFacilitatorImpl;
import com.zennobex.inputmethod.latin.NgramContext;
import com.zennobex.inputmethod.latin.RichInputConnection;
import com.zennobex.inputmethod.latin.Suggest;
import com.zennobex.inputmethod.latin.SuggestedWords;
import com.zennobex.inputmethod.latin.SuggestedWords.SuggestedWordInfo;
import com.zennobex.inputmethod.latin.WordComposer;
import com.zennobex.inputmethod.latin.common.StringUtils;
import com.zennobex.inputmethod.latin.inputlogic.chinese.ChineseInputLogic;
import com.zennobex.inputmethod.latin.settings.Settings;
import com.zennobex.inputmethod.latin.settings.SettingsValues;
import com.zennobex.inputmethod.latin.settings.SpacingAndPunctuations;
import com.zennobex.keyboardview.keyboard.Key;
import com.zennobex.language.TypingLocaleManager;
import com.zennobex.language.manager.LanguageManager;

import java.util.ArrayList;

/**
 * Typing into the editor: a word is composed letter by letter and committed at a separator
 * (space, punctuation, enter), delete takes back the last letter or the character before the
 * cursor, enter performs the editor's action. While a word is typed its suggestions are asked for
 * and shown through the service's strip. With zh_CN current the keys go to the pinyin logic first.
 */
public class InputLogic {
    private static final String TAG = "InputLogic";
    /** Kind of a word the editor hands itself (its completions). */
    private static final int KIND_APP_DEFINED = 6;

    private final ImsInterface mImsInterface;
    public final WordComposer mWordComposer = new WordComposer();
    public final RichInputConnection mConnection;
    private final ChineseInputLogic mPinyinInputLogic;
    private final SpacingAndPunctuations mSpacingAndPunctuations;
    private SuggestedWords mSuggestedWords = SuggestedWords.getEmptyInstance();
    private EditorInfo mEditorInfo;
    /** What was committed since it was last taken (for the language detector). */
    private final StringBuilder mTypedText = new StringBuilder();
    private int mSequenceNumber;
    /** The dictionaries of the current languages, which Suggest asks. */
    public final DictionaryFacilitator mDictionaryFacilitator;
    private final Suggest mSuggest;
    /** The "modest" auto-correction: a correction must reach this normalized score. */
    private static final float AUTO_CORRECTION_THRESHOLD = 0.185f;

    public InputLogic(final ImsInterface imsInterface) {
        mImsInterface = imsInterface;
        final InputMethodService ims = imsInterface.getIME();
        mConnection = new RichInputConnection(ims);
        mPinyinInputLogic = new ChineseInputLogic(ims);
        mSpacingAndPunctuations = new SpacingAndPunctuations(ims.getResources());
        mDictionaryFacilitator = new DictionaryFacilitatorImpl(ims);
        mSuggest = new Suggest(mDictionaryFacilitator);
        mSuggest.setAutoCorrectionThreshold(AUTO_CORRECTION_THRESHOLD);
    }

    public ChineseInputLogic getPinyinInputLogic() {
        return mPinyinInputLogic;
    }

    public SpacingAndPunctuations getSpacingAndPunctuations() {
        return mSpacingAndPunctuations;
    }

    /** The words the strip shows now. */
    public void setSuggestedWords(final SuggestedWords suggestedWords) {
        mSuggestedWords = suggestedWords;
    }

    public SuggestedWords getSuggestedWords() {
        return mSuggestedWords;
    }

    /** The dictionaries' getter for a host; the suggestions' facilitator provides it. */
    public DictionaryFacilitator.FuelGetter getFuelGetter() {
        return (DictionaryFacilitator.FuelGetter) mDictionaryFacilitator;
    }

    /** A new editor: nothing composed, the cursor where the editor puts it. */
    public void startInput(final EditorInfo editorInfo) {
        mEditorInfo = editorInfo;
        mWordComposer.reset();
        mConnection.resetCachesUponCursorMove(editorInfo.initialSelStart, editorInfo.initialSelEnd);
        mImsInterface.setNeutralSuggestionStrip();
    }

    /** The editor goes: the word being typed stays in it as typed. */
    public void finishInput() {
        if (mWordComposer.isComposingWord()) {
            mTypedText.append(mWordComposer.getTypedWord());
            mConnection.finishComposingText();
            mWordComposer.reset();
        }
    }

    /** The cursor moved; when not by the logic's own edits, the word being typed is left as is. */
    public void onUpdateSelection(final int newSelStart, final int newSelEnd) {
        if (mConnection.isSelectionAsExpected(newSelStart, newSelEnd)) {
            return;
        }
        LogUtil.i(TAG, "onUpdateSelection() cursor moved to " + newSelStart + "," + newSelEnd);
        finishInput();
        mConnection.onCursorMoved(newSelStart, newSelEnd);
        mImsInterface.setNeutralSuggestionStrip();
    }

    /** A key's code: a character, delete or enter (the keyboard's own keys change only pages). */
    public void onCodeInput(final Event event) {
        final int code = event.isFunctionalKeyEvent() ? event.mKeyCode : event.mCodePoint;
        if ((code > 0 || code == Key.CODE_DELETE) && LanguageManager.getInstance().isChinese()
                && mPinyinInputLogic.onCodeInput(code)) {
            return;
        }
        mConnection.beginBatchEdit();
        if (code == Key.CODE_DELETE) {
            handleBackspace();
        } else if (code == '\n') {
            commitTyped(false);
            handleEnter();
        } else if (!event.isFunctionalKeyEvent()) {
            if (mSpacingAndPunctuations.isWordCodePoint(code) && shouldCompose()) {
                mWordComposer.applyCodePoint(code);
                mConnection.setComposingText(mWordComposer.getTypedWord(), 1);
            } else {
                // A space may auto-correct the word before it.
                commitTyped(code == ' ');
                commit(StringUtils.newSingleCodePointString(code));
            }
        }
        mConnection.endBatchEdit();
        performUpdateSuggestionStrip();
    }

    /** A key's text output (-4): the word being typed ends, the text goes in. */
    public void onTextInput(final String text) {
        mConnection.beginBatchEdit();
        commitTyped(false);
        commit(text);
        mConnection.endBatchEdit();
        performUpdateSuggestionStrip();
    }

    /** A word of the strip: it replaces the word being typed, a space follows it. */
    public void pickSuggestionManually(final SuggestedWordInfo suggestionInfo) {
        mConnection.beginBatchEdit();
        if (mSuggestedWords.isPunctuationSuggestions()) {
            commitTyped(false);
            commit(suggestionInfo.mWord);
        } else {
            commit(suggestionInfo.mWord);
            commit(" ");
            mWordComposer.reset();
            updateTypingLocale(suggestionInfo);
        }
        mConnection.endBatchEdit();
        performUpdateSuggestionStrip();
    }

    /** The editor's own completions (fullscreen auto-complete fields) show in the strip. */
    public void setApplicationSpecifiedCompletions(final CompletionInfo[] completions) {
        final SettingsValues settings = Settings.getInstance().getCurrent();
        if (completions == null || settings == null
                || !settings.isApplicationSpecifiedCompletionsOn()) {
            return;
        }
        final ArrayList<SuggestedWordInfo> infos = new ArrayList<>();
        for (final CompletionInfo completion : completions) {
            if (completion != null && completion.getText() != null) {
                infos.add(new SuggestedWordInfo(completion.getText().toString(), "",
                        Integer.MAX_VALUE, 0, KIND_APP_DEFINED, null, -1, -1));
            }
        }
        mImsInterface.showSuggestionStrip(new SuggestedWords(infos, null, false, false, false,
                SuggestedWords.INPUT_STYLE_NONE, ++mSequenceNumber));
    }

    /** The editor's caps mode at the cursor (none inside a word). */
    public int getCurrentAutoCapsState() {
        if (mEditorInfo == null || mWordComposer.isComposingWord()) {
            return 0;
        }
        return mConnection.getCursorCapsMode(mEditorInfo.inputType);
    }

    public String getTextBeforeCursor() {
        final CharSequence before = mConnection.getTextBeforeCursor(64, 0);
        return before == null ? "" : before.toString();
    }

    /** What was committed since the last call. */
    public String takeTypedText() {
        final String text = mTypedText.toString();
        mTypedText.setLength(0);
        return text;
    }

    /** Words are composed where the editor wants suggestions; elsewhere letters go in at once. */
    private boolean shouldCompose() {
        final SettingsValues settings = Settings.getInstance().getCurrent();
        return settings == null || settings.mInputAttributes.mShouldShowSuggestions;
    }

    private void commit(final String text) {
        mConnection.commitText(text, 1);
        mTypedText.append(text);
    }

    /**
     * Commits the word being typed; with autoCorrect, the strip's auto-correction replaces it
     * when the suggestions say so.
     */
    private void commitTyped(final boolean autoCorrect) {
        if (!mWordComposer.isComposingWord()) {
            return;
        }
        final boolean corrected = autoCorrect && mSuggestedWords.mWillAutoCorrect
                && mSuggestedWords.size() > 1;
        final String word = corrected ? mSuggestedWords.getWord(1) : mWordComposer.getTypedWord();
        commit(word);
        mWordComposer.reset();
        // The typed word tells its language only when a dictionary holds it.
        updateTypingLocale(corrected ? mSuggestedWords.getInfo(1) : mSuggestedWords.mTypedWordInfo);
    }

    /** In multi-language typing, the language of a committed word's dictionary is the one typed. */
    private static void updateTypingLocale(final SuggestedWordInfo info) {
        if (info != null && info.mLocale != null && LanguageManager.getInstance().isMultiMode()) {
            TypingLocaleManager.updateCurrentTypingLocaleInMultiMode(info.mLocale.getLanguage());
        }
    }

    private void handleBackspace() {
        if (mWordComposer.isComposingWord()) {
            mWordComposer.deleteLast();
            if (mWordComposer.isComposingWord()) {
                mConnection.setComposingText(mWordComposer.getTypedWord(), 1);
            } else {
                mConnection.commitText("", 1);
            }
            return;
        }
        mConnection.deleteBackward();
    }

    /** Enter performs the editor's action when it has one, else starts a new line. */
    private void handleEnter() {
        final int imeOptions = mEditorInfo == null ? 0 : mEditorInfo.imeOptions;
        final int action = imeOptions & EditorInfo.IME_MASK_ACTION;
        if ((imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) == 0
                && action != EditorInfo.IME_ACTION_NONE
                && action != EditorInfo.IME_ACTION_UNSPECIFIED) {
            mConnection.performEditorAction(action);
        } else {
            commit("\n");
        }
    }

    /**
     * Shows what Suggest gives for the word being typed (the typed word first), or, with nothing
     * typed, the words that follow the previous one when bigram prediction is on (the strip
     * shows the neutral one for fewer than two words).
     */
    private void performUpdateSuggestionStrip() {
        final SettingsValues settings = Settings.getInstance().getCurrent();
        if (settings == null || (!mWordComposer.isComposingWord() && !settings.mBigramPredictionEnabled)) {
            mImsInterface.setNeutralSuggestionStrip();
            return;
        }
        CharSequence before = mConnection.getTextBeforeCursor(64, 0);
        if (before != null && mWordComposer.isComposingWord()) {
            before = before.subSequence(0, Math.max(0, before.length() - mWordComposer.getTypedWord().length()));
        }
        mSuggest.getSuggestedWords(mWordComposer, mConnection, NgramContext.fromTextBeforeCursor(before), 0,
                settings, SuggestedWords.INPUT_STYLE_TYPING, ++mSequenceNumber, mImsInterface::showSuggestionStrip);
    }
}
