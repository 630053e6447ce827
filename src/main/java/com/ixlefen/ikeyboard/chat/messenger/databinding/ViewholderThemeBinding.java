/*
 * Holds typed references to the views of the viewholder_theme layout and three bindable variables:
 * a ThemeManageItem, an int position and a ThemeManageAdapter.Listener. Getters are defined here,
 * while the setters are abstract so a subclass can flag each change and schedule a rebind. The
 * inflate and bind overloads follow the other row bindings: the plain ones supply
 * DataBindingUtil's default component to deprecated overloads that call
 * ViewDataBinding.inflateInternal or bind with the viewholder_theme layout id. Every view is
 * handed in by the constructor, so the references never change after construction.
 */
package com.ixlefen.ikeyboard.chat.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixlefen.ikeyboard.chat.messenger.theme.adapter.ThemeManageAdapter;
import com.ixlefen.ikeyboard.chat.messenger.theme.theme_manger.ThemeManageItem;

public abstract class ViewholderThemeBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout viewholderTheme;
    /**
     * The download, downloading and radio-button containers each pair with an inner ImageView or
     * ProgressBar field. None of them is driven by a bound variable, so callers change them
     * directly through these references.
     */
    @NonNull
    public final RelativeLayout viewholderThemeDownloadButton;
    @NonNull
    public final ImageView viewholderThemeDownloadButtonIb;
    @NonNull
    public final RelativeLayout viewholderThemeDownloadingButton;
    @NonNull
    public final ProgressBar viewholderThemeDownloadingButtonProgress;
    @NonNull
    public final ImageView viewholderThemeIv;
    @NonNull
    public final TextView viewholderThemeNameTv;
    @NonNull
    public final RelativeLayout viewholderThemeRadioButton;
    @NonNull
    public final ImageView viewholderThemeRadioButtonIb;
    @NonNull
    public final ImageView viewholderThemeTopVisual;
    /**
     * Write the bindable fields only through the setters. Assigning them directly sets no dirty
     * bit and requests no rebind, so the views would not update.
     */
    @Bindable
    protected ThemeManageItem mThemeManageItem;
    /**
     * Stays 0 until setPosition is called. It is passed to the listener on click and is not shown
     * in any view.
     */
    @Bindable
    protected int mPosition;
    @Bindable
    protected ThemeManageAdapter.Listener mListener;

    /**
     * The ten views arrive in this parameter order, and subclasses must keep that order when
     * casting their located views.
     */
    protected ViewholderThemeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout viewholderTheme, RelativeLayout viewholderThemeDownloadButton
        , ImageView viewholderThemeDownloadButtonIb, RelativeLayout viewholderThemeDownloadingButton
        , ProgressBar viewholderThemeDownloadingButtonProgress, ImageView viewholderThemeIv
        , TextView viewholderThemeNameTv, RelativeLayout viewholderThemeRadioButton
        , ImageView viewholderThemeRadioButtonIb, ImageView viewholderThemeTopVisual) {
        super(_bindingComponent, _root, _localFieldCount);
        this.viewholderTheme = viewholderTheme;
        this.viewholderThemeDownloadButton = viewholderThemeDownloadButton;
        this.viewholderThemeDownloadButtonIb = viewholderThemeDownloadButtonIb;
        this.viewholderThemeDownloadingButton = viewholderThemeDownloadingButton;
        this.viewholderThemeDownloadingButtonProgress = viewholderThemeDownloadingButtonProgress;
        this.viewholderThemeIv = viewholderThemeIv;
        this.viewholderThemeNameTv = viewholderThemeNameTv;
        this.viewholderThemeRadioButton = viewholderThemeRadioButton;
        this.viewholderThemeRadioButtonIb = viewholderThemeRadioButtonIb;
        this.viewholderThemeTopVisual = viewholderThemeTopVisual;
    }
    /**
     * Accepts null, which leaves the name text with no value on the next bind.
     */
    public abstract void setThemeManageItem(@Nullable ThemeManageItem themeManageItem);
    @Nullable
    public ThemeManageItem getThemeManageItem() {
        return mThemeManageItem;
    }
    public abstract void setPosition(int position);
    public int getPosition() {
        return mPosition;
    }
    /**
     * A null listener is allowed; clicks are then dropped rather than failing.
     */
    public abstract void setListener(@Nullable ThemeManageAdapter.Listener listener);
    @Nullable
    public ThemeManageAdapter.Listener getListener() {
        return mListener;
    }
    /**
     * With attachToRoot false, root only provides layout parameters, which suits rows whose
     * container adds them later.
     */
    @NonNull
    public static ViewholderThemeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewholderThemeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, com.ixlefen.ikeyboard.chat.messenger.R.layout.viewholder_theme, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ViewholderThemeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent, so the root gets no container layout parameters.
     */
    @NonNull
    @Deprecated
    public static ViewholderThemeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, com.ixlefen.ikeyboard.chat.messenger.R.layout.viewholder_theme, null, false, bindingComponent);
    }
    public static ViewholderThemeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The cast relies on the view being the root of a viewholder_theme layout.
     */
    @Deprecated
    public static ViewholderThemeBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (ViewholderThemeBinding)bind(bindingComponent, view, com.ixlefen.ikeyboard.chat.messenger.R.layout.viewholder_theme);
    }
}
