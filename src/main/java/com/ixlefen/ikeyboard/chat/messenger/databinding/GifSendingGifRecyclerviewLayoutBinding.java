/*
 * Supplies static factories for a binding of the layout gif_sending_gif_recyclerview_layout, which
 * declares no view fields of its own. inflate builds a new view tree from the layout resource, and
 * bind wraps a view that already exists. Each overload without a component argument fetches
 * DataBindingUtil.getDefaultComponent() and delegates to its deprecated twin. That twin makes the
 * single library call and casts the returned ViewDataBinding to this type.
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
 * Binding of gif_sending_gif_recyclerview_layout: its root view only.
 */
public abstract class GifSendingGifRecyclerviewLayoutBinding extends ViewDataBinding {
    /**
     * Only forwards to ViewDataBinding; the concrete subclass calls it with a local field count of
     * zero, as it observes no fields.
     */
    protected GifSendingGifRecyclerviewLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    @NonNull
    public static GifSendingGifRecyclerviewLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static GifSendingGifRecyclerviewLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // When attachToRoot is true the inflated root is added to root; when it is false, root, if
        // not null, only supplies layout parameters.
        return (GifSendingGifRecyclerviewLayoutBinding)ViewDataBinding.inflateInternal(inflater, com.ixlefen.ikeyboard.chat.messenger.R.layout.gif_sending_gif_recyclerview_layout, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static GifSendingGifRecyclerviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static GifSendingGifRecyclerviewLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (GifSendingGifRecyclerviewLayoutBinding)ViewDataBinding.inflateInternal(inflater, com.ixlefen.ikeyboard.chat.messenger.R.layout.gif_sending_gif_recyclerview_layout, null, false, bindingComponent);
    }
    public static GifSendingGifRecyclerviewLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static GifSendingGifRecyclerviewLayoutBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast succeeds only if the library hands back a binding of this type for the view and
        // this layout id.
        return (GifSendingGifRecyclerviewLayoutBinding)bind(bindingComponent, view, com.ixlefen.ikeyboard.chat.messenger.R.layout.gif_sending_gif_recyclerview_layout);
    }
}
