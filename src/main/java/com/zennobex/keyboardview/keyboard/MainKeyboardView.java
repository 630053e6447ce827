/*
 * Draws the keys of the current Keyboard and turns touches on them into listener calls.
 * updateKeyboardTheme fills the key backgrounds, the KeyboardStyle, the icons, the view background
 * and an optional theme render. setKeyboard then derives the draw params from that style and the
 * first key's height, so the theme must be loaded first, which the constructor does. onDraw shifts
 * the canvas by the padding and draws each key, through the render if there is one and through
 * drawKey otherwise. Touches are matched to keys in the same padded coordinates, and mCurrentKey
 * carries the pressed key from ACTION_DOWN to ACTION_UP or ACTION_CANCEL.
 */
package com.zennobex.keyboardview.keyboard;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zennobex.keyboardview.R;
import com.zennobex.keyboardview.keyboard.internal.KeyDrawParams;
import com.zennobex.keyboardview.keyboard.internal.KeyboardIconsSet;
import com.zennobex.keyboardview.keyboard.internal.KeyboardStyle;
import com.zennobex.keyboardview.theme.KeyboardTheme;
import com.zennobex.keyboardview.theme.custom.CustomTheme;
import com.zennobex.keyboardview.theme.download.DownloadTheme;
import com.zennobex.keyboardview.theme.external.ExternalTheme;
import com.zennobex.keyboardview.theme.external.ExternalThemeInfo;

import java.io.File;

/**
 * Draws a keyboard's keys in the current theme and turns touches into KeyboardActionListener
 * calls: onPressKey when a key goes down, then onCodeInput (or onTextInput for a text key) and
 * onReleaseKey when it comes up.
 */
public class MainKeyboardView extends View {
    /**
     * A sentinel that getKeyX and getKeyY pass through unchanged, so padding is never subtracted
     * from it.
     */
    private static final int NOT_A_COORDINATE = -1;

    private Keyboard mKeyboard;
    /**
     * Starts as EMPTY_LISTENER, so touches handled before setKeyboardActionListener still have
     * something to call.
     */
    private KeyboardActionListener mListener = KeyboardActionListener.EMPTY_LISTENER;
    private final KeyboardIconsSet mIconsSet = new KeyboardIconsSet();
    private final KeyDrawParams mKeyDrawParams = new KeyDrawParams();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Key backgrounds by Key.BACKGROUND_* type. */
    private final Drawable[] mKeyBackgrounds = new Drawable[3];
    /**
     * Read by getKeyIcon and by getKeyboardBackground, where a download theme picks its background
     * by whether key borders are enabled.
     */
    private ThemeResources mThemeResources;
    private KeyboardStyle mKeyboardStyle;
    private KeyboardRender mRender;
    /**
     * The key hit by the last ACTION_DOWN. It stays null when the down hit no key, and releaseKey
     * clears it on up or cancel.
     */
    private Key mCurrentKey;

    public MainKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // Loads a default theme so that mKeyboardStyle, the backgrounds and the icons exist before
        // any setKeyboard call, which passes mKeyboardStyle to updateParams.
        updateKeyboardTheme(new ThemeResources());
    }

    /**
     * Reads the theme's look: key backgrounds by border mode, label colours, icons, the keyboard
     * background, and the theme's own render if it has one.
     */
    public void updateKeyboardTheme(ThemeResources themeResources) {
        // Assigned first because getKeyboardBackground, called below, reads mThemeResources.
        mThemeResources = themeResources;
        // One styled-attribute array, falling back to R.style.KeyboardView, feeds the backgrounds,
        // the style, the icons and the keyboard background. It is recycled only after all four
        // have read it.
        final TypedArray a = getContext().obtainStyledAttributes(null, R.styleable.KeyboardView,
                R.attr.keyboardViewStyle, R.style.KeyboardView);
        // Fills one background per type index, 0 through 2; drawKey picks from these by
        // Key.getBackgroundType.
        for (int type = 0; type < mKeyBackgrounds.length; type++) {
            mKeyBackgrounds[type] = themeResources.getKeyBackground(type, a);
        }
        mKeyboardStyle = new KeyboardStyle(a, themeResources);
        mIconsSet.loadIcons(a);
        setBackground(getKeyboardBackground(KeyboardSwitcher.getInstance().getKeyboardTheme(), a));
        a.recycle();
        // Null unless an external theme supplies a render callback; a null render makes onDraw
        // fall back to drawKey.
        mRender = createRender(KeyboardSwitcher.getInstance().getKeyboardTheme());
        // With no keyboard there is no key height yet, and setKeyboard computes the params when
        // one arrives.
        if (mKeyboard != null) {
            mKeyDrawParams.updateParams(keyHeight(mKeyboard), mKeyboardStyle);
        }
        invalidate();
    }

    private Drawable getKeyboardBackground(KeyboardTheme theme, TypedArray a) {
        // Checked in order: the external theme's own background, then a custom theme's image file
        // if it exists, then a download theme's drawable for the current border mode, then the
        // style attribute.
        if (theme instanceof ExternalTheme
                && ((ExternalTheme) theme).getInfo().getKeyboardBackground() != null) {
            return ((ExternalTheme) theme).getInfo().getKeyboardBackground();
        }
        if (theme instanceof CustomTheme
                && new File(((CustomTheme) theme).getBackgroundFilePath()).isFile()) {
            return Drawable.createFromPath(((CustomTheme) theme).getBackgroundFilePath());
        }
        if (theme instanceof DownloadTheme) {
            return ((DownloadTheme) theme).getInfo()
                    .getKeyboardBackgroundDrawable(mThemeResources.isKeyBorderEnabled());
        }
        final Drawable background = a.getDrawable(R.styleable.KeyboardView_keyboardBackground);
        // ColorDrawable(0) is fully transparent, so the view still gets a background when the
        // style defines none.
        return background != null ? background : new ColorDrawable(0);
    }

    private static KeyboardRender createRender(KeyboardTheme theme) {
        if (!(theme instanceof ExternalTheme)) {
            return null;
        }
        final ExternalThemeInfo.CreateKeyboardRenderCallback callback =
                ((ExternalTheme) theme).getInfo().getCreateKeyboardRenderCallback();
        return callback != null ? callback.onCreateKeyboardRender() : null;
    }

    public void setKeyboardActionListener(KeyboardActionListener listener) {
        mListener = listener;
    }

    public void setKeyboard(Keyboard keyboard) {
        // A key held while the keyboard changes (shift) still sends its code when released.
        mKeyboard = keyboard;
        // The draw params depend on key height, so they are recomputed per keyboard. requestLayout
        // is needed because onMeasure sizes the view from the keyboard's occupied width and
        // height.
        mKeyDrawParams.updateParams(keyHeight(keyboard), mKeyboardStyle);
        requestLayout();
        invalidate();
    }

    public KeyboardStyle getKeyboardStyle() {
        return mKeyboardStyle;
    }

    public KeyboardIconsSet getIconsSet() {
        return mIconsSet;
    }

    public Keyboard getKeyboard() {
        return mKeyboard;
    }

    private static int keyHeight(Keyboard keyboard) {
        // The first sorted key's height stands for all keys; an empty keyboard yields 0.
        return keyboard.getSortedKeys().isEmpty() ? 0 : keyboard.getSortedKeys().get(0).getHeight();
    }

    /** The touch x in the keyboard's coordinates; NOT_A_COORDINATE (-1) stays as it is. */
    public int getKeyX(int x) {
        // For example, with paddingLeft 12, a touch at x 100 maps to key x 88.
        return x == NOT_A_COORDINATE ? x : x - getPaddingLeft();
    }

    /** The touch y in the keyboard's coordinates; NOT_A_COORDINATE (-1) stays as it is. */
    public int getKeyY(int y) {
        return y == NOT_A_COORDINATE ? y : y - getPaddingTop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mKeyboard == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // The width respects the parent's spec through resolveSize, but the height is set to the
        // keyboard's exact height plus padding whatever the spec says; for example, an occupied
        // height of 600 with padding 8 and 4 gives 612.
        setMeasuredDimension(
                resolveSize(mKeyboard.mOccupiedWidth + getPaddingLeft() + getPaddingRight(),
                        widthMeasureSpec),
                mKeyboard.mOccupiedHeight + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mKeyboard == null) {
            return;
        }
        // The translate lets keys placed in keyboard coordinates land inside the padding; restore
        // undoes it.
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        for (Key key : mKeyboard.getSortedKeys()) {
            // The icon is resolved once here, so the render and drawKey both receive the same
            // icon.
            final Drawable icon = getKeyIcon(key);
            if (mRender != null) {
                mRender.onDrawKey(canvas, key, mKeyDrawParams, icon);
            } else {
                drawKey(canvas, key, icon);
            }
        }
        canvas.restore();
        // Asks for another frame only while the render reports it is animating, so redraws stop
        // when it finishes.
        if (mRender != null && mRender.isAnimating()) {
            postInvalidateOnAnimation();
        }
    }

    private Drawable getKeyIcon(Key key) {
        // A custom functional key's icon wins over any icon name. A null icon there lets drawKey
        // fall through to the label.
        if (key.getCustomFunctionalKey() != null) {
            return key.getCustomFunctionalKey().getIcon();
        }
        if (key.getIconName() == null) {
            return null;
        }
        return mThemeResources.getIconDrawable(mIconsSet,
                KeyboardIconsSet.getIconId(key.getIconName()));
    }

    private void drawKey(Canvas canvas, Key key, Drawable icon) {
        // Selects the background by key type, then sets its state: the pressed-state array shows
        // the pressed look, and the empty array shows the default look.
        final Drawable background = mKeyBackgrounds[key.getBackgroundType()];
        if (background != null) {
            background.setState(key.isPressed() ? new int[]{android.R.attr.state_pressed}
                    : new int[0]);
            background.setBounds(key.getX(), key.getY(), key.getX() + key.getWidth(),
                    key.getY() + key.getHeight());
            background.draw(canvas);
        }
        final int centerX = key.getX() + key.getWidth() / 2;
        final int centerY = key.getY() + key.getHeight() / 2;
        if (icon != null) {
            // The icon gets half the key's shorter side, capped at the icon's larger intrinsic
            // dimension. For example, a 120x90 key with a 48x40 icon gives min(45, 48) = 45,
            // centred on the key.
            final int size = Math.min(Math.min(key.getWidth(), key.getHeight()) / 2,
                    Math.max(icon.getIntrinsicWidth(), icon.getIntrinsicHeight()));
            icon.setBounds(centerX - size / 2, centerY - size / 2, centerX + size / 2,
                    centerY + size / 2);
            icon.draw(canvas);
            // A key with an icon draws no label.
            return;
        }
        final String label = key.getLabel();
        if (label == null) {
            return;
        }
        // A label of exactly one code point, such as "a" or a surrogate-pair emoji, uses the
        // letter size; "abc" uses the label size.
        final boolean isLetter = label.codePointCount(0, label.length()) == 1;
        mPaint.setTypeface(mKeyDrawParams.mTypeface);
        mPaint.setTextSize(isLetter ? mKeyDrawParams.mLetterSize : mKeyDrawParams.mLabelSize);
        mPaint.setColor(key.getBackgroundType() == Key.BACKGROUND_FUNCTIONAL
                ? mKeyDrawParams.mFunctionalTextColor : mKeyDrawParams.mTextColor);
        // Centres the text vertically: ascent is negative and descent is positive. For example,
        // with ascent -30 and descent 8 the baseline is centerY + 11.
        final float baseline = centerY - (mPaint.descent() + mPaint.ascent()) / 2;
        canvas.drawText(label, centerX, baseline, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false with no keyboard means this view receives no later events of the
        // gesture.
        if (mKeyboard == null) {
            return false;
        }
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down outside every key leaves mCurrentKey null, so the matching up puts out
                // nothing.
                mCurrentKey = mKeyboard.getKeyAt(getKeyX(x), getKeyY(y));
                if (mCurrentKey != null) {
                    mCurrentKey.setPressed(true);
                    invalidate();
                    mListener.onPressKey(mCurrentKey.getCode(), 0, true);
                }
                // Returns true even when no key was hit, so the rest of the gesture keeps arriving
                // here.
                return true;
            case MotionEvent.ACTION_UP:
                // Copied because releaseKey clears mCurrentKey before the input callbacks run.
                final Key key = mCurrentKey;
                if (key != null) {
                    // The key is released before any callback, so it is already unpressed and
                    // mCurrentKey is null if a callback swaps the keyboard. Input goes out as the
                    // custom action first, else the output text, else the code; onReleaseKey then
                    // follows with cancelled false.
                    releaseKey(key);
                    if (key.getCustomFunctionalKey() != null) {
                        key.getCustomFunctionalKey().onClick();
                    } else if (key.getOutputText() != null) {
                        mListener.onTextInput(key.getOutputText());
                    } else {
                        mListener.onCodeInput(key.getCode(), x, y, false);
                    }
                    mListener.onReleaseKey(key.getCode(), false);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mCurrentKey != null) {
                    final Key cancelled = mCurrentKey;
                    releaseKey(cancelled);
                    // A cancel releases the key with cancelled true and sends no input.
                    mListener.onReleaseKey(cancelled.getCode(), true);
                }
                return true;
            default:
                // Moves are consumed with no effect, so sliding off a key still puts out the key
                // pressed at down.
                return true;
        }
    }

    private void releaseKey(Key key) {
        key.setPressed(false);
        mCurrentKey = null;
        invalidate();
    }
}
