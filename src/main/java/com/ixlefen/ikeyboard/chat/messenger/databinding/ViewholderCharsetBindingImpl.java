/*
 * Holds the binding for the charset view holder layout, which declares no variables. The
 * constructor maps the root RelativeLayout, the btn ImageView and the displayName TextView into a
 * three-slot array, hands them to the superclass and marks the binding dirty. A rebind only clears
 * the single dirty bit, because there are no expressions to evaluate.
 */
package com.ixlefen.ikeyboard.chat.messenger.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixlefen.ikeyboard.chat.messenger.R;

public class ViewholderCharsetBindingImpl extends ViewholderCharsetBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Values are slots in the bindings array that mapBindings fills; slot 0 is kept for the
        // root view, so the two id-mapped views take 1 and 2, giving the size 3 passed below.
        sViewsWithIds.put(R.id.btn, 1);
        sViewsWithIds.put(R.id.displayName, 2);
    }

    public ViewholderCharsetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ViewholderCharsetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.RelativeLayout) bindings[0]
            );
        // Clears the root layout's binding tag once mapping is done; setRootTag then stores this
        // binding on the root view so later bind lookups find it.
        this.layout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough to mark the whole binding dirty; executeBindings resets it to
                // 0, after which hasPendingBindings reports false.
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
}
