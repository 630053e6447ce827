/*
 * Holds typed references to the four views of the viewholder_subtype_switch_single layout and the
 * static ways to get an instance. An instance comes either from inflating that layout resource or
 * from binding a view inflated from it. The plain overloads pass DataBindingUtil's default
 * component to the deprecated overloads, and those call ViewDataBinding.inflateInternal or bind
 * with this layout id. The fields are filled only by the constructor, which subclasses call with
 * the views they located.
 */
package com.ixlefen.ikeyboard.chat.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class ViewholderSubtypeSwitchSingleBinding extends ViewDataBinding {
    @NonNull
    public final ImageView btn;
    @NonNull
    public final TextView displayName;
    @NonNull
    public final RelativeLayout layout;
    @NonNull
    public final TextView localeOrLayoutName;

    /**
     * Each field is final and is set once here. The local field count goes unchanged to
     * ViewDataBinding, which tracks observed fields with it.
     */
    protected ViewholderSubtypeSwitchSingleBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView btn, TextView displayName, RelativeLayout layout, TextView localeOrLayoutName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btn = btn;
        this.displayName = displayName;
        this.layout = layout;
        this.localeOrLayoutName = localeOrLayoutName;
    }
    /**
     * When attachToRoot is true, the inflated view is added to root. When it is false, root only
     * supplies the layout parameters.
     */
    @NonNull
    public static ViewholderSubtypeSwitchSingleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewholderSubtypeSwitchSingleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, com.ixlefen.ikeyboard.chat.messenger.R.layout.viewholder_subtype_switch_single, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ViewholderSubtypeSwitchSingleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and no attachment, so the root view gets no layout parameters from a
     * container.
     */
    @NonNull
    @Deprecated
    public static ViewholderSubtypeSwitchSingleBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, com.ixlefen.ikeyboard.chat.messenger.R.layout.viewholder_subtype_switch_single, null, false, bindingComponent);
    }
    public static ViewholderSubtypeSwitchSingleBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The cast relies on the view being the root of a viewholder_subtype_switch_single layout.
     */
    @Deprecated
    public static ViewholderSubtypeSwitchSingleBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (ViewholderSubtypeSwitchSingleBinding)bind(bindingComponent, view, com.ixlefen.ikeyboard.chat.messenger.R.layout.viewholder_subtype_switch_single);
    }
}
