/*
 * Binds each emoji Key to an ImageView that shows a cached bitmap of its output text, using the
 * variant recorded in the palette's modified-keys map. Each view's touch listener drives the
 * palette: a down marks the key as pressed and schedules a long press, an up cancels that and
 * reports a release, and a cancel resets the palette without putting out a key.
 */
package com.zennobex.keyboardview.keyboard.emoji;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennobex.keyboardview.keyboard.Key;

import java.util.HashMap;
import java.util.List;

/**
 * The emoji keys of one palette page, each shown as its chosen variant if there is one. A touch
 * presses the key, lifting the finger releases it, holding it is a long press (the variants).
 */
public class EmojiKeysAdapter extends RecyclerView.Adapter<EmojiKeysAdapter.KeyViewHolder> {
    /**
     * The background while a key is touched; it is set back to 0 on up or cancel.
     */
    private static final int PRESSED_COLOR = 0x33000000;

    /** What the palette does with its keys. */
    public interface EmojiPaletteCallback {
        void onEmojiKeyPress(Key key);

        void onEmojiKeyLongPress(Key key, View anchorView);

        /** onRecentsPage: the key was used on the recents page, which keeps its order meanwhile. */
        void onEmojiKeyRelease(Key key, boolean onRecentsPage);
    }

    static final class KeyViewHolder extends RecyclerView.ViewHolder {
        KeyViewHolder(ImageView view) {
            super(view);
        }
    }

    private final EmojiPalettes palettes;
    private final EmojiPaletteCallback callback;
    /**
     * Passed to onEmojiKeyRelease so that keys used on the recents page can be held back until the
     * page is left.
     */
    private final boolean recentsPage;
    private List<Key> keys;

    public EmojiKeysAdapter(List<Key> keys, EmojiPalettes palettes, EmojiPaletteCallback callback,
            boolean recentsPage) {
        this.keys = keys;
        this.palettes = palettes;
        this.callback = callback;
        this.recentsPage = recentsPage;
    }

    public void setKeys(List<Key> keys) {
        // setKeys replaces the whole list, and notifyDataSetChanged rebinds every item.
        this.keys = keys;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public KeyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final ImageView view = new ImageView(parent.getContext());
        view.setScaleType(ImageView.ScaleType.CENTER);
        return new KeyViewHolder(view);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull KeyViewHolder holder, int position) {
        final Key key = keys.get(position);
        final HashMap<Object, Object> modifiedKeys = palettes.getModifiedKeys();
        // Looked up on every bind by the original emoji, so a newly chosen variant shows on the
        // next rebind; null means no variant is chosen.
        key.setEmojiModifiedText((String) modifiedKeys.get(key.getEmojiOriginalText()));
        final ImageView view = (ImageView) holder.itemView;
        view.setLayoutParams(new RecyclerView.LayoutParams(key.getWidth(), key.getHeight()));
        // The bitmap side is 4/5 of the key's shorter side in integer arithmetic; for example, a
        // 100x90 key gives 72.
        view.setImageBitmap(EmojiBitmapCache.get(key.getEmojiOutputText(),
                Math.min(key.getWidth(), key.getHeight()) * 4 / 5));
        view.setContentDescription(key.getEmojiOutputText());
        // Cleared because a recycled view may still carry the pressed tint.
        view.setBackgroundColor(0);
        final Runnable longPress = () -> {
            // Fires only if the palette still holds this key as pressed, so a long press scheduled
            // for one key does nothing once another key has been pressed.
            if (palettes.getPressedKey() == key) {
                callback.onEmojiKeyLongPress(key, view);
            }
        };
        view.setOnTouchListener((v, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    palettes.setPressedKey(key);
                    v.setBackgroundColor(PRESSED_COLOR);
                    callback.onEmojiKeyPress(key);
                    v.postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                    break;
                case MotionEvent.ACTION_UP:
                    v.setBackgroundColor(0);
                    // Removing the callback makes a lift before the timeout a plain tap. After a
                    // long press has already fired, an up still calls onEmojiKeyRelease.
                    v.removeCallbacks(longPress);
                    callback.onEmojiKeyRelease(key, recentsPage);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // The page scrolled or swiped away: no key is put out.
                    v.setBackgroundColor(0);
                    v.removeCallbacks(longPress);
                    palettes.resetPaletteState();
                    break;
            }
            // Consuming every event keeps the up or cancel coming to this view.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return keys.size();
    }
}
