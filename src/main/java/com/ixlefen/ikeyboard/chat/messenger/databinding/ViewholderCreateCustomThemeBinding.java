/*
 * Declares the binding type for the viewholder_create_custom_theme layout. It exposes ten views as
 * final fields, plus three bindable variables: a position, a listener from
 * CustomThemeManageAdapter and a CustomThemeManageItem. Subclasses store these through the
 * abstract setters, and the getters read them back. Static inflate and bind methods create an
 * instance from a LayoutInflater or from an existing view, always through ViewDataBinding with
 * this layout's id. ViewholderCreateCustomThemeBindingImpl is the subclass shown: it writes the
 * item's name into the name TextView and forwards a click on the top visual to the listener.
 */
package com.ixlefen.ikeyboard.chat.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ixlefen.ikeyboard.chat.messenger.R;

public abstract class ViewholderCreateCustomThemeBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout viewholderTheme;
    @NonNull
    public final android.widget.RelativeLayout viewholderThemeDownloadButton;
    @NonNull
    public final android.widget.ImageView viewholderThemeDownloadButtonIb;
    @NonNull
    public final android.widget.RelativeLayout viewholderThemeDownloadingButton;
    @NonNull
    public final android.widget.ProgressBar viewholderThemeDownloadingButtonProgress;
    @NonNull
    public final android.widget.ImageView viewholderThemeIv;
    @NonNull
    public final android.widget.TextView viewholderThemeNameTv;
    @NonNull
    public final android.widget.RelativeLayout viewholderThemeRadioButton;
    @NonNull
    public final android.widget.ImageView viewholderThemeRadioButtonIb;
    @NonNull
    public final android.widget.ImageView viewholderThemeTopVisual;
    // variables
    @Bindable
    protected com.ixlefen.ikeyboard.chat.messenger.theme.adapter.CustomThemeManageAdapter.ListenerCustomTheme mCustomListener;
    /**
     * The item whose theme name the subclass shown writes into viewholderThemeNameTv; a null item
     * yields a null name for that TextView.
     */
    @Bindable
    protected com.ixlefen.ikeyboard.chat.messenger.theme.theme_manger.CustomThemeManageItem mCustomThemeManageItem;
    /**
     * A primitive int, so it reads 0 until a subclass stores a value; the subclass's setVariable
     * unboxes an Integer, so passing null for this id throws NullPointerException.
     */
    @Bindable
    protected int mPosition;

    protected ViewholderCreateCustomThemeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout viewholderTheme
        , android.widget.RelativeLayout viewholderThemeDownloadButton
        , android.widget.ImageView viewholderThemeDownloadButtonIb
        , android.widget.RelativeLayout viewholderThemeDownloadingButton
        , android.widget.ProgressBar viewholderThemeDownloadingButtonProgress
        , android.widget.ImageView viewholderThemeIv
        , android.widget.TextView viewholderThemeNameTv
        , android.widget.RelativeLayout viewholderThemeRadioButton
        , android.widget.ImageView viewholderThemeRadioButtonIb
        , android.widget.ImageView viewholderThemeTopVisual
    ) {
        // Views are assigned after the superclass constructor; they are final, so a binding keeps
        // the same view instances for its whole life.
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
     * Implementations decide whether a change triggers a rebind; in the subclass shown, only the
     * listener and item setters mark dirty bits and request one, while setPosition just stores the
     * value.
     */
    public abstract void setPosition(int position);
    public abstract void setCustomListener(@Nullable com.ixlefen.ikeyboard.chat.messenger.theme.adapter.CustomThemeManageAdapter.ListenerCustomTheme customListener);
    public abstract void setCustomThemeManageItem(@Nullable com.ixlefen.ikeyboard.chat.messenger.theme.theme_manger.CustomThemeManageItem customThemeManageItem);

    public int getPosition() {
        return mPosition;
    }

    @Nullable
    public com.ixlefen.ikeyboard.chat.messenger.theme.adapter.CustomThemeManageAdapter.ListenerCustomTheme getCustomListener() {
        return mCustomListener;
    }

    @Nullable
    public com.ixlefen.ikeyboard.chat.messenger.theme.theme_manger.CustomThemeManageItem getCustomThemeManageItem() {
        return mCustomThemeManageItem;
    }

    @NonNull
    public static ViewholderCreateCustomThemeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component from DataBindingUtil; the overload below that takes an
        // explicit component is deprecated.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewholderCreateCustomThemeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal inflates by layout id; when attachToRoot is true the new view is added
        // to root, otherwise root only supplies layout parameters.
        return ViewDataBinding.inflateInternal(inflater, R.layout.viewholder_create_custom_theme, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ViewholderCreateCustomThemeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewholderCreateCustomThemeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // A null parent means the root view gets no layout parameters from a container until it is
        // added to one.
        return ViewDataBinding.inflateInternal(inflater, R.layout.viewholder_create_custom_theme, null, false, bindingComponent);
    }
    public static ViewholderCreateCustomThemeBinding bind(@NonNull View view) {
        // Wraps a view already inflated from this layout rather than inflating a new one.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ViewholderCreateCustomThemeBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The result is cast from a general lookup keyed by layout id, so the view must come from
        // viewholder_create_custom_theme.
        return (ViewholderCreateCustomThemeBinding)bind(bindingComponent, view, R.layout.viewholder_create_custom_theme);
    }
}
