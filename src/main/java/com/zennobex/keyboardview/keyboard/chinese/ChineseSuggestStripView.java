package com.zennobex.keyboardview.keyboard.chinese;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zennobex.inputmethod.latin.inputlogic.chinese.ChineseInputLogic.ChineseSuggestionInfo;

import java.util.Collections;
import java.util.List;

/**
 * The Chinese candidate strip. It shows the candidates of a ChineseSuggestionInfo page by page;
 * subclasses draw them and tell the listener which one was tapped.
 */
public abstract class ChineseSuggestStripView extends RelativeLayout {

    protected ChineseSuggestionInfo mSuggestionInfo;

    public ChineseSuggestStripView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Subclasses draw the candidates themselves.
        setWillNotDraw(false);
    }

    /**
     * Sets where the candidates come from; with show, the strip shows them from the first page.
     */
    public void setChineseSuggestionInfo(ChineseSuggestionInfo info, boolean show) {
        mSuggestionInfo = info;
        if (show) {
            setChineseSuggestion(getSuggestionsList(), true);
        }
    }

    public List<String> getSuggestionsList() {
        return mSuggestionInfo == null ? Collections.<String>emptyList()
                : mSuggestionInfo.getSuggestionsList();
    }

    public boolean isSuggestionsListEmpty() {
        return getSuggestionsList().isEmpty();
    }

    /**
     * Up to size candidates after those the strip shows itself.
     */
    public List<String> getMoreSuggestionsList(int size) {
        return mSuggestionInfo == null ? null : mSuggestionInfo.getMoreSuggestionsList(size);
    }

    public abstract void onHandleWindowHidden();

    public abstract void onHideSuggestStripView();

    public abstract void onUpdateComposingTextView(boolean hasComposingText);

    public abstract void setChineseSuggestStripViewListener(ChineseSuggestStripViewListener listener);

    public abstract void setChineseSuggestion(List<String> suggestions, boolean userTyped);
}
