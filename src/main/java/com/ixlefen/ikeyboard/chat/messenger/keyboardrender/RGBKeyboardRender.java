package com.ixlefen.ikeyboard.chat.messenger.keyboardrender;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import com.zennobex.keyboardview.keyboard.Key;
import com.zennobex.keyboardview.keyboard.KeyboardRender;
import com.zennobex.keyboardview.keyboard.internal.KeyDrawParams;

/**
 * Keys of the app's RGB theme: an outlined key whose colour runs through the rainbow, shifted
 * along the keyboard from left to right and turning with time, with the label in the same colour.
 */
public class RGBKeyboardRender extends KeyboardRender {
    /** Milliseconds for the colours to go once round the rainbow. */
    private static final long CYCLE_MS = 3000;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float[] mHsv = {0f, 1f, 1f};

    public RGBKeyboardRender() {
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** The key's hue: its place across the keyboard plus the time's turn of the cycle. */
    float hueOf(Key key, long now) {
        final float turn = (now % CYCLE_MS) * 360f / CYCLE_MS;
        return (key.getX() * 0.25f + key.getY() * 0.1f + turn) % 360f;
    }

    @Override
    public void onDrawKey(Canvas canvas, Key key, KeyDrawParams params, Drawable icon) {
        mHsv[0] = hueOf(key, SystemClock.uptimeMillis());
        final int color = Color.HSVToColor(mHsv);
        final float inset = Math.max(2f, key.getHeight() / 24f);
        mRect.set(key.getX() + inset, key.getY() + inset, key.getX() + key.getWidth() - inset,
                key.getY() + key.getHeight() - inset);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(inset);
        mPaint.setColor(key.isPressed() ? Color.WHITE : color);
        canvas.drawRoundRect(mRect, inset * 3, inset * 3, mPaint);
        final float centerX = mRect.centerX();
        final float centerY = mRect.centerY();
        if (icon != null) {
            final int size = (int) (Math.min(mRect.width(), mRect.height()) / 2);
            icon.setBounds((int) centerX - size / 2, (int) centerY - size / 2,
                    (int) centerX + size / 2, (int) centerY + size / 2);
            icon.mutate().setTint(color);
            icon.draw(canvas);
            return;
        }
        final String label = key.getLabel();
        if (label == null) {
            return;
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTypeface(params.mTypeface);
        mPaint.setTextSize(label.codePointCount(0, label.length()) == 1
                ? params.mLetterSize : params.mLabelSize);
        canvas.drawText(label, centerX, centerY - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
    }

    @Override
    public boolean isAnimating() {
        return true;
    }
}
