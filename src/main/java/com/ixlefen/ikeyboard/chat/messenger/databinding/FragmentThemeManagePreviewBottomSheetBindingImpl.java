/*
 * Concrete binding for the theme preview bottom sheet that scans the inflated tree once and stores
 * the views in the parent's fields. mapBindings fills a 14-slot array: slot 0 is the root
 * RelativeLayout, and slots 1 to 13 are the views listed in sViewsWithIds. The private constructor
 * casts each slot to its field type. invalidateAll, hasPendingBindings and executeBindings share
 * mDirtyFlags under the object's lock, and no view property is ever written.
 */
package com.ixlefen.ikeyboard.chat.messenger.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixlefen.ikeyboard.chat.messenger.R;

public class FragmentThemeManagePreviewBottomSheetBindingImpl extends FragmentThemeManagePreviewBottomSheetBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its index in the bindings array. A count of 14 covers index 0 for
        // the root plus indexes 1 to 13 here, so adding a view needs a new id, a new index and a
        // larger count passed to mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.fragment_theme_manage_card_view_container, 1);
        sViewsWithIds.put(R.id.fragment_theme_manage_preview_container, 2);
        sViewsWithIds.put(R.id.fragment_theme_manage_preview_stroke, 3);
        sViewsWithIds.put(R.id.fragment_theme_manage_preview_show_key_board_layout, 4);
        sViewsWithIds.put(R.id.fragment_theme_manage_preview_show_key_board_tv, 5);
        sViewsWithIds.put(R.id.fragment_theme_manage_preview_key_border_shown_switch, 6);
        sViewsWithIds.put(R.id.fragment_theme_manage_preview_delete_button, 7);
        sViewsWithIds.put(R.id.fragment_theme_manage_preview_dark_mode_switch_layout, 8);
        sViewsWithIds.put(R.id.fragment_theme_manage_preview_dark_mode_tv, 9);
        sViewsWithIds.put(R.id.fragment_theme_manage_preview_dark_mode_switch, 10);
        sViewsWithIds.put(R.id.fragment_theme_manage_preview_apply_button, 11);
        sViewsWithIds.put(R.id.adView, 12);
        sViewsWithIds.put(R.id.fragment_theme_manage_preview_close_button, 13);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    /**
     * mapBindings walks the tree from root once and returns the views placed at the indexes above.
     */
    public FragmentThemeManagePreviewBottomSheetBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentThemeManagePreviewBottomSheetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
        // Slot 0 is the root, which has no id entry above. Clearing its tag removes the marker
        // used during mapping, and setRootTag then ties the root to this binding.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a rebind, so executeBindings runs once even though
        // it only clears the flag.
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

    /**
     * Returns true for every id and ignores the value, since the layout declares no variables to
     * store it in.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Resets the flag under the lock; with no expressions there is nothing to write to the views.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
