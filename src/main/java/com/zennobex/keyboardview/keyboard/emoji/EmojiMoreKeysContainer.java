package com.zennobex.keyboardview.keyboard.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zennobex.keyboardview.keyboard.Key;
import com.zennobex.keyboardview.keyboard.internal.EmojiMoreKey;

/** The row of an emoji's variants in the long-press popup; a tap picks one. */
public class EmojiMoreKeysContainer extends LinearLayout {
    public interface EmojiMoreKeysListener {
        /** A variant was picked for the key whose own emoji is oriOutputText. */
        void onEmojiTextCommit(Key key, String oriOutputText, String modifiedOutputText, int code);
    }

    private EmojiMoreKeysListener listener;

    public EmojiMoreKeysContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEmojiMoreKeysContainerListener(EmojiMoreKeysListener listener) {
        this.listener = listener;
    }

    /** Shows the variants, each the size of the key. */
    public void setMoreKeys(Key key, EmojiMoreKey[] moreKeys) {
        removeAllViews();
        final int size = Math.min(key.getWidth(), key.getHeight()) * 4 / 5;
        for (EmojiMoreKey moreKey : moreKeys) {
            final ImageView view = new ImageView(getContext());
            view.setScaleType(ImageView.ScaleType.CENTER);
            view.setImageBitmap(EmojiBitmapCache.get(moreKey.getOutputText(), size));
            view.setContentDescription(moreKey.getOutputText());
            view.setOnClickListener(v -> listener.onEmojiTextCommit(key,
                    key.getEmojiOriginalText(), moreKey.getOutputText(), moreKey.getCode()));
            addView(view, new LayoutParams(key.getWidth(), key.getHeight()));
        }
    }

    public void clearMoreKeys() {
        removeAllViews();
    }
}
