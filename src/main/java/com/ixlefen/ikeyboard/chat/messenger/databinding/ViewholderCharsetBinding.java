/*
 * Inflates the viewholder_charset layout, or binds a view already built from it, and exposes three
 * of its views as public final fields: an ImageView, a TextView and a RelativeLayout. The concrete
 * subclass supplies those views to the constructor. The factory methods pass this layout id to
 * ViewDataBinding's inflateInternal or bind, and the short overloads first substitute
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
 * Holds the views of viewholder_charset: its button, its name and the root layout.
 */
public abstract class ViewholderCharsetBinding extends ViewDataBinding {
    /**
     * ImageView from the layout, set once in the constructor and marked non-null.
     */
    @NonNull
    public final android.widget.ImageView btn;
    /**
     * TextView from the layout; set once in the constructor.
     */
    @NonNull
    public final android.widget.TextView displayName;
    /**
     * RelativeLayout from the layout; it is a field passed in separately from the root given to
     * super.
     */
    @NonNull
    public final android.widget.RelativeLayout layout;

    /**
     * The three views must already be found in the inflated hierarchy by the caller; they are
     * stored as given, with no lookup here.
     */
    protected ViewholderCharsetBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView btn
        , android.widget.TextView displayName
        , android.widget.RelativeLayout layout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btn = btn;
        this.displayName = displayName;
        this.layout = layout;
    }
    @NonNull
    public static ViewholderCharsetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewholderCharsetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // attachToRoot true adds the inflated view to root; a null root means no parent and no
        // layout params from it.
        return (ViewholderCharsetBinding)ViewDataBinding.inflateInternal(inflater, com.ixlefen.ikeyboard.chat.messenger.R.layout.viewholder_charset, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ViewholderCharsetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewholderCharsetBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates detached, with no parent and attachToRoot false.
        return (ViewholderCharsetBinding)ViewDataBinding.inflateInternal(inflater, com.ixlefen.ikeyboard.chat.messenger.R.layout.viewholder_charset, null, false, bindingComponent);
    }
    public static ViewholderCharsetBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ViewholderCharsetBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast holds only when the view came from viewholder_charset, since that layout id
        // decides which binding class ViewDataBinding creates.
        return (ViewholderCharsetBinding)bind(bindingComponent, view, com.ixlefen.ikeyboard.chat.messenger.R.layout.viewholder_charset);
    }
}
