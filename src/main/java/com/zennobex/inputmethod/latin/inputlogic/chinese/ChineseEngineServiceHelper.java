/*
 * Keeps one process-wide instance, created eagerly in a static field, that owns the Chinese engine
 * service. init builds a PinyinEngineService around the input method service, onCreate forwards to
 * it, and getCurrentChineseEngineService picks an engine from the current language's locale.
 */
package com.zennobex.inputmethod.latin.inputlogic.chinese;

import android.inputmethodservice.InputMethodService;

import com.zennobex.inputmethod.latin.inputlogic.chinese.engineservice.ChineseEngineService;
import com.zennobex.inputmethod.latin.inputlogic.chinese.engineservice.PinyinEngineService;
import com.zennobex.language.IMELanguage;
import com.zennobex.language.manager.LanguageManager;

public class ChineseEngineServiceHelper {

    private static ChineseEngineServiceHelper sInstance = new ChineseEngineServiceHelper();

    public static ChineseEngineServiceHelper getInstance(){
        return sInstance;
    }

    private ChineseEngineService mPinyinEngineService;

    private ChineseEngineServiceHelper(){
    }
    public void init(InputMethodService inputMethodService){
        mPinyinEngineService = new PinyinEngineService(inputMethodService);
    }

    /**
     * Starts from the Pinyin engine and keeps it when no language is set. The switch only maps
     * zh_CN, and every other locale falls through to the same default, so the result is always
     * mPinyinEngineService, which is null before init.
     */
    public ChineseEngineService getCurrentChineseEngineService(){
        ChineseEngineService ret = mPinyinEngineService;
        IMELanguage curIMELanguage = LanguageManager.getInstance().getCurrentLanguage();
        if (curIMELanguage == null){
            return ret;
        }
        switch (curIMELanguage.getLocale()){
            case "zh_CN":
                ret = mPinyinEngineService;
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * Must follow init, since mPinyinEngineService is only assigned there.
     */
    public void onCreate() {
        mPinyinEngineService.onCreate();
    }
}
