/*
 * Inflates the viewholder_added_multi layout, or binds a view already inflated from it, and
 * returns that layout's binding typed as this class. Every factory method ends in
 * ViewDataBinding's inflateInternal or bind with this one layout id. The overloads without a
 * component fill in DataBindingUtil's default component before delegating.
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
 * Binding of viewholder_added_multi: its root view only.
 */
public abstract class ViewholderAddedMultiBinding extends ViewDataBinding {
    /**
     * Passes the component, root and count of observed fields straight to ViewDataBinding; this
     * class keeps no views of its own.
     */
    protected ViewholderAddedMultiBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    @NonNull
    public static ViewholderAddedMultiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewholderAddedMultiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // With attachToRoot true the new view is added to root; with a null root there is no
        // parent to attach to or take layout params from.
        return (ViewholderAddedMultiBinding)ViewDataBinding.inflateInternal(inflater, com.ixlefen.ikeyboard.chat.messenger.R.layout.viewholder_added_multi, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ViewholderAddedMultiBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewholderAddedMultiBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent and attachToRoot false, so the root view comes back detached.
        return (ViewholderAddedMultiBinding)ViewDataBinding.inflateInternal(inflater, com.ixlefen.ikeyboard.chat.messenger.R.layout.viewholder_added_multi, null, false, bindingComponent);
    }
    public static ViewholderAddedMultiBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ViewholderAddedMultiBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The layout id tells ViewDataBinding which binding class to build for the view; the cast
        // holds only if the view came from viewholder_added_multi.
        return (ViewholderAddedMultiBinding)bind(bindingComponent, view, com.ixlefen.ikeyboard.chat.messenger.R.layout.viewholder_added_multi);
    }
}
