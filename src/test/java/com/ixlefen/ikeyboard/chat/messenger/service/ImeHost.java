package com.ixlefen.ikeyboard.chat.messenger.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;
import android.os.Looper;
import android.view.ViewGroup;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import com.zennobex.Agent;
import com.zennobex.keyboardview.keyboard.Key;
import com.zennobex.keyboardview.keyboard.KeyboardSwitcher;
import com.zennobex.keyboardview.keyboard.MainKeyboardView;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The host's part of running the input method: a text field in an app, the app's KeyboardService
 * bound to it as the framework binds it (startInput, then the steps of showing its window), and fingers on the keys.
 */
public class ImeHost {
    public final Activity activity;
    public final EditText field;
    public final KeyboardService ims;
    public final EditorInfo editorInfo = new EditorInfo();
    public View inputView;

    public ImeHost(int inputType, int imeOptions) {
        activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        field = new EditText(activity);
        field.setInputType(inputType);
        field.setImeOptions(imeOptions);
        activity.setContentView(field);
        field.requestFocus();
        // dictionaries download only when a test asks: the service's own download would outlive its test
        Agent.getInstance().enableDictionaryAutoDownload(false);
        ims = Robolectric.setupService(KeyboardService.class);
    }

    /** The field gets the input method, and the keyboard shows. */
    public ImeHost start() {
        final InputConnection ic = field.onCreateInputConnection(editorInfo);
        final InputMethod im = (InputMethod) ims.onCreateInputMethodInterface();
        im.startInput(ic, editorInfo);
        // The framework hands the input method's window a token of its own; here the app's.
        ReflectionHelpers.callInstanceMethod(ims.getWindow(), "setToken",
                ReflectionHelpers.ClassParameter.from(IBinder.class,
                        activity.getWindow().getDecorView().getWindowToken()));
        ims.showWindow(true);
        inputView = ((ViewGroup) ims.getWindow().findViewById(android.R.id.inputArea)).getChildAt(0);
        layout();
        return this;
    }

    /** Lays the input view out at the screen's width (the window of the input method). */
    public void layout() {
        shadowOf(Looper.getMainLooper()).idle();
        final int width = activity.getWindow().getDecorView().getWidth();
        inputView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        inputView.layout(0, 0, inputView.getMeasuredWidth(), inputView.getMeasuredHeight());
    }

    public MainKeyboardView keyboardView() {
        return KeyboardSwitcher.getInstance().getMainKeyboardView();
    }

    /**
     * A tap on the key with this code (a functional key code, or a character: a letter in either
     * case, whichever the shown keyboard has).
     */
    public void tap(int code) {
        Key key = keyboardView().getKeyboard().getKey(code);
        if (key == null) {
            key = keyboardView().getKeyboard().getKey(Character.isUpperCase(code)
                    ? Character.toLowerCase(code) : Character.toUpperCase(code));
        }
        if (key == null) {
            throw new IllegalArgumentException("no key " + code + " on " + keyboardView().getKeyboard());
        }
        final float x = key.getX() + key.getWidth() / 2f + keyboardView().getPaddingLeft();
        final float y = key.getY() + key.getHeight() / 2f + keyboardView().getPaddingTop();
        final long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            final MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            keyboardView().dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void type(String text) {
        for (int i = 0; i < text.length(); i++) {
            tap(text.charAt(i));
        }
    }

    public String text() {
        return field.getText().toString();
    }

    /** The app's screen with the input method's window at its bottom, as a PNG. */
    public void screenshot(String path) throws Exception {
        layout();
        final View screen = activity.getWindow().getDecorView();
        final Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
                Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        canvas.translate(0, screen.getHeight() - inputView.getHeight());
        inputView.draw(canvas);
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
