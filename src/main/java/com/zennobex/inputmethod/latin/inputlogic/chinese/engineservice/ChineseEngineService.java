/*
 * Declares the engine operations the input logic calls for Chinese input: resetting and running a
 * search on a pinyin byte buffer, deleting from it, choosing candidates, and reading spelling,
 * choice and prediction data. Subclasses pass the input method service through the package-visible
 * constructor, which stores it in mIms for use in their own code.
 */
package com.zennobex.inputmethod.latin.inputlogic.chinese.engineservice;

import android.inputmethodservice.InputMethodService;

import java.util.List;

public abstract class ChineseEngineService {

    InputMethodService mIms;
    ChineseEngineService(InputMethodService inputMethodService){
        this.mIms = inputMethodService;
    }
    public abstract void onCreate();

    public abstract void imResetSearch();

    public abstract int imSearch(byte[] pyBuf, int pyLen);

    public abstract int imDelSearch(int pos, boolean is_pos_in_splid, boolean clear_fixed_this_step);

    public abstract int imChoose(int choiceId);

    public abstract int[] imGetSplStart();

    public abstract String imGetPyStr(boolean decoded);

    public abstract int imGetPyStrLen(boolean decoded);

    public abstract String imGetChoice(int choiceId);

    public abstract int imGetFixedLen();

    public abstract List<String> imGetChoiceList(int start, int size, int highlightId);

    public abstract List<String> imGetPredictList(int start, int size);

    public abstract int imGetPredictsNum(String fixedStr);
}
