/*
 * A single shared instance stands between the input method service and the SDK's parts. init wires
 * up the managers that need the application context; onCreate takes the service and its
 * InputLogic, after which the life-cycle calls go on to that logic until onDestroy drops it. As
 * the keyboard's action listener it turns typed codes and text into Events, hands the input to the
 * input logic and then updates the KeyboardSwitcher from the Event. Language and dictionary calls
 * go to LanguageManager and DictionaryManager, while two preference flags decide automatic
 * dictionary download and whether typed words reach LangDetector.
 */
package com.zennobex.inputlogic;

import android.content.Context;
import android.inputmethodservice.InputMethodService;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodSubtype;

import com.zennobex.IUserInputCallback;
import com.zennobex.common.api.RequestManager;
import com.zennobex.common.domain.DictionaryItem;
import com.zennobex.common.utils.LogUtil;
import com.zennobex.common.utils.PrefUtil;
import com.zennobex.function.dictionary.DictionaryGetter;
import com.zennobex.function.dictionary.DictionaryListener;
import com.zennobex.function.dictionary.DictionaryManager;
import com.zennobex.function.langdetect.LangDetector;
import com.zennobex.inputmethod.event.Event;
import com.zennobex.inputmethod.latin.DictionaryFacilitator;
import com.zennobex.inputmethod.latin.InputAttributes;
import com.zennobex.inputmethod.latin.SuggestedWords;
import com.zennobex.inputmethod.latin.common.InputPointers;
import com.zennobex.inputmethod.latin.inputlogic.InputLogic;
import com.zennobex.inputmethod.latin.inputlogic.chinese.ChineseEngineServiceHelper;
import com.zennobex.inputmethod.latin.settings.Settings;
import com.zennobex.keyboardview.accessibility.AccessibilityUtils;
import com.zennobex.keyboardview.keyboard.Key;
import com.zennobex.keyboardview.keyboard.Keyboard;
import com.zennobex.keyboardview.keyboard.KeyboardActionListener;
import com.zennobex.keyboardview.keyboard.KeyboardSwitcher;
import com.zennobex.keyboardview.keyboard.KeyboardSwitcherListener;
import com.zennobex.keyboardview.keyboard.MainKeyboardView;
import com.zennobex.keyboardview.keyboard.internal.KeyboardState;
import com.zennobex.language.IMELanguage;
import com.zennobex.language.LanguageCallback;
import com.zennobex.language.manager.LanguageManager;

import java.util.List;
import java.util.Locale;

/**
 * The SDK's side of the input method: Agent hands it the service's life cycle and the host's
 * calls, it owns the input logic and listens to the keyboard's keys.
 */
public class InputAgent implements KeyboardActionListener {
    private static final String TAG = "InputAgent";
    /**
     * Read with a default of true, so unless the host turns it off dictionaries are fetched when
     * the input method is created and on each language add or remove.
     */
    private static final String PREF_DICTIONARY_AUTO_DOWNLOAD = "pref_dictionary_auto_download";
    /**
     * Also true by default: typed words go to LangDetector when the keyboard hides unless the host
     * turns this off.
     */
    private static final String PREF_DATA_COLLECTION = "pref_input_data_collection";

    /**
     * Created eagerly, but the preference methods read mContext, which stays null until init has
     * run.
     */
    private static final InputAgent sInstance = new InputAgent();

    private Context mContext;
    private InputMethodService mIms;
    private InputLogic mInputLogic;
    private IUserInputCallback mUserInputCallback;

    private InputAgent() {
    }

    public static InputAgent getInstance() {
        return sInstance;
    }

    /** Starts the parts that need the application context (Agent.init). */
    public void init(Context ctx) {
        mContext = ctx;
        LanguageManager.init(ctx);
        RequestManager.getInstance().init(ctx);
        DictionaryManager.setContext(ctx);
        LangDetector.Companion.getInstance().init(ctx);
        AccessibilityUtils.init(ctx);
    }

    /**
     * The input method was created: its input logic takes the keys, its language callback hears
     * of language changes, the pinyin engine starts.
     */
    public void onCreate(InputMethodService ims, InputLogic inputLogic,
            LanguageCallback languageCallback) {
        mIms = ims;
        mInputLogic = inputLogic;
        // The detector gets the input logic's dictionaries here, so it has them only once the
        // input method has been created.
        LangDetector.Companion.getInstance().setDictionaryFacilitator(inputLogic.mDictionaryFacilitator);
        LanguageManager.getInstance().addCallback(languageCallback);
        Settings.getInstance().loadSettings(ims);
        // The switcher reports back to the service only if the service implements
        // KeyboardSwitcherListener, otherwise it gets null; key actions come back to this agent.
        KeyboardSwitcher.getInstance().init(ims instanceof KeyboardSwitcherListener
                ? (KeyboardSwitcherListener) ims : null, this);
        ChineseEngineServiceHelper.getInstance().init(ims);
        ChineseEngineServiceHelper.getInstance().onCreate();
        // With the default preference of true, each creation of the input method fetches the
        // dictionary config for the added languages.
        if (isDictionaryAutoDownload()) {
            downloadDictionary();
        }
    }

    public void onDestroy() {
        LanguageManager.getInstance().clearCallbacks();
        // After this, the methods that check mInputLogic for null do nothing, while
        // onStartInputView and the key handlers use it unchecked and need a new onCreate first.
        mInputLogic = null;
        mIms = null;
    }

    public void onStartInput(EditorInfo editorInfo, boolean restarting) {
        LogUtil.i(TAG, "onStartInput restarting=" + restarting);
    }

    /** A new editor: settings for it, and the input logic starts on it. */
    public void onStartInputView(EditorInfo editorInfo, boolean restarting) {
        // Needs a current language, which is dereferenced unchecked here. Its locale string uses
        // '_', and replacing that with '-' gives a language tag, e.g. "pt_BR" becomes "pt-BR" so
        // forLanguageTag reads both the language and the region.
        Settings.getInstance().loadSettings(mIms, Locale.forLanguageTag(
                LanguageManager.getInstance().getCurrentLanguage().getLocale().replace('_', '-')),
                new InputAttributes(editorInfo, mIms.isFullscreenMode(), mIms.getPackageName()),
                null);
        mInputLogic.startInput(editorInfo);
    }

    public void onUpdateSelection(int newSelStart, int newSelEnd) {
        if (mInputLogic != null) {
            mInputLogic.onUpdateSelection(newSelStart, newSelEnd);
        }
    }

    public void onFinishInput() {
        if (mInputLogic != null) {
            mInputLogic.finishInput();
        }
    }

    /**
     * onFinishInput and this method both call finishInput, so when the service reports both, the
     * input logic finishes twice.
     */
    public void onFinishInputView(boolean finishingInput) {
        if (mInputLogic != null) {
            mInputLogic.finishInput();
        }
    }

    public void onWindowShown() {
        LogUtil.i(TAG, "onWindowShown");
    }

    /**
     * The keyboard went away: the pinyin views close, and the words typed meanwhile go to the
     * language detector when data collection is on.
     */
    public void onWindowHidden() {
        // Before onCreate or after onDestroy there is no input logic and nothing is saved or
        // detected.
        if (mInputLogic == null) {
            return;
        }
        mInputLogic.getPinyinInputLogic().onWindowHidden();
        final String typed = mInputLogic.takeTypedText();
        final IMELanguage language = LanguageManager.getInstance().getCurrentLanguage();
        // Text is saved only when collection is on and something was typed; an empty string is
        // never saved.
        if (isDataCollectionEnabled() && typed.length() > 0) {
            LangDetector.Companion.getInstance().triggerLangSave(typed);
        }
        // Detection is triggered with the current language's charset whenever a current language
        // exists, even when nothing was saved this time.
        if (language != null) {
            LangDetector.Companion.getInstance().triggerLangDetect(language.getCharset());
        }
    }

    /** A word of the strip was picked. */
    public void pickSuggestionManually(SuggestedWords.SuggestedWordInfo word) {
        if (mInputLogic != null) {
            mInputLogic.pickSuggestionManually(word);
        }
    }

    public void onDisplayCompletions(CompletionInfo[] appCompletions) {
        if (mInputLogic != null) {
            mInputLogic.setApplicationSpecifiedCompletions(appCompletions);
        }
    }

    // Languages

    public void addSubtype(IMELanguage imeLanguage) {
        LanguageManager.getInstance().addLanguage(imeLanguage);
        // Adding or removing a language refetches the dictionaries when automatic download is on.
        onLanguagesChanged();
    }

    public void removeSubtype(IMELanguage imeLanguage) {
        LanguageManager.getInstance().removeLanguage(imeLanguage);
        onLanguagesChanged();
    }

    public IMELanguage convertToSubtypeIME(InputMethodSubtype subtype) {
        return LanguageManager.toLanguage(subtype);
    }

    public InputMethodSubtype convertToInputMethodSubtype(IMELanguage imeLanguage) {
        return LanguageManager.toSubtype(imeLanguage);
    }

    public List<IMELanguage> getAddedLanguageList() {
        return LanguageManager.getInstance().getLanguages();
    }

    public List<IMELanguage> getAvailableLanguageList() {
        return LanguageManager.getInstance().getAllLanguages();
    }

    /** The language changed (from the system or the host): it becomes current. */
    public void onSubtypeChanged(IMELanguage imeLanguage) {
        LanguageManager.getInstance().setCurrentLanguage(imeLanguage);
    }

    /** The host chose another layout for the language. */
    public void onLayoutChanged(IMELanguage imeLanguage, String layout) {
        LanguageManager.getInstance().setLayout(imeLanguage, layout);
    }

    private void onLanguagesChanged() {
        if (isDictionaryAutoDownload()) {
            downloadDictionary();
        }
    }

    // Dictionaries

    /** Fetches the dictionaries of the added languages now. */
    public void downloadDictionary() {
        DictionaryManager.getInstance().fetchDictionaryConfig(
                LanguageManager.getInstance().buildLocaleList());
    }

    public void enableDictionaryAutoDownload(boolean enable) {
        PrefUtil.putBoolean(mContext, PREF_DICTIONARY_AUTO_DOWNLOAD, enable);
    }

    private boolean isDictionaryAutoDownload() {
        // A flag never written counts as true.
        return PrefUtil.getBoolean(mContext, PREF_DICTIONARY_AUTO_DOWNLOAD, true);
    }

    public void enableMobileDictionaryDownload(boolean enable) {
        DictionaryManager.getInstance().setMobileAllowed(enable);
    }

    /** The dictionary files of the current languages (downloaded first, then bundled). */
    public List<DictionaryItem> getCurrentDictionaryList() {
        return DictionaryGetter.getDictionaryFiles(
                LanguageManager.getInstance().getCurrentLocales(), mContext, false);
    }

    public void registerDictionaryDownloadListener(DictionaryListener listener) {
        DictionaryManager.getInstance().setListener(listener);
    }

    public void unregisterDictionaryDownloadListener() {
        DictionaryManager.getInstance().clearListener();
    }

    /** Whether a dictionary of the locale is being downloaded. */
    public boolean queryLocaleDownloading(String locale) {
        return DictionaryManager.getInstance().isLocaleDownloading(locale);
    }

    /** The dictionaries of the input logic, for the host; null before the input method starts. */
    public DictionaryFacilitator.FuelGetter obtainFuelGetter() {
        return mInputLogic == null ? null : mInputLogic.getFuelGetter();
    }

    // Host callbacks

    public void setUserInputCallback(IUserInputCallback userInputCallback) {
        mUserInputCallback = userInputCallback;
    }

    /** Whether the words typed may be kept (for the language detector). */
    public void setDataCollectionEnabled(boolean enable) {
        PrefUtil.putBoolean(mContext, PREF_DATA_COLLECTION, enable);
    }

    private boolean isDataCollectionEnabled() {
        return PrefUtil.getBoolean(mContext, PREF_DATA_COLLECTION, true);
    }

    // The keyboard's keys

    private static int getAutoCapsFlags(InputLogic inputLogic) {
        return inputLogic.getCurrentAutoCapsState();
    }

    @Override
    public void onPressKey(int primaryCode, int repeatCount, boolean isSinglePointer) {
        // Each press and release passes the input logic's current auto-caps state and no
        // recapitalize mode; mInputLogic must be set, so onCreate must have run.
        KeyboardSwitcher.getInstance().onPressKey(primaryCode, isSinglePointer,
                getAutoCapsFlags(mInputLogic), KeyboardState.NOT_A_RECAPITALIZE_MODE);
    }

    @Override
    public void onReleaseKey(int primaryCode, boolean withSliding) {
        KeyboardSwitcher.getInstance().onReleaseKey(primaryCode, withSliding,
                getAutoCapsFlags(mInputLogic), KeyboardState.NOT_A_RECAPITALIZE_MODE);
    }

    /** The shift key on a symbol page is the symbol shift (-13). */
    private static int resolveKeyCode(int code) {
        // E.g. shift on a symbols page, or while no keyboard exists, becomes
        // Key.CODE_SYMBOL_SHIFT; on an alphabet page it stays Key.CODE_SHIFT. Every other code
        // passes unchanged.
        if (Key.CODE_SHIFT == code) {
            final Keyboard keyboard = KeyboardSwitcher.getInstance().getKeyboard();
            if (null == keyboard || !keyboard.mId.isAlphabetKeyboard()) {
                code = Key.CODE_SYMBOL_SHIFT;
            }
        }
        return code;
    }

    @Override
    public void onCodeInput(int codePoint, int x, int y, boolean isKeyRepeat) {
        // Coordinates go through the main keyboard view when one exists; without it the raw x and
        // y are used.
        final MainKeyboardView view = KeyboardSwitcher.getInstance().getMainKeyboardView();
        final int code = resolveKeyCode(codePoint);
        // Values of zero or below are key codes, not characters.
        final Event event = Event.createSoftwareKeypressEvent(code > 0 ? code : Event.NOT_A_CODE_POINT,
                code > 0 ? Event.NOT_A_KEY_CODE : code, view == null ? x : view.getKeyX(x),
                view == null ? y : view.getKeyY(y), isKeyRepeat);
        // E.g. code 97 makes an Event with code point 97 and NOT_A_KEY_CODE, and a negative code
        // makes one with NOT_A_CODE_POINT and that code as key code, so isFunctionalKeyEvent is
        // true for it. A code of 0 gives NOT_A_CODE_POINT and key code 0, which equals
        // NOT_A_KEY_CODE.
        mInputLogic.onCodeInput(event);
        // Because this runs after the input logic has taken the event, the auto-caps state read
        // there is taken after the input was applied.
        updateKeyboardState(event);
    }

    @Override
    public void onTextInput(String text) {
        // The event carries Key.CODE_OUTPUT_TEXT and serves only the keyboard update; the input
        // logic receives the plain text.
        final Event event = Event.createSoftwareTextEvent(text, Key.CODE_OUTPUT_TEXT);
        mInputLogic.onTextInput(text);
        updateKeyboardState(event);
    }

    /** The keyboard follows the event: shift after a letter, back to letters, caps mode. */
    private void updateKeyboardState(Event event) {
        final KeyboardSwitcher switcher = KeyboardSwitcher.getInstance();
        final int autoCaps = getAutoCapsFlags(mInputLogic);
        switcher.onEvent(event, autoCaps, KeyboardState.NOT_A_RECAPITALIZE_MODE);
        // Every event except CODE_NEXT_PAGE asks the switcher to return to its first page, so only
        // next page leaves the page as it is.
        if (event.mKeyCode != Key.CODE_NEXT_PAGE) {
            switcher.requestUpdatingKeyboardToFirstPage();
        }
        // After each event the deformable keys are updated from the text before the cursor.
        switcher.requestUpdatingDeformableKeyState(mInputLogic.getTextBeforeCursor());
    }

    /**
     * The batch callbacks are empty, so gesture input reaches neither the input logic nor the
     * switcher.
     */
    @Override
    public void onStartBatchInput() {
    }

    @Override
    public void onUpdateBatchInput(InputPointers batchPointers) {
    }

    @Override
    public void onEndBatchInput(InputPointers batchPointers) {
    }

    @Override
    public void onCancelBatchInput() {
    }

    @Override
    public void onFinishSlidingInput() {
    }

    @Override
    public boolean onCustomRequest(int requestCode) {
        // No custom request is handled: the answer is always false.
        return false;
    }

    @Override
    public void onCancelInput() {
    }
}
