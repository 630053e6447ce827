/*
 * Offers static factories for a binding of the layout activity_language_chooser, which declares no
 * view fields of its own. inflate creates the view tree from the layout resource, and bind
 * attaches to a tree that already exists. The overloads without a component argument look up
 * DataBindingUtil.getDefaultComponent() and forward to their deprecated counterparts. Those
 * counterparts make the single library call and cast the ViewDataBinding they get back to this
 * type.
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
 * Binding of activity_language_chooser: its root view only.
 */
public abstract class ActivityLanguageChooserBinding extends ViewDataBinding {
    /**
     * Only forwards to ViewDataBinding; the subclass calls it with a local field count of 0, as
     * nothing is observed.
     */
    protected ActivityLanguageChooserBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    @NonNull
    public static ActivityLanguageChooserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityLanguageChooserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // When attachToRoot is true the inflated root is added to root; when it is false, a
        // non-null root only supplies layout parameters.
        return (ActivityLanguageChooserBinding)ViewDataBinding.inflateInternal(inflater, com.ixlefen.ikeyboard.chat.messenger.R.layout.activity_language_chooser, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityLanguageChooserBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityLanguageChooserBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (ActivityLanguageChooserBinding)ViewDataBinding.inflateInternal(inflater, com.ixlefen.ikeyboard.chat.messenger.R.layout.activity_language_chooser, null, false, bindingComponent);
    }
    public static ActivityLanguageChooserBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityLanguageChooserBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (ActivityLanguageChooserBinding)bind(bindingComponent, view, com.ixlefen.ikeyboard.chat.messenger.R.layout.activity_language_chooser);
    }
}
