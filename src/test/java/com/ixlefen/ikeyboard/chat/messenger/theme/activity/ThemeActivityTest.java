/*
 * Launches ThemeActivity through Robolectric and checks three things: that it is the package's
 * launcher activity, that its tabs are YOURS then CUSTOM with YOURS selected, and that the pager
 * opens on CUSTOM when CustomThemeFragment.isCustomFragment is set. setUp starts the local theme
 * server on port 18765 and replaces YourThemeFragment's static theme list with an empty one, so
 * the YOURS tab starts empty in each test.
 */
package com.ixlefen.ikeyboard.chat.messenger.theme.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixlefen.ikeyboard.chat.messenger.R;
import com.ixlefen.ikeyboard.chat.messenger.theme.fragment.CustomThemeFragment;
import com.ixlefen.ikeyboard.chat.messenger.theme.fragment.YourThemeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/** The app's launcher: the theme screen with its YOURS and CUSTOM tabs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ThemeActivityTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start(18765);
        YourThemeFragment.mDownloadThemeListMian = new ArrayList<>();
    }

    @Test
    public void launcherShowsTheThemeScreenWithItsTabs() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        // The first activity resolved for MAIN and LAUNCHER in this package must be ThemeActivity.
        assertEquals(ThemeActivity.class.getName(), found.get(0).activityInfo.name);

        ThemeActivity activity = Robolectric.buildActivity(ThemeActivity.class).setup().visible().get();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("YOURS", tabs.getTabAt(0).getText());
        assertEquals("CUSTOM", tabs.getTabAt(1).getText());
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
        // Forty rounds of a 25 ms real sleep plus 25 ms of looper time give background loads about
        // a second to post their results.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        View root = activity.getWindow().getDecorView();
        // The screen is drawn twice with 500 ms of looper time between the draws, so animations
        // started by the first draw have ended for the second.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/theme_screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // The toolbar's back button finishes the activity.
        activity.findViewById(R.id.iv_toolbar_back_button).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void opensOnCustomWhenAsked() {
        CustomThemeFragment.isCustomFragment = true;
        ThemeActivity activity = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
        // The activity clears the flag when it reads it, so the flag affects only the next
        // opening.
        assertEquals(false, CustomThemeFragment.isCustomFragment);
    }
}
