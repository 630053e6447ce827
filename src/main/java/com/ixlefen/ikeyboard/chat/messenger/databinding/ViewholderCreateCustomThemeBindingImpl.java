/*
 * Concrete binding for viewholder_create_custom_theme. The constructor maps eleven views, clears
 * their binding tags, builds one click callback and marks the binding fully dirty. Setters record
 * which variable changed as a bit in mDirtyFlags and request a rebind. executeBindings then
 * snapshots and clears those bits under the lock and updates only the views whose inputs changed.
 * A click on the top visual arrives at _internalCallbackOnClick, which reads the current listener
 * at that moment, so swapping the listener takes effect without a rebind.
 */
package com.ixlefen.ikeyboard.chat.messenger.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixlefen.ikeyboard.chat.messenger.BR;
import com.ixlefen.ikeyboard.chat.messenger.R;

public class ViewholderCreateCustomThemeBindingImpl extends ViewholderCreateCustomThemeBinding implements com.ixlefen.ikeyboard.chat.messenger.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 and 2, the top visual and the name TextView, are absent here because they carry
        // binding expressions and are found by their tags; the rest take slots 3 to 10, and slot 0
        // is the root, giving the array size of 11.
        sViewsWithIds.put(R.id.viewholder_theme, 3);
        sViewsWithIds.put(R.id.viewholder_theme_iv, 4);
        sViewsWithIds.put(R.id.viewholder_theme_radio_button, 5);
        sViewsWithIds.put(R.id.viewholder_theme_radio_button_ib, 6);
        sViewsWithIds.put(R.id.viewholder_theme_download_button, 7);
        sViewsWithIds.put(R.id.viewholder_theme_download_button_ib, 8);
        sViewsWithIds.put(R.id.viewholder_theme_downloading_button, 9);
        sViewsWithIds.put(R.id.viewholder_theme_downloading_button_progress, 10);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ViewholderCreateCustomThemeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ViewholderCreateCustomThemeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass's parameter order, so slots are picked out of order; for
        // example, viewholderThemeNameTv is slot 2 and viewholderThemeTopVisual is slot 1.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.ProgressBar) bindings[10]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[1]
            );
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        // Tags on the root and on the two expression-bearing views are cleared after mapping;
        // setRootTag then stores this binding on the root view.
        this.mboundView0.setTag(null);
        this.viewholderThemeNameTv.setTag(null);
        this.viewholderThemeTopVisual.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.ixlefen.ikeyboard.chat.messenger.generated.callback.OnClickListener(this, 1);
        // The first executeBindings this triggers attaches the callback built just above, which
        // routes clicks back to this binding with source id 1.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-invalidate bit; the listener setter uses 0x2 and the item setter
                // uses 0x4.
                mDirtyFlags = 0x8L;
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

    // variable ids: 5 position, 1 customListener, 2 customThemeManageItem
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids come from BR; an unlisted id returns false so the caller knows this layout lacks
        // that variable, and a null or wrongly typed position fails in the cast or unboxing.
        if (BR.position == variableId) {
            setPosition((Integer) variable);
        }
        else if (BR.customListener == variableId) {
            setCustomListener((com.ixlefen.ikeyboard.chat.messenger.theme.adapter.CustomThemeManageAdapter.ListenerCustomTheme) variable);
        }
        else if (BR.customThemeManageItem == variableId) {
            setCustomThemeManageItem((com.ixlefen.ikeyboard.chat.messenger.theme.theme_manger.CustomThemeManageItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPosition(int position) {
        // Only stores the value; no dirty bit is set and no rebind is requested, and
        // executeBindings does not read mPosition.
        this.mPosition = position;
    }
    public void setCustomListener(@Nullable com.ixlefen.ikeyboard.chat.messenger.theme.adapter.CustomThemeManageAdapter.ListenerCustomTheme customListener) {
        this.mCustomListener = customListener;
        synchronized(this) {
            // Bit 0x2 lies outside both masks in executeBindings, so a listener change alone
            // updates no view; the click callback reads mCustomListener when the click happens.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.customListener);
        super.requestRebind();
    }
    public void setCustomThemeManageItem(@Nullable com.ixlefen.ikeyboard.chat.messenger.theme.theme_manger.CustomThemeManageItem customThemeManageItem) {
        this.mCustomThemeManageItem = customThemeManageItem;
        synchronized(this) {
            // Bit 0x4 falls inside mask 0xc, so the next executeBindings re-reads the theme name.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.customThemeManageItem);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing under the lock means a setter that runs during the view updates
            // sets its bit afresh and requests another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // customThemeManageItem
        com.ixlefen.ikeyboard.chat.messenger.theme.theme_manger.CustomThemeManageItem customThemeManageItem = mCustomThemeManageItem;
        // customThemeManageItem.themeName
        java.lang.String customThemeManageItemThemeName = null;

        // Mask 0xc is the item bit 0x4 plus the full bit 0x8. After only setCustomThemeManageItem
        // the flags are 0x4: 0x4 & 0xc is nonzero, so the name is set, but 0x4 & 0x8 is zero, so
        // the click listener is not reattached.
        if ((dirtyFlags & 0xcL) != 0) {

            if (customThemeManageItem != null) {

                customThemeManageItemThemeName = customThemeManageItem.getThemeName();
            }
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // A null item leaves customThemeManageItemThemeName null, and that null is passed to
            // the adapter as the text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.viewholderThemeNameTv, customThemeManageItemThemeName);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // The listener is attached only on a full rebind, since mCallback1 never changes after
            // construction.
            this.viewholderThemeTopVisual.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // customListener
        com.ixlefen.ikeyboard.chat.messenger.theme.adapter.CustomThemeManageAdapter.ListenerCustomTheme customListener = mCustomListener;

        // sourceId is not checked because this binding creates a single callback; a click with no
        // listener set does nothing.
        if (customListener != null) {

            customListener.onCreateCustonTheme();
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
