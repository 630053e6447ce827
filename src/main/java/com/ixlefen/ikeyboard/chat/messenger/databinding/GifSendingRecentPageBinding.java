/*
 * Gives typed access to the layout gif_sending_recent_page through static factories that either
 * inflate the layout into a new view tree or bind a tree that already exists. The overloads
 * without a component argument pass DataBindingUtil.getDefaultComponent() to the deprecated
 * overloads. Those overloads call ViewDataBinding and cast the result to this type. No view fields
 * are declared here; the concrete subclass keeps the root.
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
 * Binding of gif_sending_recent_page: its root view only.
 */
public abstract class GifSendingRecentPageBinding extends ViewDataBinding {
    /**
     * Forwards unchanged to ViewDataBinding; the subclass passes 0 observed fields.
     */
    protected GifSendingRecentPageBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    @NonNull
    public static GifSendingRecentPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static GifSendingRecentPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // With attachToRoot false, a non-null root only lends layout parameters, and the returned
        // binding's root is not added to it.
        return (GifSendingRecentPageBinding)ViewDataBinding.inflateInternal(inflater, com.ixlefen.ikeyboard.chat.messenger.R.layout.gif_sending_recent_page, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static GifSendingRecentPageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static GifSendingRecentPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Same inflation with no parent, so the new root is detached and gets no parent layout
        // params.
        return (GifSendingRecentPageBinding)ViewDataBinding.inflateInternal(inflater, com.ixlefen.ikeyboard.chat.messenger.R.layout.gif_sending_recent_page, null, false, bindingComponent);
    }
    public static GifSendingRecentPageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static GifSendingRecentPageBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The layout id given here must be the one the view came from for the cast to this type to
        // hold.
        return (GifSendingRecentPageBinding)bind(bindingComponent, view, com.ixlefen.ikeyboard.chat.messenger.R.layout.gif_sending_recent_page);
    }
}
