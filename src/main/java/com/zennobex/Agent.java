/*
 * A process-wide singleton facade through which the host app and its input-method service reach
 * the keyboard engine. Language, dictionary, data-collection and input-lifecycle calls go to
 * InputAgent. Keyboard-view calls go to KeyboardSwitcher. Theme calls go to the keyboard, external
 * and download theme managers. The only state it holds is the Context saved by init, which
 * onWindowHidden later uses to fetch theme data again. So init should run before the window is
 * first hidden, and onCreate must receive a non-null InputLogic.
 */
package com.zennobex;

import android.content.Context;
import android.inputmethodservice.InputMethodService;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodSubtype;

import com.zennobex.common.domain.DictionaryItem;
import com.zennobex.function.callback.IKeyboardActionCallback;
import com.zennobex.function.callback.IKeyboardSpecificEventCallback;
import com.zennobex.function.dictionary.DictionaryListener;
import com.zennobex.function.theme.keyboard_preview.KeyboardPreviewSwitcher;
import com.zennobex.inputlogic.InputAgent;
import com.zennobex.inputmethod.latin.DictionaryFacilitator;
import com.zennobex.inputmethod.latin.inputlogic.InputLogic;
import com.zennobex.inputmethod.latin.settings.Settings;
import com.zennobex.keyboardview.keyboard.KeyboardSpecificEventHelper;
import com.zennobex.keyboardview.keyboard.KeyboardSwitcher;
import com.zennobex.keyboardview.keyboard.customkey.CustomFunctionalKey;
import com.zennobex.keyboardview.keyboard.customkey.CustomFunctionalKeyManager;
import com.zennobex.keyboardview.keyboard.internal.KeyboardState;
import com.zennobex.keyboardview.theme.KeyboardTheme;
import com.zennobex.keyboardview.theme.KeyboardThemeManager;
import com.zennobex.keyboardview.theme.download.DownloadThemeManager;
import com.zennobex.keyboardview.theme.external.ExternalTheme;
import com.zennobex.keyboardview.theme.external.ExternalThemeInfo;
import com.zennobex.keyboardview.theme.external.ExternalThemeManager;
import com.zennobex.language.CharsetTable;
import com.zennobex.language.IMELanguage;
import com.zennobex.language.LanguageCallback;
import com.zennobex.language.RichInputMethodManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Agent {

    /**
     * Created eagerly when the class loads; getInstance always returns this one object, so every
     * caller shares the stored context.
     */
    private static final Agent sInstance = new Agent();

    /**
     * Stays null until init runs; read by getContext and by onWindowHidden.
     */
    private Context context;

    /**
     * Private so that sInstance remains the only instance.
     */
    private Agent() {
    }

    public static Agent getInstance() {
        return sInstance;
    }

    /**
     * add custom functional keyboard key to the left side of space bar.
     */
    public void addCustomFunctionalKeyToLeftOfSpace(CustomFunctionalKey key) {
        CustomFunctionalKeyManager.getInstance().addKeyToLeftOfSpace(key);
    }

    /**
     * add custom functional keyboard key to the right side of space bar.
     */
    public void addCustomFunctionalKeyToRightOfSpace(CustomFunctionalKey key) {
        CustomFunctionalKeyManager.getInstance().addKeyToRightOfSpace(key);
    }

    /**
     * add external theme.
     */
    public void addExternalThemes(Context ctx, ExternalThemeInfo... externalThemes) {
        ExternalThemeManager.getInstance().addThemes(ctx, externalThemes);
    }

    /**
     * add external theme pair that have dark and light version.
     */
    public void addExternalThemeWithDarkTheme(Context ctx, ExternalThemeInfo theme, ExternalThemeInfo darkModeTheme) {
        ExternalThemeManager.getInstance().addThemeWithDarkTheme(ctx, theme, darkModeTheme);
    }

    /**
     * 新增语言
     */
    public void addIMELanguage(IMELanguage imeLanguage) {
        InputAgent.getInstance().addSubtype(imeLanguage);
    }

    /**
     * 通过输入法语言项进行内部转换
     */
    public IMELanguage convertToIMELanguage(InputMethodSubtype subtype) {
        return InputAgent.getInstance().convertToSubtypeIME(subtype);
    }

    /**
     * 通过输入法语言项进行内部转换
     */
    public InputMethodSubtype convertToInputMethodSubtype(IMELanguage imeLanguage) {
        return InputAgent.getInstance().convertToInputMethodSubtype(imeLanguage);
    }

    /**
     * delete external themes.
     */
    public void deleteExternalThemes(Context ctx, ExternalThemeInfo... externalThemes) {
        ExternalThemeManager.getInstance().deleteThemes(ctx, externalThemes);
    }

    /**
     * dismiss theme preview.
     */
    public void dismissThemePreview() {
        // The preview flag is cleared before the refresh, so updateKeyboardTheme(true) runs with
        // preview mode already off.
        KeyboardThemeManager.getInstance().setInKeyboardThemePreview(false);
        KeyboardSwitcher.getInstance().updateKeyboardTheme(true);
    }

    /**
     * 尝试下载字典
     */
    public void downloadDictionary() {
        InputAgent.getInstance().downloadDictionary();
    }

    // 自动下载词典开关control
    public void enableDictionaryAutoDownload(boolean enable) {
        InputAgent.getInstance().enableDictionaryAutoDownload(enable);
    }

    // 移动网络下载词典开关control
    public void enableDictionaryDownloadViaMobileNetwork(boolean enable) {
        InputAgent.getInstance().enableMobileDictionaryDownload(enable);
    }

    /**
     * 获得已添加列表
     */
    public List<IMELanguage> getAddedIMELanguageList() {
        return InputAgent.getInstance().getAddedLanguageList();
    }

    /**
     * 所有可添加列表
     */
    public List<IMELanguage> getAvailableIMELanguageList() {
        return InputAgent.getInstance().getAvailableLanguageList();
    }

    /**
     * ime context
     */
    public Context getContext() {
        return context;
    }

    /**
     * get current dictionary List
     */
    public List<DictionaryItem> getCurrentDictionaryList() {
        return InputAgent.getInstance().getCurrentDictionaryList();
    }

    /**
     * get all external themes.
     */
    public ArrayList<ExternalThemeInfo> getExternalThemes(Context ctx) {
        return ExternalThemeManager.getInstance().getThemeInfos(ctx);
    }

    /**
     * get last used keyboard theme.
     */
    public KeyboardTheme getLastUsedKeyboardTheme(Context ctx) {
        return KeyboardThemeManager.getInstance().getLastUsedKeyboardTheme(ctx);
    }

    /**
     * get theme context.
     */
    public Context getThemeContext(Context ctx, int keyboardThemeId) {
        // Resolves the theme for the id, then builds a context from that theme's styleId on top of
        // ctx.
        KeyboardTheme theme = KeyboardThemeManager.getInstance().getKeyboardTheme(ctx, keyboardThemeId);
        return KeyboardThemeManager.getThemeContext(ctx, theme.styleId);
    }

    /**
     * get theme ids.
     */
    public ArrayList<Integer> getThemeIds(Context ctx) {
        // Copies the ids in the order getTotalThemeArray returns the themes; for example, themes
        // with ids 3 and 7 give [3, 7].
        ArrayList<KeyboardTheme> themeArray = KeyboardThemeManager.getInstance().getTotalThemeArray(ctx);
        ArrayList<Integer> ids = new ArrayList<>();
        for (KeyboardTheme theme : themeArray) {
            ids.add(theme.getThemeId());
        }
        return ids;
    }

    /**
     * ime的初始化调用
     */
    public void init(Context ctx) {
        // Stored before any engine setup, so getContext returns ctx from here on.
        context = ctx;
        InputAgent.getInstance().init(ctx);
        RichInputMethodManager.init(ctx);

        // Within init, the notification channel is created before the first theme fetch is
        // triggered; onWindowHidden triggers further fetches later.
        KeyboardPreviewSwitcher.init(ctx);
        DownloadThemeManager.getInstance().onCreateNotificationChannel(ctx);
        DownloadThemeManager.getInstance().triggerFetchData(ctx);
    }

    /**
     * Load the external theme.
     */
    public void loadTheme(Context ctx, ExternalThemeInfo themeInfo) {
        // Matches by external id and records the first matching theme's internal id as last used,
        // in the default shared preferences. A null info, an empty id or no match saves nothing.
        // Nothing here redraws the keyboard; it only records the id.
        ArrayList<ExternalTheme> externalThemes = ExternalThemeManager.getInstance().getThemes(ctx);
        if (themeInfo != null && !TextUtils.isEmpty(themeInfo.getExternalId())) {
            Iterator<ExternalTheme> iterator = externalThemes.iterator();
            while (iterator.hasNext()) {
                ExternalTheme externalTheme = iterator.next();
                // Null entries and entries without info are skipped rather than compared.
                if (externalTheme != null && externalTheme.getInfo() != null && themeInfo.getExternalId().equals(externalTheme.getInfo().getExternalId())) {
                    // find theme and save it.
                    KeyboardThemeManager.getInstance()
                            .saveLastUsedKeyboardThemeId(externalTheme.getThemeId(),
                                    PreferenceManager.getDefaultSharedPreferences(ctx));
                    // Stops at the first match, so later themes with the same external id are
                    // never chosen.
                    break;
                }
            }
        }
    }

    /**
     * Load the external theme.
     */
    public void loadTheme(Context ctx, String externalId) {
        // A null or empty id returns before the theme list is read at all.
        if (TextUtils.isEmpty(externalId)) {
            return;
        }
        ArrayList<ExternalTheme> externalThemes = ExternalThemeManager.getInstance().getThemes(ctx);
        Iterator<ExternalTheme> iterator = externalThemes.iterator();
        while (iterator.hasNext()) {
            ExternalTheme externalTheme = iterator.next();
            if (externalTheme != null && externalTheme.getInfo() != null &&
                    externalId.equals(externalTheme.getInfo().getExternalId())) {
                // find theme and save it.
                KeyboardThemeManager.getInstance()
                        .saveLastUsedKeyboardThemeId(externalTheme.getThemeId(),
                                PreferenceManager.getDefaultSharedPreferences(ctx));
                break;
            }
        }
    }

    /**
     * 获得字典管理
     */
    public DictionaryFacilitator.FuelGetter obtainDictionaryGetter() {
        return InputAgent.getInstance().obtainFuelGetter();
    }

    /**
     * 获得Layout列表
     */
    public List<String> obtainLayoutList(IMELanguage ime) {
        return CharsetTable.getInstance().obtainLayoutListFromIMELanguage(ime);
    }

    /**
     * InputAgent gets the service, logic and callback first. KeyboardSwitcher then gets the pinyin
     * logic, so inputLogic must not be null. Only services extending ZengineInputMethodService
     * also receive the logic through their own init, which also binds their
     * RichInputMethodManager.
     */
    public void onCreate(InputMethodService ims, InputLogic inputLogic,
                         LanguageCallback languageCallback) {
        InputAgent.getInstance().onCreate(ims, inputLogic, languageCallback);
        KeyboardSwitcher.getInstance().setPinyinInputLogic(inputLogic.getPinyinInputLogic());

        if (ims instanceof ZengineInputMethodService) {
            ((ZengineInputMethodService) ims).init(inputLogic);
        }
    }

    /**
     * The overload below passes null for mainView and otherwise behaves the same.
     */
    public void onCreateInputView(ViewGroup rootView, View mainView, boolean enableApiV2) {
        KeyboardSwitcher.getInstance().onCreateKeyboardView(rootView, mainView, enableApiV2);
    }

    public void onCreateInputView(ViewGroup rootView, boolean enableApiV2) {
        KeyboardSwitcher.getInstance().onCreateKeyboardView(rootView, null, enableApiV2);
    }

    public void onDestroy() {
        InputAgent.getInstance().onDestroy();
    }

    public void onDisplayCompletions(CompletionInfo[] appCompletions) {
        InputAgent.getInstance().onDisplayCompletions(appCompletions);
    }

    public void onFinishInput() {
        InputAgent.getInstance().onFinishInput();
    }

    public void onFinishInputView(boolean finishingInput) {
        InputAgent.getInstance().onFinishInputView(finishingInput);
    }

    /**
     * 系统语言变化时的回调
     */
    public void onIMELanguageChanged(IMELanguage imeLanguage) {
        InputAgent.getInstance().onSubtypeChanged(imeLanguage);
    }

    /**
     * 某个类型的layout变化时的回调
     */
    public void onLayoutChanged(IMELanguage imeLanguage, String layout) {
        InputAgent.getInstance().onLayoutChanged(imeLanguage, layout);
    }

    public void onStartInput(EditorInfo editorInfo, boolean restarting) {
        InputAgent.getInstance().onStartInput(editorInfo, restarting);
    }

    public void onStartInputView(EditorInfo info, boolean restarting) {
        // InputAgent is started for the editor before KeyboardSwitcher sets up its view for the
        // same EditorInfo.
        InputAgent.getInstance().onStartInputView(info, restarting);
        KeyboardSwitcher.getInstance().onStartInputView(info, restarting);
    }

    public void onUpdateSelection(int newSelStart, int newSelEnd) {
        InputAgent.getInstance().onUpdateSelection(newSelStart, newSelEnd);
    }

    public void onWindowHidden() {
        InputAgent.getInstance().onWindowHidden();
        // Each time the window hides, theme data is fetched again with the context saved by init.
        DownloadThemeManager.getInstance().triggerFetchData(context);
    }

    public void onWindowShown() {
        InputAgent.getInstance().onWindowShown();
    }

    public boolean queryLocaleDownloading(String locale) {
        return InputAgent.getInstance().queryLocaleDownloading(locale);
    }

    /**
     * 注册字典下载监听器，状态变化时会有callback
     */
    public void registerDictionaryDownloadListener(DictionaryListener listener) {
        InputAgent.getInstance().registerDictionaryDownloadListener(listener);
    }

    /**
     * 移除语言
     */
    public void removeIMELanguage(IMELanguage imeLanguage) {
        InputAgent.getInstance().removeSubtype(imeLanguage);
    }

    public void setInputDataCollectionEnabled(boolean enable) {
        InputAgent.getInstance().setDataCollectionEnabled(enable);
    }

    public void setKeyboardActionCallback(IKeyboardActionCallback keyboardActionCallback) {
        KeyboardSwitcher.getInstance().setKeyboardActionCallback(keyboardActionCallback);
    }

    private void setKeyboardSpecificEventCallback(IKeyboardSpecificEventCallback callback) {
        KeyboardSpecificEventHelper.setKeyboardSpecificEventCallback(callback);
    }

    public void setUserInputCallback(IUserInputCallback callback) {
        InputAgent.getInstance().setUserInputCallback(callback);
    }

    /**
     * Show theme preview.
     */
    public void showThemePreview(ViewGroup rootView, int keyboardThemeId) {
        // Preview mode is switched on here and stays on until dismissThemePreview clears it. The
        // theme is resolved from rootView's context. The cast requires
        // KeyboardPreviewSwitcher.getInstance to return a KeyboardPreviewSwitcher.
        KeyboardThemeManager.getInstance().setInKeyboardThemePreview(true);
        KeyboardTheme keyboardTheme = KeyboardThemeManager.getInstance().getKeyboardTheme(rootView.getContext(), keyboardThemeId);
        KeyboardPreviewSwitcher switcher = (KeyboardPreviewSwitcher) KeyboardPreviewSwitcher.getInstance();
        switcher.updateKeyboardTheme(rootView, keyboardTheme);
        switcher.updateKeyboardAdditionalNumberRow();
        // The preview keyboard is loaded with a default EditorInfo instead of one from a real
        // editor, together with the current settings values.
        switcher.loadKeyboard(new EditorInfo(), Settings.getInstance().getCurrent(), 0, KeyboardState.NOT_A_RECAPITALIZE_MODE);
    }

    /**
     * UnRegister dictionary listener.
     */
    public void unregisterDictionaryDownloadListener() {
        InputAgent.getInstance().unregisterDictionaryDownloadListener();
    }
}
