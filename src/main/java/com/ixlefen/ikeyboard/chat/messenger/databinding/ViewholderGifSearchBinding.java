/*
 * Inflates the viewholder_gif_search layout, or binds a view already built from it, and returns
 * that layout's binding typed as this class. All factory methods delegate to ViewDataBinding's
 * inflateInternal or bind with this single layout id. The overloads lacking a component fill in
 * DataBindingUtil's default component first.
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
 * Binding of viewholder_gif_search: its root view only.
 */
public abstract class ViewholderGifSearchBinding extends ViewDataBinding {
    /**
     * Hands component, root and observed-field count to ViewDataBinding; this type adds no view
     * fields.
     */
    protected ViewholderGifSearchBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    @NonNull
    public static ViewholderGifSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewholderGifSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // With attachToRoot true the new view joins root; a null root gives no parent and no
        // layout params.
        return (ViewholderGifSearchBinding)ViewDataBinding.inflateInternal(inflater, com.ixlefen.ikeyboard.chat.messenger.R.layout.viewholder_gif_search, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ViewholderGifSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewholderGifSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Null parent and attachToRoot false return the root view unattached.
        return (ViewholderGifSearchBinding)ViewDataBinding.inflateInternal(inflater, com.ixlefen.ikeyboard.chat.messenger.R.layout.viewholder_gif_search, null, false, bindingComponent);
    }
    public static ViewholderGifSearchBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ViewholderGifSearchBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The layout id selects the binding class ViewDataBinding builds, so the cast holds only
        // for views inflated from viewholder_gif_search.
        return (ViewholderGifSearchBinding)bind(bindingComponent, view, com.ixlefen.ikeyboard.chat.messenger.R.layout.viewholder_gif_search);
    }
}
