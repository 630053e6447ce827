/*
 * Concrete binding for the GIF search layout that forwards each text change in the search field to
 * the view model. It maps 20 slots from the inflated tree and installs a text watcher on the edit
 * text whenever dirty bit 0x2 is set. That watcher goes through mCallback4 into
 * _internalCallbackOnTextChanged, which calls onSearchKeywordChanged on the current model.
 * setViewModel sets only bit 0x1, and executeBindings acts only on bit 0x2, so replacing the model
 * does not reinstall the watcher. Instead, the callback reads mViewModel each time text changes.
 */
package com.ixlefen.ikeyboard.chat.messenger.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixlefen.ikeyboard.chat.messenger.BR;
import com.ixlefen.ikeyboard.chat.messenger.R;

public class GifSearchBindingImpl extends GifSearchBinding implements com.ixlefen.ikeyboard.chat.messenger.generated.callback.OnTextChanged.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 0 to 2 (the root, the edit text and the progress sub-layout) have no id entry
        // here. Those views are located through the tags the constructor later clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.gif_search_background, 3);
        sViewsWithIds.put(R.id.gif_search_edit_text_layout, 4);
        sViewsWithIds.put(R.id.gif_search_btn_layout, 5);
        sViewsWithIds.put(R.id.gif_search_btn, 6);
        sViewsWithIds.put(R.id.gif_search_clear_layout, 7);
        sViewsWithIds.put(R.id.gif_search_clear_btn, 8);
        sViewsWithIds.put(R.id.gif_search_suggestions_layout, 9);
        sViewsWithIds.put(R.id.gif_search_suggestions_background, 10);
        sViewsWithIds.put(R.id.gif_search_close_btn, 11);
        sViewsWithIds.put(R.id.gif_search_result_list, 12);
        sViewsWithIds.put(R.id.gif_search_progress_layout, 13);
        sViewsWithIds.put(R.id.gif_search_no_result_layout, 14);
        sViewsWithIds.put(R.id.gif_search_no_result_image_view, 15);
        sViewsWithIds.put(R.id.gif_search_no_result_text_view, 16);
        sViewsWithIds.put(R.id.gif_search_fail_result_layout, 17);
        sViewsWithIds.put(R.id.gif_search_fail_result_image_view, 18);
        sViewsWithIds.put(R.id.gif_search_fail_result_text_view, 19);
    }
    // listeners
    private final androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged mCallback4;

    public GifSearchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private GifSearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageButton) bindings[6]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.ImageButton) bindings[11]
            , (com.ixlefen.ikeyboard.chat.messenger.ui.VtImeEditText) bindings[1]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.TextView) bindings[19]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.TextView) bindings[16]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.RelativeLayout) bindings[9]
            );
        // Clears the tags on the three views found by tag rather than by id, slots 1, 0 and 2.
        this.gifSearchEditText.setTag(null);
        this.gifSearchLayout.setTag(null);
        this.gifSearchProgressSubLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new com.ixlefen.ikeyboard.chat.messenger.generated.callback.OnTextChanged(this, 1);
        // mCallback4 must exist before a rebind is requested, because the first executeBindings
        // passes it to the text watcher.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces all pending bits with 0x2, the watcher bit. Any pending 0x1 bit is
                // dropped, which changes nothing, since executeBindings never tests 0x1.
                mDirtyFlags = 0x2L;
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
        // Returns true only for BR.viewModel; any other id leaves state untouched and returns
        // false. The cast throws ClassCastException if the value is not a GifSearchViewModel.
        boolean variableSet = true;
            if (BR.viewModel == variableId) {
                setViewModel((com.ixlefen.ikeyboard.chat.messenger.gifsending.search.GifSearchViewModel) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.ixlefen.ikeyboard.chat.messenger.gifsending.search.GifSearchViewModel viewModel) {
        // The field is written outside the lock, then bit 0x1 is set. notifyPropertyChanged tells
        // this binding's observers that viewModel changed, and requestRebind schedules
        // executeBindings.
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock, so a bit set while views are being written
        // stays for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The initial all-ones value and invalidateAll both include bit 0x2, so the first pass
        // installs the watcher. A later setViewModel leaves flags at 0x1, and 0x1 & 0x2 = 0, so
        // the watcher is not installed again.
        if ((dirtyFlags & 0x2L) != 0) {
            // Only the on-change listener is passed; the before, after and inverse listeners are
            // null, so no text is written back into any model property.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.gifSearchEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)mCallback4, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (androidx.databinding.InverseBindingListener)null);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnTextChanged(int sourceId , java.lang.CharSequence callbackArg_0, int callbackArg_1, int callbackArg_2, int callbackArg_3) {
        // localize variables for thread safety
        // viewModel
        com.ixlefen.ikeyboard.chat.messenger.gifsending.search.GifSearchViewModel viewModel = mViewModel;



        // mViewModel was copied to a local, so a setViewModel on another thread cannot swap it
        // between this check and the call. With no model, the change is dropped.
        if (viewModel != null) {




            // Only the new text is forwarded; sourceId and callbackArg_1 to callbackArg_3 are
            // ignored.
            viewModel.onSearchKeywordChanged(callbackArg_0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
