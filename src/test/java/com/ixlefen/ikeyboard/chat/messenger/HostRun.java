/*
 * Drives one end-to-end session under Robolectric. It registers the OkDownload content provider
 * and starts StandInServer on the port of the app's server_address string. If the package declares
 * a launcher activity, it opens that activity and screenshots it. It then brings up the input
 * method on a sentence-capitalised field with a Send action and types a short phrase, saving a
 * screenshot after each stage. The test asserts nothing, so it fails only when a step throws.
 */
package com.ixlefen.ikeyboard.chat.messenger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.ixlefen.ikeyboard.chat.messenger.service.ImeHost;
import com.liulishuo.okdownload.OkDownloadProvider;
import com.zennobex.keyboardview.keyboard.Key;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import standin.StandInServer;

/**
 * The start, run by HostMain: the app starts (its Application), its launcher screen opens when it
 * has one, then its input method types into a text field of another app. Screenshots go to
 * target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HostRun {
    @Test
    public void run() throws Exception {
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        final android.app.Application app = RuntimeEnvironment.getApplication();
        // Only the port of the configured address is used, so the app's requests to that address
        // reach StandInServer.
        StandInServer.start(Uri.parse(app.getString(R.string.server_address)).getPort());
        System.out.println("application " + app.getClass().getName());

        // getLaunchIntentForPackage gives null when no activity is a launcher; the launcher
        // screenshots are then skipped and the run goes straight to the keyboard.
        final Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch != null) {
            // The intent's component class is loaded by name and driven through setup and visible,
            // so its decor view has a size by the time it is drawn.
            final Activity launcher = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class),
                    launch).setup().visible().get();
            // Each round advances the main looper by 100 ms and sleeps 50 ms of real time, which
            // gives 3 s of looper time and 1.5 s of wall time in all.
            for (int i = 0; i < 30; i++) { // its pictures load in the background, through Glide
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                Thread.sleep(50);
            }
            // its pictures cross-fade in: the first drawing starts the fades, the second is after them
            shot(launcher.getWindow().getDecorView(), "target/screens/1-launcher.png");
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            // The second shot writes to the same path, so the file left behind is the faded-in
            // picture.
            shot(launcher.getWindow().getDecorView(), "target/screens/1-launcher.png");
        }

        final ImeHost host = new ImeHost(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES, EditorInfo.IME_ACTION_SEND).start();
        host.screenshot("target/screens/2-keyboard.png");
        host.type("hi");
        // Shift is tapped before "there"; ImeHost.tap still finds the lower-case letters when the
        // shifted keyboard labels them in upper case.
        host.tap(' ');
        host.tap(Key.CODE_SHIFT);
        host.type("there");
        host.screenshot("target/screens/3-typing.png");
        // The symbols keyboard makes '1' reachable, and the second switch returns to letters
        // before the text is read.
        host.tap(Key.CODE_SWITCH_ALPHA_SYMBOL);
        host.screenshot("target/screens/4-symbols.png");
        host.tap('1');
        host.tap(Key.CODE_SWITCH_ALPHA_SYMBOL);
        System.out.println("typed: \"" + host.text() + "\"");
        host.screenshot("target/screens/5-typed.png");
    }

    /**
     * Draws the view into an ARGB bitmap of its current size and writes a lossless PNG, creating
     * parent folders first. The view must already be laid out, since a zero width or height makes
     * createBitmap throw.
     */
    private static void shot(View view, String path) throws Exception {
        final Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        new java.io.File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
