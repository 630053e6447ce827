/*
 * Shows the pinyin composing text in a child TextView. The constructor reads a background and a
 * text colour from the SuggestionStripView style attributes, both passed through ThemeResources,
 * and onFinishInflate applies that colour to the child with id composing_tv.
 */
package com.zennobex.keyboardview.keyboard.chinese.defaultviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zennobex.keyboardview.R;
import com.zennobex.keyboardview.keyboard.ThemeResources;
import com.zennobex.keyboardview.keyboard.chinese.ChineseComposingTextView;

/**
 * default composing text view
 */
public class ChineseDefaultComposingTextView extends ChineseComposingTextView {

    private int textColor;
    private TextView composingTextView;

    public ChineseDefaultComposingTextView(final Context context) {
        this(context, null);
    }

    public ChineseDefaultComposingTextView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChineseDefaultComposingTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        // Attributes resolve against the light suggestion-strip style as the default, so the
        // colour read below falls back to transparent only when neither the layout nor that style
        // sets it.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SuggestionStripView, 0,
                R.style.SuggestionStripView_LXX_Light);

        ThemeResources resolver = new ThemeResources();
        Drawable customBg = a.getDrawable(
                R.styleable.SuggestionStripView_chineseComposingTextViewBackground);
        setBackground(resolver.getTintedDrawable(23, customBg));

        textColor = resolver.getColorOrDefault(
                30,
                a.getColor(R.styleable.SuggestionStripView_chineseComposingTextViewTextColor, Color.TRANSPARENT),
                Color.BLACK);
        // Recycled only after both reads, because a TypedArray must not be used once it is
        // returned to the pool.
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The colour cannot be applied in the constructor because the child is not inflated yet,
        // so textColor carries it across the two steps.
        composingTextView = findViewById(R.id.composing_tv);
        composingTextView.setTextColor(textColor);
    }

    @Override
    public void setComposingText(String text) {
        // Needs onFinishInflate to have found composing_tv first, otherwise composingTextView is
        // still null here.
        composingTextView.setText(text);
    }
}
