/*
 * Concrete binding for the GIF page layout, whose root is a GifPage view. mapBindings fills four
 * slots: slot 0 is the root, slot 1 the progress layout found by its tag, and slots 2 and 3 the
 * tab layout and pager found by id. It tracks one dirty bit, which executeBindings clears without
 * touching any view.
 */
package com.ixlefen.ikeyboard.chat.messenger.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixlefen.ikeyboard.chat.messenger.R;

public class GifSendingGifPageBindingImpl extends GifSendingGifPageBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the tab layout and pager are looked up by id here; slot 1, the progress layout, is
        // found through a tag that the constructor clears.
        sViewsWithIds.put(R.id.tab_layout, 2);
        sViewsWithIds.put(R.id.gif_view_pager, 3);
    }
    // views
    @NonNull
    private final com.ixlefen.ikeyboard.chat.messenger.gifsending.send.GifPage mboundView0;

    public GifSendingGifPageBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private GifSendingGifPageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.viewpager.widget.ViewPager) bindings[3]
            , (android.widget.RelativeLayout) bindings[1]
            , (com.google.android.material.tabs.TabLayout) bindings[2]
            );
        // The cast requires the layout's root to be a GifPage; any other root type throws
        // ClassCastException here.
        this.mboundView0 = (com.ixlefen.ikeyboard.chat.messenger.gifsending.send.GifPage) bindings[0];
        this.mboundView0.setTag(null);
        this.progressLayout.setTag(null);
        setRootTag(root);
        // Schedules one pass of executeBindings, which only resets the flag.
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
        // Accepts every variable id and discards the value, because the layout declares no
        // variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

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
