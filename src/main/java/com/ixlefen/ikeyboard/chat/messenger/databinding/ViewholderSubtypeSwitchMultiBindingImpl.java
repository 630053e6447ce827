/*
 * Binds a layout that has no data variables: the constructor takes the views that mapBindings
 * finds and passes them to the superclass fields, then asks for a first bind. With no expressions,
 * a bind pass only clears the dirty state, and setVariable and onFieldChange ignore their
 * arguments.
 */
package com.ixlefen.ikeyboard.chat.messenger.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ViewholderSubtypeSwitchMultiBindingImpl extends ViewholderSubtypeSwitchMultiBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array. Slot 0 holds the root, which the
        // constructor casts to RelativeLayout, so the ids use slots 1 to 3 and the array size
        // passed to mapBindings is 4.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.ixlefen.ikeyboard.chat.messenger.R.id.btn, 1);
        sViewsWithIds.put(com.ixlefen.ikeyboard.chat.messenger.R.id.displayName, 2);
        sViewsWithIds.put(com.ixlefen.ikeyboard.chat.messenger.R.id.localeOrLayoutName, 3);
    }

    public ViewholderSubtypeSwitchMultiBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ViewholderSubtypeSwitchMultiBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[3]
            );
        // The root is the layout field. Its tag is cleared once mapping has found it, and
        // setRootTag then links the root view back to this binding.
        this.layout.setTag(null);
        setRootTag(root);
        // The dirty flags start with every bit set, so hasPendingBindings is true even before this
        // call resets them to bit 0 and schedules the first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag this binding uses.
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
        // Reports true for any id and stores nothing, because no variable exists to receive the
        // value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate, so clearing the flags is the whole bind pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
