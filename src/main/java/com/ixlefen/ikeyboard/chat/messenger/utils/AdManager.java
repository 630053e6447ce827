/*
 * Wraps Google Mobile Ads in static state shared by the whole app. The constructor stores a
 * context, initializes the SDK, creates the interstitial and starts its first load. The static
 * methods then reuse that state. Banners are added to a given container hidden and become visible
 * only once loaded, sized to the screen width in dp. The interstitial is reloaded after every show
 * attempt and after every close, and adLoaded records the last load result. Native ads are
 * requested only while a network is connected and are rendered into a TemplateView inside the
 * given container.
 */
package com.ixlefen.ikeyboard.chat.messenger.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

import com.ixlefen.ikeyboard.chat.messenger.R;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.Random;

public class AdManager {
    /**
     * One shared interstitial, replaced by each constructor call; the static load and show methods
     * act on whichever instance the latest construction made.
     */
    public static InterstitialAd interstitialAd;
    /**
     * The ID fields are read only when the constructor or a load method runs, so they must be
     * assigned beforehand; the constructor reads AppID, InterstitialID and NativeAdvancedID.
     */
    public static String InterstitialID;
    public static String RewardedVideoID;
    public static String NativeAdvancedID;
    /**
     * Set true when the interstitial reports a load, and false after a failed load or a new
     * constructor call.
     */
    public static boolean adLoaded = false;
    public static String bannerID;
    public static String AppID;

    public static AdLoader adLoader;
    public static AdLoader.Builder builder;
    /**
     * Set by the constructor, falling back to the application instance when given null; bannerAds
     * and ShowNativeAdvance use it, so a constructor call must come before them.
     */
    private static Context context;

    public AdManager(Context context) {
        AdManager.context = context;
        adLoaded = false;
        if (context == null) {
            AdManager.context = Application.instance;
        }
        MobileAds.initialize(AdManager.context, AppID);
        interstitialAd = new InterstitialAd(AdManager.context);
        interstitialAd.setAdUnitId(InterstitialID);
        interstitialAds();
        builder = new AdLoader.Builder(AdManager.context, NativeAdvancedID);
    }

    /**
     * Adds a new AdView to viewGroup as GONE, so the container takes no space until the listener
     * sees a successful load; any exception is printed and the call returns normally.
     */
    public static void bannerAds(ViewGroup viewGroup, Activity activity) {
        try {
            // Create a banner ad. The ad size and ad unit ID must be set before calling loadAd.
            AdView mAdView = new AdView(context);
            mAdView.setAdSize(getAdSize(activity));
            mAdView.setAdUnitId(bannerID);
            // Create an ad request.
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.setVisibility(View.GONE);
            // The view is attached before loading, so a failed load leaves it in the container but
            // still GONE.
            viewGroup.addView(mAdView);

            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    mAdView.setVisibility(View.VISIBLE);
                }
            });
            // Start loading the ad.
            mAdView.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void interstitialAds() {
        try {
            // Each call replaces the listener; the first request names a test device, while the
            // reload in onAdClosed uses a plain request.
            interstitialAd.loadAd(new AdRequest.Builder().addTestDevice("78E620E8C9CF41D74B03EB879A21BA89").build());
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Closing the ad starts the next load, so one can be ready for the next show.
                    AdManager.interstitialAd.loadAd(new AdRequest.Builder().build());
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adLoaded = true;
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    adLoaded = false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Random.nextInt needs range > 0; otherwise it throws and the catch swallows it. A draw of 0
     * is folded into 1, so the ad shows on 0 or 1. With range = 4 that is 2 chances in 4, and
     * range = 1 always shows.
     */
    public static void interstitialShow(int range) {
        try {
            int index = new Random().nextInt(range);
            int code = index != 0 ? index : 1;
            if (code == 1) {
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
            // Runs on every call, whether or not an ad was shown, so a new load is requested each
            // time.
            interstitialAds();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a fresh loader per call, replacing the shared builder and adLoader; the container
     * must hold a TemplateView with id my_template for the loaded ad to be set.
     */
    public static void ShowNativeAdvance(final ViewGroup viewGroup) {
        if (isConnected(context)) {
            viewGroup.setVisibility(View.VISIBLE);
            builder = new AdLoader.Builder(context, NativeAdvancedID);
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    TemplateView template = viewGroup.findViewById(R.id.my_template);
                    template.setNativeAd(unifiedNativeAd);
                }
            });
            adLoader = builder.build();
            adLoader.loadAd(new AdRequest.Builder().build());
        } else {
            // Offline, the container is hidden and no request is made.
            viewGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the shared adLoader, which only ShowNativeAdvance assigns, so that method must have
     * run at least once before this is called.
     */
    public static boolean isNativeAdsLoaded() {
        if (adLoader.isLoading()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Yields true only when an active network exists and reports itself both available and
     * connected; any exception is logged and yields false.
     */
    public static boolean isConnected(Context context) {
        boolean isConnected = false; // Initial Value
        try {
            ConnectivityManager connectivityMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = connectivityMgr.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isAvailable() && netInfo.isConnected())
                isConnected = true;
        } catch (Exception e) {
            Log.e("Connectivity Exception", e.getMessage());
        }
        return isConnected;
    }

    private static AdSize getAdSize(Activity activity) {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to dp, truncating the result; for example, 1080 px at density 2.75 gives
        // 392.7, so the width passed on is 392.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }
}
