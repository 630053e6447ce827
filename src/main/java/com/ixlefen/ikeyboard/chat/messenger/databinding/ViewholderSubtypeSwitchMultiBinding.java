/*
 * Typed holder for the four views of viewholder_subtype_switch_multi, with factory methods that
 * inflate that layout or bind an already inflated view. Each inflate and bind overload without a
 * binding component forwards to its deprecated twin with DataBindingUtil's default component.
 * Those twins call the ViewDataBinding helpers with this layout's id and cast the result to this
 * class.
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
 * Holds the views of viewholder_subtype_switch_multi: its button, its two names and the root layout.
 */
public abstract class ViewholderSubtypeSwitchMultiBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView btn;
    @NonNull
    public final android.widget.TextView displayName;
    @NonNull
    public final android.widget.RelativeLayout layout;
    @NonNull
    public final android.widget.TextView localeOrLayoutName;

    protected ViewholderSubtypeSwitchMultiBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView btn
        , android.widget.TextView displayName
        , android.widget.RelativeLayout layout
        , android.widget.TextView localeOrLayoutName) {
        // _localFieldCount is passed to the superclass unchanged; it sizes the superclass's
        // tracking of observed fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.btn = btn;
        this.displayName = displayName;
        this.layout = layout;
        this.localeOrLayoutName = localeOrLayoutName;
    }
    @NonNull
    public static ViewholderSubtypeSwitchMultiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the inflated layout is added to root; a non-null root also
        // supplies the layout params for the inflated root view.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewholderSubtypeSwitchMultiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ViewholderSubtypeSwitchMultiBinding)ViewDataBinding.inflateInternal(inflater, com.ixlefen.ikeyboard.chat.messenger.R.layout.viewholder_subtype_switch_multi, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ViewholderSubtypeSwitchMultiBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewholderSubtypeSwitchMultiBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent and without attaching, so the root's layout_ attributes are not
        // resolved against any parent here.
        return (ViewholderSubtypeSwitchMultiBinding)ViewDataBinding.inflateInternal(inflater, com.ixlefen.ikeyboard.chat.messenger.R.layout.viewholder_subtype_switch_multi, null, false, bindingComponent);
    }
    public static ViewholderSubtypeSwitchMultiBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ViewholderSubtypeSwitchMultiBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view must be the root of a viewholder_subtype_switch_multi layout; the layout id
        // tells the data binding lookup which binding to build for it.
        return (ViewholderSubtypeSwitchMultiBinding)bind(bindingComponent, view, com.ixlefen.ikeyboard.chat.messenger.R.layout.viewholder_subtype_switch_multi);
    }
}
