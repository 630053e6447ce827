package com.zennobex.language;

/**
 * One entry of a language list: type 1 stands for a group of languages typed together
 * (multi-language mode), any other type for a single language.
 */
public class IMELanguageWrapper {
    private final int mType;
    private IMELanguage mIMELanguage;
    private MultiIMELanguage mMultiIMELanguage;

    public IMELanguageWrapper(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }

    public IMELanguage getIMELanguage() {
        return mIMELanguage;
    }

    public void setIMELanguage(IMELanguage language) {
        mIMELanguage = language;
    }

    public MultiIMELanguage getMultiIMELanguage() {
        return mMultiIMELanguage;
    }
}
