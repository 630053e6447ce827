package com.zennobex.inputmethod.latin.inputlogic.chinese;

import android.inputmethodservice.InputMethodService;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputConnection;

import com.zennobex.common.utils.LogUtil;
import com.zennobex.inputmethod.latin.inputlogic.chinese.engineservice.ChineseEngineService;
import com.zennobex.keyboardview.R;
import com.zennobex.keyboardview.keyboard.Key;
import com.zennobex.keyboardview.keyboard.KeyboardSwitcherListener;
import com.zennobex.keyboardview.keyboard.chinese.ChineseComposingTextView;
import com.zennobex.keyboardview.keyboard.chinese.ChineseSuggestStripView;
import com.zennobex.keyboardview.keyboard.chinese.ChineseSuggestStripViewListener;
import com.zennobex.keyboardview.keyboard.chinese.defaultviews.ChineseDefaultSuggestMorePage;
import com.zennobex.keyboardview.keyboard.chinese.defaultviews.ChineseDefaultSuggestStripView;
import com.zennobex.keyboardview.keyboard.chinese.defaultviews.MorePageListener;
import com.zennobex.language.manager.LanguageManager;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Pinyin input while zh_CN is the current language. Keys reach it through onCodeInput (letters
 * compose; delete, space and enter act on what is composed); it decodes with the current Chinese
 * engine, shows the pinyin in the composing view and the candidates in the Chinese strip (and its
 * more page), and commits picks to the editor's InputConnection. After a commit the strip shows
 * what may follow (predictions) until the next key.
 *
 * The keyboard switcher hands it the input view (onCreateInputView): the composing view and the
 * strip go on top of the root view, the more page takes the keyboard view's place while open.
 */
public class ChineseInputLogic implements ChineseSuggestStripViewListener, MorePageListener,
        ChineseDefaultSuggestMorePage.MorePageListener {
    private static final String TAG = "ChineseInputLogic";

    private final InputMethodService mIms;
    private final ChineseSuggestionInfo mSuggestionInfo = new ChineseSuggestionInfo();
    /** The typed letters, fixed ones included. */
    private final StringBuilder mPinyin = new StringBuilder();
    private boolean mPredicting;

    private KeyboardSwitcherListener mListener;
    private ChineseComposingTextView mComposingView;
    private ChineseSuggestStripView mStripView;
    private ChineseDefaultSuggestMorePage mMorePage;
    private View mKeyboardView;

    public ChineseInputLogic(InputMethodService ims) {
        mIms = ims;
    }

    /** Puts the Chinese views into the input view rootView, which holds keyboardView. */
    public void onCreateInputView(ViewGroup rootView, View keyboardView,
            KeyboardSwitcherListener listener) {
        mListener = listener;
        mKeyboardView = keyboardView;
        if (mStripView != null && mStripView.getParent() != null) {
            ((ViewGroup) mStripView.getParent()).removeView(mStripView);
            ((ViewGroup) mComposingView.getParent()).removeView(mComposingView);
            ((ViewGroup) mMorePage.getParent()).removeView(mMorePage);
        }
        mComposingView = listener.getChineseComposingTextView();
        mStripView = listener.getChineseSuggestionView();
        mStripView.setChineseSuggestStripViewListener(this);
        if (mStripView instanceof ChineseDefaultSuggestStripView) {
            ((ChineseDefaultSuggestStripView) mStripView).setChineseDefaultSuggestStripViewListener(this);
        }
        rootView.addView(mComposingView, 0);
        rootView.addView(mStripView, 1);
        ViewGroup keyboardParent = (ViewGroup) keyboardView.getParent();
        mMorePage = (ChineseDefaultSuggestMorePage) LayoutInflater.from(keyboardView.getContext())
                .inflate(R.layout.chinese_default_more_page, keyboardParent, false);
        mMorePage.setPinyinCandidateViewListener(this);
        mMorePage.setPinyinMorePageListener(this);
        mMorePage.setVisibility(View.GONE);
        keyboardParent.addView(mMorePage, keyboardParent.indexOfChild(keyboardView) + 1);
        onStartInputView();
    }

    /** A new editor: nothing composed; the Chinese strip shows instead of the Latin one for zh_CN. */
    public void onStartInputView() {
        reset();
        if (mStripView == null) {
            return;
        }
        boolean chinese = LanguageManager.getInstance().isChinese();
        mStripView.setVisibility(chinese ? View.VISIBLE : View.GONE);
        if (!chinese) {
            mStripView.onHideSuggestStripView();
        }
        mListener.onHandleChineseSuggestionStrip(chinese, true);
    }

    public void onWindowHidden() {
        if (mStripView != null) {
            mStripView.onHandleWindowHidden();
        }
    }

    public boolean isComposing() {
        return mPinyin.length() > 0;
    }

    /**
     * A key of the keyboard while zh_CN is current. Returns whether it was used here; otherwise the
     * caller types it as usual (anything composed has been committed first).
     */
    public boolean onCodeInput(int code) {
        ChineseEngineService engine = ChineseEngineServiceHelper.getInstance().getCurrentChineseEngineService();
        if ((code >= 'a' && code <= 'z') || (code >= 'A' && code <= 'Z')) {
            mPredicting = false;
            mPinyin.append((char) Character.toLowerCase(code));
            byte[] pyBuf = mPinyin.toString().getBytes(StandardCharsets.US_ASCII);
            update(engine.imSearch(pyBuf, pyBuf.length));
            return true;
        }
        if (!isComposing()) {
            if (mPredicting) {
                reset();
            }
            return false;
        }
        switch (code) {
            case Key.CODE_DELETE: {
                int openStart = engine.imGetSplStart()[engine.imGetFixedLen() + 1];
                // Deleting the last open letter takes back the last choice as well.
                boolean lastOpenLetter = mPinyin.length() - openStart <= 1;
                update(engine.imDelSearch(mPinyin.length() - 1, false, lastOpenLetter));
                return true;
            }
            case ' ':
                if (mSuggestionInfo.getSuggestionsList().isEmpty()) {
                    commit(getComposingText(engine, false));
                    reset();
                } else {
                    pickSuggestionManually(0);
                }
                return true;
            case '\n':
                commit(getComposingText(engine, false));
                reset();
                return true;
            default:
                // Another key ends the composing with the first candidate, then types as usual.
                commit(mSuggestionInfo.getSuggestionsList().isEmpty()
                        ? getComposingText(engine, false) : engine.imGetChoice(0));
                reset();
                return false;
        }
    }

    @Override
    public void pickSuggestionManually(int index) {
        List<String> suggestions = mSuggestionInfo.getSuggestionsList();
        if (index < 0 || index >= suggestions.size()) {
            return;
        }
        if (mPredicting) {
            String text = suggestions.get(index);
            commit(text);
            predict(text);
        } else if (isComposing()) {
            update(ChineseEngineServiceHelper.getInstance().getCurrentChineseEngineService()
                    .imChoose(index));
        }
    }

    /** The engine decoded again: the choices are total. Commits when every syllable is chosen. */
    private void update(int total) {
        ChineseEngineService engine = ChineseEngineServiceHelper.getInstance().getCurrentChineseEngineService();
        mPinyin.replace(0, mPinyin.length(), engine.imGetPyStr(false));
        if (mPinyin.length() == 0) {
            reset();
            return;
        }
        int fixedLen = engine.imGetFixedLen();
        if (engine.imGetSplStart().length == fixedLen + 2) {
            String sentence = engine.imGetChoice(0);
            commit(sentence);
            predict(sentence);
            return;
        }
        mSuggestionInfo.reset(engine, total, fixedLen, false);
        showCandidates(getComposingText(engine, true));
    }

    /** The fixed characters, then the open syllables (apostrophes between them with separate). */
    private String getComposingText(ChineseEngineService engine, boolean separate) {
        int[] splStart = engine.imGetSplStart();
        int fixedLen = engine.imGetFixedLen();
        StringBuilder text = new StringBuilder(engine.imGetChoice(0).substring(0, fixedLen));
        for (int i = fixedLen + 1; i < splStart.length - 1; i++) {
            if (separate && i > fixedLen + 1) {
                text.append('\'');
            }
            text.append(mPinyin, splStart[i], splStart[i + 1]);
        }
        return text.toString();
    }

    private void predict(String committed) {
        ChineseEngineService engine = ChineseEngineServiceHelper.getInstance().getCurrentChineseEngineService();
        engine.imResetSearch();
        mPinyin.setLength(0);
        int total = engine.imGetPredictsNum(committed);
        mPredicting = total > 0;
        mSuggestionInfo.reset(engine, total, 0, true);
        showCandidates("");
    }

    private void reset() {
        ChineseEngineService engine = ChineseEngineServiceHelper.getInstance().getCurrentChineseEngineService();
        if (engine != null && isComposing()) {
            engine.imResetSearch();
        }
        mPinyin.setLength(0);
        mPredicting = false;
        mSuggestionInfo.reset(engine, 0, 0, false);
        showCandidates("");
    }

    private void showCandidates(String composingText) {
        if (mStripView == null) {
            return;
        }
        boolean composing = !composingText.isEmpty();
        mComposingView.setComposingText(composingText);
        mComposingView.setVisibility(composing ? View.VISIBLE : View.GONE);
        mStripView.setChineseSuggestionInfo(mSuggestionInfo, true);
        mStripView.onUpdateComposingTextView(composing);
        if (mMorePage.getVisibility() == View.VISIBLE) {
            mMorePage.setDecInfo(mSuggestionInfo);
        }
    }

    private void commit(String text) {
        InputConnection ic = mIms.getCurrentInputConnection();
        LogUtil.i(TAG, "commit " + text);
        if (ic != null && !text.isEmpty()) {
            ic.commitText(text, 1);
        }
    }

    @Override
    public void onMorePageOpened(boolean animated) {
        mMorePage.getLayoutParams().height = mKeyboardView.getHeight();
        mMorePage.setDecInfo(mSuggestionInfo);
        mMorePage.setVisibility(View.VISIBLE);
        mKeyboardView.setVisibility(View.GONE);
    }

    @Override
    public void onMorePageClosed(boolean animated) {
        if (mMorePage == null) {
            return;
        }
        mMorePage.clearPendingUpdate();
        mMorePage.setVisibility(View.GONE);
        mKeyboardView.setVisibility(View.VISIBLE);
    }

    /** The more page's reset button: the composing is dropped. */
    @Override
    public void onReset() {
        reset();
    }

    @Override
    public void onPageChanged() {
        // The candidates stay as they are; only the more page's own page changed.
    }

    /**
     * The candidates of the current composing (or the predictions) as the strip and the more page
     * page them: page 0 is the strip, pages 1.. the more page's rows. Candidates are fetched from
     * the engine as the pages need them.
     */
    public static class ChineseSuggestionInfo {
        private static final int FETCH_SIZE = 50;

        private final List<String> mSuggestions = new ArrayList<>();
        private final Vector<Integer> mPageStart = new Vector<>();
        /** Characters shown before each page (an entry a page, 0 for page 0). */
        public final Vector<Integer> mCnToPage = new Vector<>();

        private ChineseEngineService mEngine;
        private int mTotal;
        private int mFixedLen;
        private boolean mPredicting;

        ChineseSuggestionInfo() {
            reset(null, 0, 0, false);
        }

        void reset(ChineseEngineService engine, int total, int fixedLen, boolean predicting) {
            mEngine = engine;
            mTotal = total;
            mFixedLen = fixedLen;
            mPredicting = predicting;
            mSuggestions.clear();
            mPageStart.clear();
            mPageStart.add(0);
            mCnToPage.clear();
            mCnToPage.add(0);
            fetch();
        }

        private void fetch() {
            int start = mSuggestions.size();
            int size = Math.min(FETCH_SIZE, mTotal - start);
            if (size <= 0) {
                return;
            }
            mSuggestions.addAll(mPredicting ? mEngine.imGetPredictList(start, size)
                    : mEngine.imGetChoiceList(start, size, mFixedLen));
        }

        public List<String> getSuggestionsList() {
            return mSuggestions;
        }

        public int getPageStartIndex(int page) {
            return mPageStart.get(page);
        }

        public int getPageStartIndexListSize() {
            return mPageStart.size();
        }

        public void addPageStartIndex(int index) {
            mPageStart.add(index);
        }

        /** Whether page's start and end are known. */
        public boolean pageReady(int page) {
            return page >= 0 && mPageStart.size() > page + 1;
        }

        /** Fetches candidates for page (its start must be known); returns whether it has any. */
        public boolean preparePage(int page) {
            if (page < 0 || mPageStart.size() <= page) {
                return false;
            }
            if (mSuggestions.size() - mPageStart.get(page) < FETCH_SIZE) {
                fetch();
            }
            return mPageStart.get(page) < mSuggestions.size();
        }

        /** Up to size candidates after the first page (after the first candidate before it is laid out). */
        public List<String> getMoreSuggestionsList(int size) {
            int from = pageReady(0) ? mPageStart.get(1) : 1;
            if (mSuggestions.size() - from < size) {
                fetch();
            }
            int end = Math.min(from + size, mSuggestions.size());
            return new ArrayList<>(mSuggestions.subList(Math.min(from, end), end));
        }
    }
}
