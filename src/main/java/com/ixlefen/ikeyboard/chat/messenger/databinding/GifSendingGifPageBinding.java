/*
 * Gives typed access to the ViewPager, the progress RelativeLayout and the TabLayout of the
 * gif_sending_gif_page layout. An instance comes from inflate, which builds the tree from that
 * layout, or from bind, which wraps an existing tree. The data binding library supplies the
 * concrete subclass, whose constructor fills the three final fields. The layout has no variables,
 * so there are no setters.
 */
package com.ixlefen.ikeyboard.chat.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.ixlefen.ikeyboard.chat.messenger.R;
import com.google.android.material.tabs.TabLayout;

public abstract class GifSendingGifPageBinding extends ViewDataBinding {
  @NonNull
  public final ViewPager gifViewPager;

  @NonNull
  public final RelativeLayout progressLayout;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Arguments come in field order: pager, progress layout, tabs. The subclass reads them from
   * slots 3, 1 and 2 of its bindings array.
   */
  protected GifSendingGifPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewPager gifViewPager, RelativeLayout progressLayout, TabLayout tabLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.gifViewPager = gifViewPager;
    this.progressLayout = progressLayout;
    this.tabLayout = tabLayout;
  }

  /**
   * root and attachToRoot follow LayoutInflater: with false, root only supplies layout parameters
   * and the tree is not added to it.
   */
  @NonNull
  public static GifSendingGifPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static GifSendingGifPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<GifSendingGifPageBinding>inflateInternal(inflater, R.layout.gif_sending_gif_page, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the caller attaches getRoot() itself.
   */
  @NonNull
  public static GifSendingGifPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static GifSendingGifPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<GifSendingGifPageBinding>inflateInternal(inflater, R.layout.gif_sending_gif_page, null, false, component);
  }

  /**
   * The view must be a tree inflated from gif_sending_gif_page, since the binding is looked up by
   * that layout id.
   */
  public static GifSendingGifPageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static GifSendingGifPageBinding bind(@NonNull View view, @Nullable Object component) {
    return (GifSendingGifPageBinding)bind(component, view, R.layout.gif_sending_gif_page);
  }
}
