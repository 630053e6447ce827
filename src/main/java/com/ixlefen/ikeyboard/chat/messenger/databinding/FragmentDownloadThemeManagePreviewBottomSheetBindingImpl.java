/*
 * Backs the downloaded-theme preview sheet layout, whose views get data-binding slots but which
 * has no variables or expressions. The static sViewsWithIds table maps each of thirteen view ids
 * to a slot from 1 to 13. The public constructor has mapBindings fill a 14-slot array, with slot 0
 * for the root. The private constructor hands slots 1 to 13 to the parent's view fields and keeps
 * slot 0 itself. mDirtyFlags, changed only under synchronized(this), tracks whether a rebind is
 * pending, and executeBindings just clears it.
 */
package com.ixlefen.ikeyboard.chat.messenger.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentDownloadThemeManagePreviewBottomSheetBindingImpl extends FragmentDownloadThemeManagePreviewBottomSheetBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot numbers must stay unique and below the 14 passed to mapBindings, or a view would
        // land outside the array that mapBindings fills.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.ixlefen.ikeyboard.chat.messenger.R.id.fragment_theme_manage_card_view_container, 1);
        sViewsWithIds.put(com.ixlefen.ikeyboard.chat.messenger.R.id.fragment_theme_manage_preview_container, 2);
        sViewsWithIds.put(com.ixlefen.ikeyboard.chat.messenger.R.id.fragment_theme_manage_preview_stroke, 3);
        sViewsWithIds.put(com.ixlefen.ikeyboard.chat.messenger.R.id.fragment_theme_manage_preview_show_key_board_layout, 4);
        sViewsWithIds.put(com.ixlefen.ikeyboard.chat.messenger.R.id.fragment_theme_manage_preview_show_key_board_tv, 5);
        sViewsWithIds.put(com.ixlefen.ikeyboard.chat.messenger.R.id.fragment_theme_manage_preview_key_border_shown_switch, 6);
        sViewsWithIds.put(com.ixlefen.ikeyboard.chat.messenger.R.id.fragment_theme_manage_preview_delete_button, 7);
        sViewsWithIds.put(com.ixlefen.ikeyboard.chat.messenger.R.id.fragment_theme_manage_preview_dark_mode_switch_layout, 8);
        sViewsWithIds.put(com.ixlefen.ikeyboard.chat.messenger.R.id.fragment_theme_manage_preview_dark_mode_tv, 9);
        sViewsWithIds.put(com.ixlefen.ikeyboard.chat.messenger.R.id.fragment_theme_manage_preview_dark_mode_switch, 10);
        sViewsWithIds.put(com.ixlefen.ikeyboard.chat.messenger.R.id.fragment_theme_manage_preview_apply_button, 11);
        sViewsWithIds.put(com.ixlefen.ikeyboard.chat.messenger.R.id.adView, 12);
        sViewsWithIds.put(com.ixlefen.ikeyboard.chat.messenger.R.id.fragment_theme_manage_preview_close_button, 13);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentDownloadThemeManagePreviewBottomSheetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is one root slot plus the thirteen entries of sViewsWithIds; a view id missing from
        // the table is not captured.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentDownloadThemeManagePreviewBottomSheetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, not slot order: slot 12, the view with id
        // adView, goes first, and slot 1, the card view container, goes second.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.Button) bindings[11]
            , (android.widget.ImageButton) bindings[13]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.Switch) bindings[10]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageButton) bindings[7]
            , (android.widget.Switch) bindings[6]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[3]
            );
        // Slot 0 is the root RelativeLayout, kept here rather than in the parent, which exposes
        // only the views that carry ids.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets mDirtyFlags to 0x1 and requests a rebind, so hasPendingBindings is true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any variable id while storing nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag to 0 is all a rebind does here; no view is changed.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
