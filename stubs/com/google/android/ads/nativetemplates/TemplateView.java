/*
 * Stand-in for the native ad templates' TemplateView: the frame that holds a native ad in the theme
 * lists (id my_template). The ad stand-in never delivers an ad, so it stays empty.
 */
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class TemplateView extends FrameLayout {
    private UnifiedNativeAd nativeAd;

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Holds the loaded ad; the stand-in ad has nothing to draw, so the frame stays as it is. */
    public void setNativeAd(UnifiedNativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }
}
