/*
 * Builds the suggestion strip as one row of TextViews, one per shown word, coloured by the role of
 * each word, with a separate shortcut key. Colours and background come from ThemeResources first,
 * with the view style or a colour resource as the fallback. The last SuggestedWords is kept so
 * that a tap can be mapped from its view's tag index back to a word info and passed to mListener.
 * onFinishInflate must run before setSuggestions, because the row and the shortcut key are looked
 * up there.
 */
package com.zennobex.keyboardview.suggestions;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennobex.inputmethod.latin.SuggestedWords;
import com.zennobex.inputmethod.latin.settings.Settings;
import com.zennobex.keyboardview.R;
import com.zennobex.keyboardview.keyboard.ThemeResources;

/**
 * The SDK's strip: the words in a row in the current theme's colours (the typed word, the
 * auto-correction, the others), a tap picks one; the shortcut key switches to the shortcut input
 * method (voice) when the settings show it.
 */
public class DefaultSuggestStripView extends SuggestionStripView implements View.OnClickListener {
    /** Words shown while typing; punctuation shows all its marks. */
    private static final int MAX_WORDS = 3;
    // Theme ids of the strip's colours and background (ThemeResources).
    private static final int THEME_COLOR_VALID_TYPED_WORD = 26;
    private static final int THEME_COLOR_TYPED_WORD = 27;
    private static final int THEME_COLOR_AUTO_CORRECT = 28;
    private static final int THEME_COLOR_SUGGESTED = 29;
    private static final int THEME_DRAWABLE_STRIP_BACKGROUND = 11;

    /** Tells the service to switch to the shortcut input method. */
    public interface ShortcutImeListener {
        void switchToShortcutIme();
    }

    /**
     * Stays null until setDefaultSuggestStripViewListener is called; until then a tap on the
     * shortcut key does nothing.
     */
    private ShortcutImeListener mShortcutImeListener;
    private LinearLayout mWordsView;
    private View mShortcutKey;
    /**
     * Starts empty, so a tap that arrives before any setSuggestions fails the size check in
     * onClick and is ignored.
     */
    private SuggestedWords mSuggestedWords = SuggestedWords.getEmptyInstance();
    private final int mColorTypedWord;
    private final int mColorValidTypedWord;
    private final int mColorAutoCorrect;
    private final int mColorSuggested;

    public DefaultSuggestStripView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final ThemeResources themeResources = new ThemeResources();
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SuggestionStripView,
                R.attr.suggestionStripViewStyle, R.style.SuggestionStripView);
        final int suggested = a.getColor(R.styleable.SuggestionStripView_colorSuggested, 0);
        final int typed = a.getColor(R.styleable.SuggestionStripView_colorTypedWord, 0);
        a.recycle();
        // The theme's colour wins when it has one; the style's colour is the fallback. The valid
        // and the plain typed word both fall back to the same style typed-word colour.
        mColorSuggested = themeResources.getColorOrDefault(THEME_COLOR_SUGGESTED, 0, suggested);
        mColorTypedWord = themeResources.getColorOrDefault(THEME_COLOR_TYPED_WORD, 0, typed);
        mColorValidTypedWord =
                themeResources.getColorOrDefault(THEME_COLOR_VALID_TYPED_WORD, 0, typed);
        // Unlike the others, the auto-correct fallback comes from a colour resource and not from
        // the style.
        mColorAutoCorrect = themeResources.getColorOrDefault(THEME_COLOR_AUTO_CORRECT, 0,
                context.getResources().getColor(R.color.suggestion_auto_correct));
        setBackground(themeResources.getDrawableOrDefault(THEME_DRAWABLE_STRIP_BACKGROUND,
                context, R.color.suggestion_strip_background));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // setSuggestions uses both of these views, so it can only be called after inflation has
        // finished.
        mWordsView = findViewById(R.id.suggestions_strip_words);
        mShortcutKey = findViewById(R.id.suggestions_strip_shortcut_key);
        mShortcutKey.setOnClickListener(v -> {
            if (mShortcutImeListener != null) {
                mShortcutImeListener.switchToShortcutIme();
            }
        });
    }

    public void setDefaultSuggestStripViewListener(ShortcutImeListener listener) {
        mShortcutImeListener = listener;
    }

    @Override
    public void setSuggestions(SuggestedWords suggestedWords, boolean isRtlLanguage) {
        // Kept so that onClick can turn a view's tag index back into the word info it stands for.
        mSuggestedWords = suggestedWords;
        // The row is rebuilt from scratch on every call, so no word view from an earlier list is
        // left behind.
        mWordsView.removeAllViews();
        mWordsView.setLayoutDirection(isRtlLanguage ? LAYOUT_DIRECTION_RTL : LAYOUT_DIRECTION_LTR);
        // For example, five ordinary suggestions give three views, while a punctuation list of
        // eight marks gives all eight.
        final int count = suggestedWords.isPunctuationSuggestions() ? suggestedWords.size()
                : Math.min(MAX_WORDS, suggestedWords.size());
        for (int i = 0; i < count; i++) {
            final TextView word = new TextView(getContext());
            word.setText(suggestedWords.getWord(i));
            word.setTextColor(getWordColor(suggestedWords, i));
            word.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(R.dimen.suggestion_text_size));
            word.setGravity(Gravity.CENTER);
            word.setSingleLine();
            // The tag is the word's index in mSuggestedWords, and onClick reads it back.
            word.setTag(i);
            word.setOnClickListener(this);
            // A width of 0 with weight 1 shares the row's width equally among the words.
            mWordsView.addView(word, new LinearLayout.LayoutParams(0,
                    LayoutParams.MATCH_PARENT, 1f));
        }
        // The key is hidden whenever there are no current settings yet, and also when the settings
        // do not show the voice key.
        mShortcutKey.setVisibility(Settings.getInstance().getCurrent() != null
                && Settings.getInstance().getCurrent().mShowsVoiceInputKey ? VISIBLE : GONE);
    }

    private int getWordColor(SuggestedWords words, int index) {
        // Index 0 is the typed word only when typed-word info is present, and index 1 is the
        // auto-correction only when one will be applied; for example, with both present, [typed,
        // correction, other] gets the typed colour, then the auto-correct colour, then the
        // suggested colour.
        if (words.mTypedWordInfo != null && index == 0) {
            return words.mTypedWordValid ? mColorValidTypedWord : mColorTypedWord;
        }
        if (words.mWillAutoCorrect && index == 1) {
            return mColorAutoCorrect;
        }
        return mColorSuggested;
    }

    @Override
    public void onClick(View view) {
        final int index = (Integer) view.getTag();
        // The index is checked against the size of the list that is stored now.
        if (mListener != null && index < mSuggestedWords.size()) {
            mListener.pickSuggestionManually(mSuggestedWords.getInfo(index));
        }
    }
}
