/*
 * Inflates the viewholder_added_single layout, or binds a view already built from it, and returns
 * that layout's binding typed as this class. Each factory method hands the fixed layout id to
 * ViewDataBinding's inflateInternal or bind. The overloads with no component argument substitute
 * DataBindingUtil's default component and call the fuller overload.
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
 * Binding of viewholder_added_single: its root view only.
 */
public abstract class ViewholderAddedSingleBinding extends ViewDataBinding {
    /**
     * Forwards component, root and observed-field count to ViewDataBinding; no child views are
     * held here.
     */
    protected ViewholderAddedSingleBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    @NonNull
    public static ViewholderAddedSingleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewholderAddedSingleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // A null root leaves nothing to attach to; a non-null root with attachToRoot false still
        // supplies layout params.
        return (ViewholderAddedSingleBinding)ViewDataBinding.inflateInternal(inflater, com.ixlefen.ikeyboard.chat.messenger.R.layout.viewholder_added_single, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ViewholderAddedSingleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewholderAddedSingleBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // No parent and attachToRoot false: the inflated root is returned detached.
        return (ViewholderAddedSingleBinding)ViewDataBinding.inflateInternal(inflater, com.ixlefen.ikeyboard.chat.messenger.R.layout.viewholder_added_single, null, false, bindingComponent);
    }
    public static ViewholderAddedSingleBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ViewholderAddedSingleBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast succeeds only if the view was inflated from viewholder_added_single, since the
        // layout id selects which binding class ViewDataBinding creates.
        return (ViewholderAddedSingleBinding)bind(bindingComponent, view, com.ixlefen.ikeyboard.chat.messenger.R.layout.viewholder_added_single);
    }
}
