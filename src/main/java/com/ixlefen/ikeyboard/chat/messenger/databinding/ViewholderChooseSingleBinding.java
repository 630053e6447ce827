/*
 * Declares the binding type for the viewholder_choose_single layout, which has no variables. It
 * holds the four views the layout gives ids to, as final fields set once by the constructor. Its
 * static factories either inflate the layout or wrap a view already inflated from it, and each one
 * routes through ViewDataBinding with this layout's id.
 */
package com.ixlefen.ikeyboard.chat.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixlefen.ikeyboard.chat.messenger.R;

public abstract class ViewholderChooseSingleBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.ImageView checkIcon;
    @NonNull
    public final android.widget.TextView displayName;
    @NonNull
    public final android.widget.TextView layoutSetName;
    @NonNull
    public final android.widget.ProgressBar loadingProgressBar;

    protected ViewholderChooseSingleBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView checkIcon
        , android.widget.TextView displayName
        , android.widget.TextView layoutSetName
        , android.widget.ProgressBar loadingProgressBar
    ) {
        // _localFieldCount is the number of observable fields a subclass watches;
        // ViewholderChooseSingleBindingImpl passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.checkIcon = checkIcon;
        this.displayName = displayName;
        this.layoutSetName = layoutSetName;
        this.loadingProgressBar = loadingProgressBar;
    }

    @NonNull
    public static ViewholderChooseSingleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Overloads that take no component fall back to DataBindingUtil.getDefaultComponent(), so
        // callers need not supply one.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewholderChooseSingleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal inflates by layout id; when attachToRoot is true the new view is added
        // to root, otherwise root only supplies layout parameters.
        return ViewDataBinding.inflateInternal(inflater, R.layout.viewholder_choose_single, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ViewholderChooseSingleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewholderChooseSingleBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Passes a null parent with attachToRoot false, so the inflated root has no parent and the
        // caller must add it to a container itself.
        return ViewDataBinding.inflateInternal(inflater, R.layout.viewholder_choose_single, null, false, bindingComponent);
    }
    public static ViewholderChooseSingleBinding bind(@NonNull View view) {
        // Wraps a view already inflated from this layout rather than inflating a new one.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ViewholderChooseSingleBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The general lookup is keyed by the viewholder_choose_single layout id, so the view
        // passed in must come from that layout.
        return (ViewholderChooseSingleBinding)bind(bindingComponent, view, R.layout.viewholder_choose_single);
    }
}
