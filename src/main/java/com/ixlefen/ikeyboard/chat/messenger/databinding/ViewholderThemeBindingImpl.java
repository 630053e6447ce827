/*
 * Fills one theme row by showing the item's theme name in the name TextView and forwarding clicks
 * on the top visual image to the listener, together with the current item and position. Each
 * setter stores its variable, sets that variable's dirty bit and requests a rebind.
 * executeBindings later copies and clears the bits under the object lock and updates only the
 * views that depend on the set bits. Clicks go through one callback OnClickListener built in the
 * constructor with id 1, and this class implements that callback's Listener through
 * _internalCallbackOnClick. Position and listener are read at click time, so changing them needs
 * no view update.
 */
package com.ixlefen.ikeyboard.chat.messenger.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixlefen.ikeyboard.chat.messenger.BR;

public class ViewholderThemeBindingImpl extends ViewholderThemeBinding implements com.ixlefen.ikeyboard.chat.messenger.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 3 to 10 are reached by id. Slots 0, 1 and 2 (the CardView root, the top visual and
        // the name text) have no entry here, so mapBindings finds them some other way. That gives
        // 11 slots, indices 0 to 10.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.ixlefen.ikeyboard.chat.messenger.R.id.viewholder_theme_download_button, 7);
        sViewsWithIds.put(com.ixlefen.ikeyboard.chat.messenger.R.id.viewholder_theme_download_button_ib, 8);
        sViewsWithIds.put(com.ixlefen.ikeyboard.chat.messenger.R.id.viewholder_theme_downloading_button, 9);
        sViewsWithIds.put(com.ixlefen.ikeyboard.chat.messenger.R.id.viewholder_theme_downloading_button_progress, 10);
        sViewsWithIds.put(com.ixlefen.ikeyboard.chat.messenger.R.id.viewholder_theme, 3);
        sViewsWithIds.put(com.ixlefen.ikeyboard.chat.messenger.R.id.viewholder_theme_iv, 4);
        sViewsWithIds.put(com.ixlefen.ikeyboard.chat.messenger.R.id.viewholder_theme_radio_button, 5);
        sViewsWithIds.put(com.ixlefen.ikeyboard.chat.messenger.R.id.viewholder_theme_radio_button_ib, 6);
    }
    /**
     * The root CardView is kept here because the superclass declares no field for it.
     */
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;
    /**
     * A single listener instance serves every rebind. It is attached only when the full-refresh
     * bit is set.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public ViewholderThemeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ViewholderThemeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
        // The three views found without an id get their tags cleared once mapping is done.
        this.mboundView0.setTag(null);
        this.viewholderThemeNameTv.setTag(null);
        this.viewholderThemeTopVisual.setTag(null);
        setRootTag(root);
        // Must be created before invalidateAll, because the bind that it schedules attaches this
        // listener to the top visual.
        mCallback2 = new com.ixlefen.ikeyboard.chat.messenger.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 3 (0x8) means a full refresh, and executeBindings treats it as covering both
                // the theme name and the click listener.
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

    // variable ids: 6 = themeManageItem, 5 = position, 4 = listener
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Unknown ids return false so a caller can tell the variable was not taken. A null value
        // for position would fail on the unboxing to int.
        boolean variableSet = true;
        if (BR.themeManageItem == variableId) {
            setThemeManageItem((com.ixlefen.ikeyboard.chat.messenger.theme.theme_manger.ThemeManageItem) variable);
        }
        else if (BR.position == variableId) {
            setPosition((int) variable);
        }
        else if (BR.listener == variableId) {
            setListener((com.ixlefen.ikeyboard.chat.messenger.theme.adapter.ThemeManageAdapter.Listener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Setting bit 0 makes the next bind reread the theme name. notifyPropertyChanged informs any
     * callbacks observing this binding.
     */
    public void setThemeManageItem(@Nullable com.ixlefen.ikeyboard.chat.messenger.theme.theme_manger.ThemeManageItem themeManageItem) {
        this.mThemeManageItem = themeManageItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.themeManageItem);
        super.requestRebind();
    }
    /**
     * No check in executeBindings covers bit 1, so a position change alone touches no view. The
     * new value is picked up by the next click.
     */
    public void setPosition(int position) {
        this.mPosition = position;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.position);
        super.requestRebind();
    }
    /**
     * As with position, bit 2 triggers no view work; the listener is looked up only when a click
     * arrives.
     */
    public void setListener(@Nullable com.ixlefen.ikeyboard.chat.messenger.theme.adapter.ThemeManageAdapter.Listener listener) {
        this.mListener = listener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The flags are copied and cleared under the lock, so a setter that runs during the pass keeps
     * its bit for the next pass. For example, after only setThemeManageItem the flags are 0x1. 0x1
     * & 0x9 is nonzero, so the name is set again, while 0x1 & 0x8 is zero, so the click listener
     * is left alone. After invalidateAll the flags are 0x8 and both steps run.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ixlefen.ikeyboard.chat.messenger.theme.theme_manger.ThemeManageItem themeManageItem = mThemeManageItem;
        java.lang.String themeManageItemThemeName = null;

        if ((dirtyFlags & 0x9L) != 0) {
                // A null item leaves the name null, and that null is still passed to setText,
                // replacing the earlier text.
                if (themeManageItem != null) {
                    // read themeManageItem.themeName
                    themeManageItemThemeName = themeManageItem.getThemeName();
                }
        }
        if ((dirtyFlags & 0x9L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.viewholderThemeNameTv, themeManageItemThemeName);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            this.viewholderThemeTopVisual.setOnClickListener(mCallback2);
        }
    }
    /**
     * sourceId is not checked because the only callback is created with id 1. The fields are
     * copied to locals before use. With no listener the click is dropped, while a null item is
     * still forwarded to the listener.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        com.ixlefen.ikeyboard.chat.messenger.theme.theme_manger.ThemeManageItem themeManageItem = mThemeManageItem;
        int position = mPosition;
        com.ixlefen.ikeyboard.chat.messenger.theme.adapter.ThemeManageAdapter.Listener listener = mListener;

        if (listener != null) {
            listener.onItemClick(callbackArg_0, themeManageItem, position);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): themeManageItem
        flag 1 (0x2L): position
        flag 2 (0x4L): listener
        flag 3 (0x8L): null
    flag mapping end*/
}
