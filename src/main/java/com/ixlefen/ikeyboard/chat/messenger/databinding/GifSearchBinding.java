/*
 * Exposes the views of the gif_search layout as typed fields, together with one bindable
 * GifSearchViewModel that the layout's expressions read. A caller inflates the layout or binds an
 * existing tree through the static factories, then passes in a view model with setViewModel. A
 * subclass implements setViewModel to record the model and schedule a rebind. The view fields are
 * assigned once in the constructor. mViewModel is the only state that changes afterwards, and
 * getViewModel returns whatever was last set, which is null before the first call.
 */
package com.ixlefen.ikeyboard.chat.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlefen.ikeyboard.chat.messenger.R;
import com.ixlefen.ikeyboard.chat.messenger.gifsending.search.GifSearchViewModel;
import com.ixlefen.ikeyboard.chat.messenger.ui.VtImeEditText;

public abstract class GifSearchBinding extends ViewDataBinding {
  @NonNull
  public final ImageView gifSearchBackground;

  @NonNull
  public final ImageButton gifSearchBtn;

  @NonNull
  public final RelativeLayout gifSearchBtnLayout;

  @NonNull
  public final ImageView gifSearchClearBtn;

  @NonNull
  public final RelativeLayout gifSearchClearLayout;

  @NonNull
  public final ImageButton gifSearchCloseBtn;

  /**
   * The search field, of type VtImeEditText; the subclass puts a text watcher on it that forwards
   * each change to the view model.
   */
  @NonNull
  public final VtImeEditText gifSearchEditText;

  @NonNull
  public final RelativeLayout gifSearchEditTextLayout;

  @NonNull
  public final ImageView gifSearchFailResultImageView;

  @NonNull
  public final LinearLayout gifSearchFailResultLayout;

  @NonNull
  public final TextView gifSearchFailResultTextView;

  /**
   * The subclass takes this from slot 0 of its bindings array, which is the root, so it is the
   * same view as getRoot().
   */
  @NonNull
  public final RelativeLayout gifSearchLayout;

  @NonNull
  public final ImageView gifSearchNoResultImageView;

  @NonNull
  public final LinearLayout gifSearchNoResultLayout;

  @NonNull
  public final TextView gifSearchNoResultTextView;

  @NonNull
  public final RelativeLayout gifSearchProgressLayout;

  @NonNull
  public final RelativeLayout gifSearchProgressSubLayout;

  @NonNull
  public final RecyclerView gifSearchResultList;

  @NonNull
  public final ImageView gifSearchSuggestionsBackground;

  @NonNull
  public final RelativeLayout gifSearchSuggestionsLayout;

  @Bindable
  protected GifSearchViewModel mViewModel;

  /**
   * The views arrive in field order, not in the slot order of the subclass's bindings array; for
   * example, gifSearchLayout is slot 0 but the twelfth view argument.
   */
  protected GifSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView gifSearchBackground, ImageButton gifSearchBtn, RelativeLayout gifSearchBtnLayout,
      ImageView gifSearchClearBtn, RelativeLayout gifSearchClearLayout,
      ImageButton gifSearchCloseBtn, VtImeEditText gifSearchEditText,
      RelativeLayout gifSearchEditTextLayout, ImageView gifSearchFailResultImageView,
      LinearLayout gifSearchFailResultLayout, TextView gifSearchFailResultTextView,
      RelativeLayout gifSearchLayout, ImageView gifSearchNoResultImageView,
      LinearLayout gifSearchNoResultLayout, TextView gifSearchNoResultTextView,
      RelativeLayout gifSearchProgressLayout, RelativeLayout gifSearchProgressSubLayout,
      RecyclerView gifSearchResultList, ImageView gifSearchSuggestionsBackground,
      RelativeLayout gifSearchSuggestionsLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.gifSearchBackground = gifSearchBackground;
    this.gifSearchBtn = gifSearchBtn;
    this.gifSearchBtnLayout = gifSearchBtnLayout;
    this.gifSearchClearBtn = gifSearchClearBtn;
    this.gifSearchClearLayout = gifSearchClearLayout;
    this.gifSearchCloseBtn = gifSearchCloseBtn;
    this.gifSearchEditText = gifSearchEditText;
    this.gifSearchEditTextLayout = gifSearchEditTextLayout;
    this.gifSearchFailResultImageView = gifSearchFailResultImageView;
    this.gifSearchFailResultLayout = gifSearchFailResultLayout;
    this.gifSearchFailResultTextView = gifSearchFailResultTextView;
    this.gifSearchLayout = gifSearchLayout;
    this.gifSearchNoResultImageView = gifSearchNoResultImageView;
    this.gifSearchNoResultLayout = gifSearchNoResultLayout;
    this.gifSearchNoResultTextView = gifSearchNoResultTextView;
    this.gifSearchProgressLayout = gifSearchProgressLayout;
    this.gifSearchProgressSubLayout = gifSearchProgressSubLayout;
    this.gifSearchResultList = gifSearchResultList;
    this.gifSearchSuggestionsBackground = gifSearchSuggestionsBackground;
    this.gifSearchSuggestionsLayout = gifSearchSuggestionsLayout;
  }

  /**
   * Implementations store the model in mViewModel, mark it dirty and request a rebind. Null is
   * accepted, and while it is set, text changes reach no model.
   */
  public abstract void setViewModel(@Nullable GifSearchViewModel viewModel);

  /**
   * Returns the model last set, or null; the read takes no lock.
   */
  @Nullable
  public GifSearchViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * root and attachToRoot follow LayoutInflater: with false, root only supplies layout parameters
   * and the tree is not added to it.
   */
  @NonNull
  public static GifSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static GifSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<GifSearchBinding>inflateInternal(inflater, R.layout.gif_search, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the caller must attach getRoot() to a hierarchy itself.
   */
  @NonNull
  public static GifSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static GifSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<GifSearchBinding>inflateInternal(inflater, R.layout.gif_search, null, false, component);
  }

  /**
   * Wraps an existing tree, which must come from R.layout.gif_search because the binding is looked
   * up by that layout id.
   */
  public static GifSearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static GifSearchBinding bind(@NonNull View view, @Nullable Object component) {
    return (GifSearchBinding)bind(component, view, R.layout.gif_search);
  }
}
