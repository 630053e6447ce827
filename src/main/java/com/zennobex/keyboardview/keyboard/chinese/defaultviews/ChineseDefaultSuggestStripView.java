/*
 * Splits the suggestion list into pages that fit the keyboard width, draws one page of candidates
 * as text with separators, and turns a tap into a pick through the listener. setChineseSuggestion
 * or showPage calls layoutPage, which records page start indexes in the shared mSuggestionInfo and
 * sets the spacing. onDraw then paints the current page and rebuilds candidateBounds, which
 * findNearestSuggestion reads on ACTION_UP. A more button, found at inflation, opens and closes a
 * more page through MorePageListener. Hiding the strip, hiding the window and losing the composing
 * text each close that page.
 */
package com.zennobex.keyboardview.keyboard.chinese.defaultviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.zennobex.inputmethod.latin.utils.ResourceUtils;
import com.zennobex.keyboardview.R;
import com.zennobex.keyboardview.keyboard.KeyboardSwitcher;
import com.zennobex.keyboardview.keyboard.ThemeResources;
import com.zennobex.keyboardview.keyboard.chinese.ChineseSuggestStripView;
import com.zennobex.keyboardview.keyboard.chinese.ChineseSuggestStripViewListener;

import java.util.List;
import java.util.Vector;

public class ChineseDefaultSuggestStripView extends ChineseSuggestStripView implements View.OnClickListener{

    private ChineseSuggestStripViewListener suggestionListener;
    private MorePageListener morePageListener;

    private int pageIndex;
    /**
     * Position of the highlighted candidate within the current page; onDraw clamps it to the
     * page's last item.
     */
    private int indexInPage;
    private boolean highlightSelected = true;
    private int extraPadding = 0;
    /**
     * -1 means no page is laid out yet; layoutPage skips its work when the requested page equals
     * this value.
     */
    private int loadedPage = -1;
    /**
     * Stays 0 when there is no more button, so layoutPage then subtracts nothing for it.
     */
    private int moreButtonWidth;
    private boolean moreOpened = false;
    private boolean durationAnim = false;

    /**
     * Extra space added on each side of every candidate on top of suggestMargin; set by layoutPage
     * and read by onDraw.
     */
    private float gapOffset;

    private ThemeResources themeResolver = new ThemeResources();

    private Drawable separatorDrawable;
    private Drawable openMoreDrawable;
    private Drawable closeMoreDrawable;

    private int suggestedColor;
    private int typedWordColor;
    private float suggestMargin;

    /**
     * Hit rectangles for the candidates of the current page, indexed by position within the page
     * and refilled on every draw.
     */
    private Vector<RectF> candidateBounds;

    private Paint textPaint;
    private Paint.FontMetricsInt fontMetrics;

    protected ImageView moreButton;

    public ChineseDefaultSuggestStripView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Two arrays are read: drawables come from the one defaulting to the light style, and
        // colours come from the one resolved through the suggestionStripViewStyle theme attribute.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SuggestionStripView, 0,
                R.style.SuggestionStripView_LXX_Light);
        TypedArray sa = context.obtainStyledAttributes(attrs, R.styleable.SuggestionStripView, R.attr.suggestionStripViewStyle,
                R.style.SuggestionStripView);

        Drawable customSepDrawable = getResources().getDrawable(R.drawable.pinyin_separator);
        separatorDrawable = themeResolver.getTintedDrawable(12,customSepDrawable);

        Drawable customOpenMoreDrawable = a.getDrawable(R.styleable.SuggestionStripView_chineseOpenMorePageButton);
        openMoreDrawable = themeResolver.getTintedDrawable(14,customOpenMoreDrawable);
        Drawable customCloseMoreDrawable = a.getDrawable(R.styleable.SuggestionStripView_chineseCloseMorePageButton);
        closeMoreDrawable = themeResolver.getTintedDrawable(15,customCloseMoreDrawable);

        suggestedColor = themeResolver.getColorOrDefault(29,
                sa.getColor(R.styleable.SuggestionStripView_colorSuggested, Color.TRANSPARENT),Color.TRANSPARENT);
        typedWordColor = themeResolver.getColorOrDefault(27,
                sa.getColor(R.styleable.SuggestionStripView_colorTypedWord, Color.TRANSPARENT),Color.TRANSPARENT);

        sa.recycle();
        a.recycle();

        suggestMargin = getResources().getDimension(R.dimen.pinyin_suggest_margin);
        candidateBounds = new Vector<>();

        int textSize = getResources().getDimensionPixelOffset(R.dimen.pinyin_suggest_text_size);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        // Taken after the text size is set, so the metrics match the drawn size; onDraw uses them
        // to centre the baseline.
        fontMetrics = textPaint.getFontMetricsInt();
    }

    /**
     * override handle window hidden
     */
    @Override
    public void onHandleWindowHidden() {
        closeMorePage(false);
    }

    @Override
    public void onHideSuggestStripView() {
        closeMorePage(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        handleTouch(event);
        // Returning true keeps the gesture coming to this view, so the ACTION_UP that handleTouch
        // acts on arrives here.
        return true;
    }

    @Override
    public void onUpdateComposingTextView(boolean hasComposingText) {
        if(!hasComposingText){
            closeMorePage(false);
        }
    }

    @Override
    public void setChineseSuggestStripViewListener(ChineseSuggestStripViewListener listener) {
        suggestionListener = listener;
    }

    @Override
    public void setChineseSuggestion(List<String> suggestions, boolean userTyped) {
        // Clearing loadedPage forces layoutPage to run again for page 0; the list itself is read
        // from mSuggestionInfo.
        loadedPage = -1;
        showPage(0, 0, userTyped);
    }

    public void setChineseDefaultSuggestStripViewListener(MorePageListener listener){
        morePageListener = listener;
    }

    public void setDurationAnim(boolean pinyinAnim){
        durationAnim = pinyinAnim;
    }

    public void setExtraPadding(int value){
        extraPadding = value;
    }

    public float measureSuggestion(String suggestion) {
        // Text width plus suggestMargin on both sides, for example 40 px of text with an 8 px
        // margin gives 56 px; layoutPage adds a separator width on top.
        return textPaint.measureText(suggestion) + 2 * suggestMargin;
    }

    protected void findMoreButton(){
        moreButton = findViewById(R.id.more_btn);
    }

    public void showPage(int pageIndex, int indexInPage, boolean userTyped) {
        if (mSuggestionInfo == null) return;

        this.pageIndex = pageIndex;
        this.indexInPage = indexInPage;

        // The candidate at indexInPage is drawn bold in the typed-word colour only while this is
        // true.
        if (highlightSelected != userTyped)
            highlightSelected = userTyped;

        if (hasMoreButton()) {
            setBackground(themeResolver.getTintedDrawable(11,getBackground()));

            updateMoreButton();
            // An empty list closes the more page; INVISIBLE hides the button but keeps its space
            // in the layout.
            if (isSuggestionsListEmpty()) {
                closeMorePage(false);
            }

            boolean hasSuggestions = getSuggestionsList().size() != 0;
            if (!hasSuggestions) {
                moreButton.setVisibility(INVISIBLE);
            } else {
                // The button shows only when getMoreSuggestionsList(10) returns a non-empty list.
                List<String> suggestions = getMoreSuggestionsList(10);
                boolean hasMoreSuggestions = suggestions != null && suggestions.size() != 0;
                moreButton.setVisibility(hasMoreSuggestions ? VISIBLE : INVISIBLE);
            }
        }

        // Layout runs before invalidate so that onDraw finds this page's start and end already
        // recorded.
        layoutPage(this.pageIndex);
        invalidate();
    }

    private float drawSeparator(Canvas cv, float x) {
        // The separator is inset 30 px from the top and bottom; its intrinsic width is returned so
        // the caller can move x past it.
        separatorDrawable.setBounds((int) x, 30, (int) x + separatorDrawable.getIntrinsicWidth(), getMeasuredHeight() - 30);
        separatorDrawable.draw(cv);
        return separatorDrawable.getIntrinsicWidth();
    }

    private int toGlobalIndex(int suggIndex, int pageIndex) {
        // Converts a position within a page to a position in the full list, for example page start
        // 7 and suggIndex 2 give 9.
        return suggIndex + mSuggestionInfo.getPageStartIndex(pageIndex);
    }

    @Override
    protected void onDraw(Canvas cv) {
        super.onDraw(cv);
        if (isSuggestionsListEmpty())
            return;

        int startIndex = mSuggestionInfo.getPageStartIndex(pageIndex);
        int endIndex = mSuggestionInfo.getPageStartIndex(pageIndex + 1);
        // The count comes from two consecutive page starts, so layoutPage must already have
        // recorded the start of pageIndex + 1.
        int suggestionsCount = endIndex - startIndex;

        float padding = suggestMargin + gapOffset;

        // For example, with 5 items on the page, an indexInPage of 7 becomes 4.
        if (indexInPage > suggestionsCount - 1) {
            indexInPage = suggestionsCount - 1;
        }

        candidateBounds.removeAllElements();

        float x = getPaddingLeft() + getLeftMargin();
        final int height = getMeasuredHeight();
        // Centres the font box vertically: with height 100, top -30 and bottom 8 the baseline is
        // (100 - 38) / 2 + 30 = 61, so the text spans 31 to 69.
        final int baseline = (height - (fontMetrics.bottom - fontMetrics.top)) / 2 - fontMetrics.top;

        List<String> suggestions = getSuggestionsList();
        for (int i = 0; i < suggestionsCount; i++) {
            String suggestion = suggestions.get(startIndex + i);
            if (indexInPage == i && highlightSelected) {
                textPaint.setColor(typedWordColor);
                textPaint.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                textPaint.setColor(suggestedColor);
                textPaint.setTypeface(Typeface.DEFAULT);
            }
            float tw = textPaint.measureText(suggestion);
            float itemW = 2 * padding + tw;

            // The vector was cleared above, so it grows by one rectangle per item; each rectangle
            // covers the padded item plus 1 px on each side.
            if (candidateBounds.size() < suggestionsCount) {
                candidateBounds.add(new RectF());
            }
            RectF bounds = candidateBounds.elementAt(i);
            bounds.set(x - 1, fontMetrics.top + baseline, x + itemW + 1, fontMetrics.bottom + baseline);

            // The text is drawn after the left padding, then x moves past the text and the right
            // padding.
            x += padding;
            cv.drawText(suggestion, x, baseline, textPaint);
            x += tw + padding;

            // Separators go between items only, never after the last one.
            if (i != suggestionsCount - 1)
                x += drawSeparator(cv, x);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        findMoreButton();

        if (hasMoreButton()) {
            moreButtonWidth = getResources().getDimensionPixelOffset(R.dimen.pinyin_suggest_more_btn_width);
        }
    }

    private int findNearestSuggestion(int x, int y) {
        // No hit test is done until the current page has been laid out and drawn at least once.
        if (!isPageReady(pageIndex) || !isCurrentPage(pageIndex) || candidateBounds.size() == 0)
            return -1;

        int startIndex = mSuggestionInfo.getPageStartIndex(pageIndex);
        int endIndex = mSuggestionInfo.getPageStartIndex(pageIndex + 1);
        int suggestionsCount = endIndex - startIndex;
        // Guards against rectangles left over from a draw that produced fewer items than this page
        // holds.
        if (candidateBounds.size() < suggestionsCount) return -1;

        float minDist = Float.MAX_VALUE;
        int nearestIndex = -1;
        for (int i = 0; i < suggestionsCount; i++) {
            RectF bounds = candidateBounds.elementAt(i);
            // A tap strictly inside a rectangle wins at once; otherwise the nearest centre by
            // squared distance wins, so with centres at x 50 and 150 a tap at x 110 picks the
            // second (1600 < 3600).
            if (bounds.left < x && bounds.right > x && bounds.top < y && bounds.bottom > y) {
                nearestIndex = i;
                break;
            } else {
                float cx = (bounds.left + bounds.right) / 2;
                float cy = (bounds.top + bounds.bottom) / 2;
                float dx = cx - x;
                float dy = cy - y;
                float dist = dx * dx + dy * dy;
                if (dist < minDist) {
                    minDist = dist;
                    nearestIndex = i;
                }
            }
        }

        return nearestIndex;
    }

    private boolean hasMoreButton() {
        return moreButton != null;
    }

    private void updateMoreButton() {
        if (!hasMoreButton()) return;
        Drawable btn = moreOpened ? closeMoreDrawable : openMoreDrawable;
        moreButton.setImageDrawable(btn);
        // The click handler is attached only while suggestion info exists and is removed
        // otherwise.
        moreButton.setOnClickListener(mSuggestionInfo == null ? null : this);
    }

    private boolean isCurrentPage(int page) {
        return loadedPage == page;
    }

    private boolean isPageReady(int page) {
        return mSuggestionInfo != null && mSuggestionInfo.pageReady(page);
    }

    public void handleTouch(MotionEvent event) {
        if (!isPageReady(pageIndex))
            return;

        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP:
                int suggIndex = findNearestSuggestion(x, y);
                if (suggIndex >= 0) {
                    invalidate();
                    // The position within the page becomes a full-list index before it is passed
                    // to the listener.
                    suggestionListener.pickSuggestionManually(toGlobalIndex(suggIndex, pageIndex));
                }
                break;
        }
    }

    public void closeMorePage(boolean animated) {
        if (morePageListener != null) {
            // The listener is told first, then the state and the icon are updated.
            morePageListener.onMorePageClosed(animated);
        }
        moreOpened = false;
        updateMoreButton();
    }

    protected int getLeftMargin(){
        return 0;
    }

    public boolean layoutPage(int pageIndex) {
        if (mSuggestionInfo == null)
            return false;

        if (pageIndex == loadedPage) {
            return true;
        }

        // Usable width is the keyboard width less padding (the floating keyboard uses the
        // switcher's default width), less extraPadding, the more button and the left margin.
        KeyboardSwitcher switcher = KeyboardSwitcher.getInstance();
        boolean isFloatingKeyboard = switcher.isFloatingKeyboard();
        int keyboardWidth = ResourceUtils.getKeyboardWidthDeductedPadding(this.getContext(),isFloatingKeyboard);
        keyboardWidth = isFloatingKeyboard?
                switcher.getFloatingKeyboardDefaultKeyboardWidth(keyboardWidth):keyboardWidth;
        keyboardWidth -= extraPadding;
        keyboardWidth -= moreButtonWidth;
        keyboardWidth -= getLeftMargin();

        // With no room, it returns false without recording anything.
        if (keyboardWidth <= 0) return false;

        boolean fastReturn = false;
        // If the start of pageIndex + 1 is already known, only this page is measured again to set
        // gapOffset; otherwise pages are built from the last known start up to pageIndex, and each
        // pass appends the next start.
        int startPage = mSuggestionInfo.getPageStartIndexListSize() - 1;
        if (mSuggestionInfo.getPageStartIndexListSize() > pageIndex + 1) {
            fastReturn = true;
            startPage = pageIndex;
        }

        List<String> suggestions = mSuggestionInfo.getSuggestionsList();
        final int count = suggestions.size();
        float x;
        float lastItemWidth;

        for (int i = startPage; i <= pageIndex; i++) {
            float maxSpace;
            int suggIndex = mSuggestionInfo.getPageStartIndex(i);
            int suggCount = 0;
            // Both x and maxSpace include the left margin, so they share the same origin.
            x = separatorDrawable.getIntrinsicWidth() + getLeftMargin();
            int cnCount = 0;
            lastItemWidth = 0;
            maxSpace = keyboardWidth + getLeftMargin();

            while (x < maxSpace && (suggIndex + suggCount) < count) {
                String sugg = suggestions.get(suggIndex + suggCount);
                float itemWidth = measureSuggestion(sugg) + separatorDrawable.getIntrinsicWidth();
                // An item is taken if it fits strictly or is the first on the page, so an
                // over-wide candidate still gets a page. For example, with maxSpace 300, a start
                // of 2 and items 100 px wide, the totals are 102, 202, then 302 stops the page at
                // two items.
                if (x + itemWidth < maxSpace || suggCount == 0) {
                    lastItemWidth = itemWidth;
                    x += itemWidth;
                    suggCount++;
                    cnCount += sugg.length();
                } else {
                    break;
                }
            }

            if (!fastReturn) {
                // Appends the next page's start and a running character total, so mCnToPage entry
                // i + 1 equals entry i plus this page's characters; entry i must already exist.
                mSuggestionInfo.addPageStartIndex(suggIndex + suggCount);
                Vector<Integer> cnToPage = mSuggestionInfo.mCnToPage;
                cnToPage.add(cnToPage.get(i) + cnCount);
            }

            float space = maxSpace - x;
            // Leftover space is split per item and per side; for example 60 px over 3 items gives
            // 10, which onDraw adds on each side and so fills the row.
            float offset = space / suggCount / 2;
            // When the leftover exceeds the last item's width, the smaller of this value and the
            // previous gapOffset is used; a tight page holding one item gets no extra space.
            if (space > lastItemWidth) {
                offset = (gapOffset <= offset) ? gapOffset : offset;
            } else if (suggCount == 1) {
                offset = 0;
            }
            gapOffset = offset;
        }

        // Marks the page as laid out, so repeat calls return early.
        loadedPage = pageIndex;
        return true;
    }

    public void openMorePage(boolean animated) {
        if (morePageListener != null) {
            morePageListener.onMorePageOpened(animated);
        }
        moreOpened = true;
        updateMoreButton();
    }

    public boolean loadPage(int page) {
        return mSuggestionInfo != null && mSuggestionInfo.preparePage(page);
    }

    public int getActiveSuggestionIndex() {
        // The highlighted candidate's index in the full list, for example page start 7 plus
        // indexInPage 2 gives 9.
        return mSuggestionInfo.getPageStartIndex(pageIndex) + indexInPage;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.more_btn) {
            // While durationAnim is set, clicks on the more button are ignored.
            if (durationAnim) return;
            if (moreOpened) {
                closeMorePage(true);
            } else {
                openMorePage(true);
            }
        }
    }
}
