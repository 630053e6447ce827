package com.zennobex.common.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class BitmapUtils {
    private BitmapUtils() {
    }

    /**
     * Draws the drawable into a new bitmap (its intrinsic size, else its bounds) and paints every
     * non-transparent pixel in color, keeping the drawable's alpha. The drawable is left as it was.
     */
    public static Bitmap setBitmapColor(Drawable drawable, int color) {
        Rect bounds = drawable.copyBounds();
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.max(1, bounds.width());
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.max(1, bounds.height());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        drawable.setBounds(bounds);
        canvas.drawColor(color, PorterDuff.Mode.SRC_IN);
        return bitmap;
    }
}
