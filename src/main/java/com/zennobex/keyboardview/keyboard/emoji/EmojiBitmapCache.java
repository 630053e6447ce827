package com.zennobex.keyboardview.keyboard.emoji;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Emoji drawn once into bitmaps for the palette's keys. Every bitmap made is in {@link #bitmaps},
 * which the palette recycles and empties when it is hidden; a recycled one is drawn again.
 */
public class EmojiBitmapCache {
    public static final List<Bitmap> bitmaps = new ArrayList<>();
    private static final Map<String, Bitmap> BY_EMOJI = new HashMap<>();

    private EmojiBitmapCache() {
    }

    /** The emoji drawn in a square of size pixels. */
    public static Bitmap get(String emoji, int size) {
        final String cacheKey = emoji + "@" + size;
        Bitmap bitmap = BY_EMOJI.get(cacheKey);
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(size * 0.75f);
            final float baseline = (size - paint.ascent() - paint.descent()) / 2;
            new Canvas(bitmap).drawText(emoji, size / 2f, baseline, paint);
            BY_EMOJI.put(cacheKey, bitmap);
            bitmaps.add(bitmap);
        }
        return bitmap;
    }
}
