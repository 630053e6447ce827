/*
 * Draws a thin bar split into categoryPageSize equal slots and fills the slot at categoryPageId
 * with color over backgroundColor. Each setter redraws the bar.
 */
package com.zennobex.keyboardview.keyboard.emoji;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A thin bar under the category tabs that marks the current category. */
public class EmojiCategoryPageIndicatorView extends View {
    private final Paint paint = new Paint();
    private int color;
    private int backgroundColor;
    private int categoryPageSize = 1;
    private int categoryPageId;

    public EmojiCategoryPageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicatorColors(int color, int backgroundColor) {
        this.color = color;
        this.backgroundColor = backgroundColor;
        invalidate();
    }

    public void setCategoryPageSize(int size) {
        // Clamped to at least 1 so the division in onDraw is never by zero.
        categoryPageSize = Math.max(1, size);
        invalidate();
    }

    public void setCategoryPageId(int id) {
        categoryPageId = id;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(backgroundColor);
        // For example, a width of 1000 with 8 categories gives 125 per slot, so category 2 fills
        // 250 to 375.
        final float width = (float) getWidth() / categoryPageSize;
        paint.setColor(color);
        canvas.drawRect(width * categoryPageId, 0, width * (categoryPageId + 1), getHeight(), paint);
    }
}
