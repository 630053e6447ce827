/*
 * Runs AdManager's banner, native and interstitial paths on a Robolectric activity and checks
 * that, when no ad fills, every surface ends empty: the banner's AdView is added but gone, the
 * native flag clears and the interstitial flag stays false. Idling the main looper between steps
 * lets the queued load callbacks run before each assertion. The last step clears the active
 * network, so the native path sees the device as offline.
 */
package com.ixlefen.ikeyboard.chat.messenger.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** AdManager's paths against the ad stand-in, which never fills. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    @Test
    public void bannerInterstitialAndNativeStayEmptyWhenNoAdFills() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The instance is not kept; it is built only before the static calls that follow.
        new AdManager(activity);
        FrameLayout bannerBox = new FrameLayout(activity);
        AdManager.bannerAds(bannerBox, activity);
        FrameLayout nativeBox = new FrameLayout(activity);
        AdManager.ShowNativeAdvance(nativeBox);
        assertTrue("a native request is in flight", AdManager.isNativeAdsLoaded());
        assertEquals(View.VISIBLE, nativeBox.getVisibility());

        // This drains queued main-thread work so the banner and native load results arrive before
        // the interstitial is asked to show.
        shadowOf(Looper.getMainLooper()).idle();
        AdManager.interstitialShow(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AdManager.adLoaded);
        assertFalse(AdManager.isNativeAdsLoaded());
        assertTrue(bannerBox.getChildAt(0) instanceof AdView);
        assertEquals("an unfilled banner takes no room", View.GONE, bannerBox.getChildAt(0).getVisibility());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the test makes ShowNativeAdvance see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        AdManager.ShowNativeAdvance(nativeBox);
        assertEquals("offline, the native row hides", View.GONE, nativeBox.getVisibility());
    }
}
