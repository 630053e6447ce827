/*
 * Inflates the viewholder_native_medium_ads_theme layout, or binds a view already built from it,
 * and exposes the TemplateView found there as a public final field. The concrete subclass finds
 * that view and passes it to the constructor. Each factory method routes through ViewDataBinding's
 * inflateInternal or bind using this layout id, and overloads without a component supply
 * DataBindingUtil's default component.
 */
package com.ixlefen.ikeyboard.chat.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the medium native-ad row of the theme lists: the template view (id my_template) that shows the ad.
 */
public abstract class ViewholderNativeMediumAdsThemeBinding extends ViewDataBinding {
    /**
     * The TemplateView from the native-ad templates library; set once in the constructor and
     * marked non-null.
     */
    @NonNull
    public final com.google.android.ads.nativetemplates.TemplateView myTemplate;

    /**
     * myTemplate is stored as received; finding it in the inflated hierarchy is the subclass's
     * job.
     */
    protected ViewholderNativeMediumAdsThemeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.ads.nativetemplates.TemplateView myTemplate) {
        super(_bindingComponent, _root, _localFieldCount);
        this.myTemplate = myTemplate;
    }
    @NonNull
    public static ViewholderNativeMediumAdsThemeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewholderNativeMediumAdsThemeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // attachToRoot true adds the inflated view to root; a null root leaves it without a
        // parent.
        return (ViewholderNativeMediumAdsThemeBinding)ViewDataBinding.inflateInternal(inflater, com.ixlefen.ikeyboard.chat.messenger.R.layout.viewholder_native_medium_ads_theme, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ViewholderNativeMediumAdsThemeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewholderNativeMediumAdsThemeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflated with no parent and attachToRoot false, so the root comes back detached.
        return (ViewholderNativeMediumAdsThemeBinding)ViewDataBinding.inflateInternal(inflater, com.ixlefen.ikeyboard.chat.messenger.R.layout.viewholder_native_medium_ads_theme, null, false, bindingComponent);
    }
    public static ViewholderNativeMediumAdsThemeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ViewholderNativeMediumAdsThemeBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast holds only for views inflated from viewholder_native_medium_ads_theme, since
        // the layout id decides the binding class.
        return (ViewholderNativeMediumAdsThemeBinding)bind(bindingComponent, view, com.ixlefen.ikeyboard.chat.messenger.R.layout.viewholder_native_medium_ads_theme);
    }
}
