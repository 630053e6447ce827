/*
 * Gives typed access to the layout activity_language_added through static factories: the inflate
 * overloads build a new view tree from that layout resource, and the bind overloads wrap a view
 * that already exists. Each one casts the ViewDataBinding the library returns to this type. The
 * overloads without a component argument supply DataBindingUtil.getDefaultComponent() and hand off
 * to the deprecated overloads that take one, so both paths reach the same library call. The
 * concrete subclass holds the binding logic, and this type adds no view fields.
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
 * Binding of activity_language_added: its root view only.
 */
public abstract class ActivityLanguageAddedBinding extends ViewDataBinding {
    /**
     * Passes the component, root view and count of observed fields straight to ViewDataBinding;
     * the concrete subclass always passes zero for the count.
     */
    protected ActivityLanguageAddedBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    @NonNull
    public static ActivityLanguageAddedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityLanguageAddedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ActivityLanguageAddedBinding)ViewDataBinding.inflateInternal(inflater, com.ixlefen.ikeyboard.chat.messenger.R.layout.activity_language_added, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityLanguageAddedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityLanguageAddedBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // A null parent with attachToRoot false leaves the new root detached, and it gets no
        // layout params from a parent.
        return (ActivityLanguageAddedBinding)ViewDataBinding.inflateInternal(inflater, com.ixlefen.ikeyboard.chat.messenger.R.layout.activity_language_added, null, false, bindingComponent);
    }
    public static ActivityLanguageAddedBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityLanguageAddedBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (ActivityLanguageAddedBinding)bind(bindingComponent, view, com.ixlefen.ikeyboard.chat.messenger.R.layout.activity_language_added);
    }
}
