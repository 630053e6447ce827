/*
 * Exposes the views of the layout fragment_download_theme_manage_preview_bottom_sheet as thirteen
 * public final fields, typed as the layout's containers, buttons, switches, text views and image
 * view. It also offers static factories that inflate that layout or bind an existing view tree.
 * The factories without a component argument add DataBindingUtil.getDefaultComponent() and forward
 * to the deprecated overloads, which call the library and cast its result to this type. The fields
 * are set once, in the protected constructor, from the arguments the concrete subclass takes out
 * of its mapped view slots.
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
 * Holds the views of the downloaded-theme preview sheet: the same views as fragment_theme_manage_preview_bottom_sheet.
 */
public abstract class FragmentDownloadThemeManagePreviewBottomSheetBinding extends ViewDataBinding {
    /**
     * Filled from slot 12 of the subclass's mapped views, the view with id adView, typed as a
     * RelativeLayout.
     */
    @NonNull
    public final android.widget.RelativeLayout adView;
    @NonNull
    public final android.widget.RelativeLayout fragmentThemeManageCardViewContainer;
    /**
     * Slot 11, and the only plain Button among these fields.
     */
    @NonNull
    public final android.widget.Button fragmentThemeManagePreviewApplyButton;
    /**
     * Slot 13, the highest slot in the subclass's id table, even though it is passed fourth to the
     * constructor.
     */
    @NonNull
    public final android.widget.ImageButton fragmentThemeManagePreviewCloseButton;
    @NonNull
    public final android.widget.RelativeLayout fragmentThemeManagePreviewContainer;
    /**
     * Slot 10; the fields hold two Switch views, this one and the key-border switch from slot 6.
     */
    @NonNull
    public final android.widget.Switch fragmentThemeManagePreviewDarkModeSwitch;
    @NonNull
    public final android.widget.RelativeLayout fragmentThemeManagePreviewDarkModeSwitchLayout;
    @NonNull
    public final android.widget.TextView fragmentThemeManagePreviewDarkModeTv;
    /**
     * Slot 7, the second ImageButton, alongside the close button in slot 13.
     */
    @NonNull
    public final android.widget.ImageButton fragmentThemeManagePreviewDeleteButton;
    @NonNull
    public final android.widget.Switch fragmentThemeManagePreviewKeyBorderShownSwitch;
    @NonNull
    public final android.widget.RelativeLayout fragmentThemeManagePreviewShowKeyBoardLayout;
    @NonNull
    public final android.widget.TextView fragmentThemeManagePreviewShowKeyBoardTv;
    /**
     * Slot 3, and the only ImageView field.
     */
    @NonNull
    public final android.widget.ImageView fragmentThemeManagePreviewStroke;

    /**
     * Takes the views in the field order declared above, which is not slot order, so each argument
     * must match the subclass's call by position. Swapping two arguments of the same type, such as
     * two RelativeLayouts, would still compile but would point the fields at the wrong views.
     */
    protected FragmentDownloadThemeManagePreviewBottomSheetBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.RelativeLayout adView
        , android.widget.RelativeLayout fragmentThemeManageCardViewContainer
        , android.widget.Button fragmentThemeManagePreviewApplyButton
        , android.widget.ImageButton fragmentThemeManagePreviewCloseButton
        , android.widget.RelativeLayout fragmentThemeManagePreviewContainer
        , android.widget.Switch fragmentThemeManagePreviewDarkModeSwitch
        , android.widget.RelativeLayout fragmentThemeManagePreviewDarkModeSwitchLayout
        , android.widget.TextView fragmentThemeManagePreviewDarkModeTv
        , android.widget.ImageButton fragmentThemeManagePreviewDeleteButton
        , android.widget.Switch fragmentThemeManagePreviewKeyBorderShownSwitch
        , android.widget.RelativeLayout fragmentThemeManagePreviewShowKeyBoardLayout
        , android.widget.TextView fragmentThemeManagePreviewShowKeyBoardTv
        , android.widget.ImageView fragmentThemeManagePreviewStroke) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adView = adView;
        this.fragmentThemeManageCardViewContainer = fragmentThemeManageCardViewContainer;
        this.fragmentThemeManagePreviewApplyButton = fragmentThemeManagePreviewApplyButton;
        this.fragmentThemeManagePreviewCloseButton = fragmentThemeManagePreviewCloseButton;
        this.fragmentThemeManagePreviewContainer = fragmentThemeManagePreviewContainer;
        this.fragmentThemeManagePreviewDarkModeSwitch = fragmentThemeManagePreviewDarkModeSwitch;
        this.fragmentThemeManagePreviewDarkModeSwitchLayout = fragmentThemeManagePreviewDarkModeSwitchLayout;
        this.fragmentThemeManagePreviewDarkModeTv = fragmentThemeManagePreviewDarkModeTv;
        this.fragmentThemeManagePreviewDeleteButton = fragmentThemeManagePreviewDeleteButton;
        this.fragmentThemeManagePreviewKeyBorderShownSwitch = fragmentThemeManagePreviewKeyBorderShownSwitch;
        this.fragmentThemeManagePreviewShowKeyBoardLayout = fragmentThemeManagePreviewShowKeyBoardLayout;
        this.fragmentThemeManagePreviewShowKeyBoardTv = fragmentThemeManagePreviewShowKeyBoardTv;
        this.fragmentThemeManagePreviewStroke = fragmentThemeManagePreviewStroke;
    }
    @NonNull
    public static FragmentDownloadThemeManagePreviewBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentDownloadThemeManagePreviewBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The layout id tells the library which layout to inflate and which binding to create for
        // it.
        return (FragmentDownloadThemeManagePreviewBottomSheetBinding)ViewDataBinding.inflateInternal(inflater, com.ixlefen.ikeyboard.chat.messenger.R.layout.fragment_download_theme_manage_preview_bottom_sheet, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentDownloadThemeManagePreviewBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentDownloadThemeManagePreviewBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // A null parent with attachToRoot false leaves the new root detached and without layout
        // params from a parent.
        return (FragmentDownloadThemeManagePreviewBottomSheetBinding)ViewDataBinding.inflateInternal(inflater, com.ixlefen.ikeyboard.chat.messenger.R.layout.fragment_download_theme_manage_preview_bottom_sheet, null, false, bindingComponent);
    }
    public static FragmentDownloadThemeManagePreviewBottomSheetBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentDownloadThemeManagePreviewBottomSheetBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast succeeds only when the library returns a binding of this type for the view and
        // this layout id.
        return (FragmentDownloadThemeManagePreviewBottomSheetBinding)bind(bindingComponent, view, com.ixlefen.ikeyboard.chat.messenger.R.layout.fragment_download_theme_manage_preview_bottom_sheet);
    }
}
