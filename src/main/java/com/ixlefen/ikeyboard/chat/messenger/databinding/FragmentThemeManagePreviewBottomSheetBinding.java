/*
 * Holds typed references to the views of the fragment_theme_manage_preview_bottom_sheet layout, so
 * callers reach them as fields instead of looking them up by id. Callers get an instance in one of
 * two ways. inflate builds the view tree from that layout resource, and bind wraps a tree that
 * already exists. Both paths end in the data binding library, which picks the concrete subclass
 * for this layout id. The constructor only stores the views it receives, so each field is final
 * and set once; the layout declares no variables, so there are no setters.
 */
package com.ixlefen.ikeyboard.chat.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixlefen.ikeyboard.chat.messenger.R;

public abstract class FragmentThemeManagePreviewBottomSheetBinding
    extends ViewDataBinding {
  /**
   * Each view field is filled by the subclass from a slot of its bindings array, with a cast to
   * the type declared here. If the layout changes a view's class without this type changing too,
   * that cast throws ClassCastException while the binding is built.
   */
  @NonNull
  public final RelativeLayout adView;

  @NonNull
  public final RelativeLayout fragmentThemeManageCardViewContainer;

  @NonNull
  public final Button fragmentThemeManagePreviewApplyButton;

  @NonNull
  public final ImageButton fragmentThemeManagePreviewCloseButton;

  @NonNull
  public final RelativeLayout fragmentThemeManagePreviewContainer;

  @NonNull
  public final Switch fragmentThemeManagePreviewDarkModeSwitch;

  @NonNull
  public final RelativeLayout fragmentThemeManagePreviewDarkModeSwitchLayout;

  @NonNull
  public final TextView fragmentThemeManagePreviewDarkModeTv;

  @NonNull
  public final ImageButton fragmentThemeManagePreviewDeleteButton;

  @NonNull
  public final Switch fragmentThemeManagePreviewKeyBorderShownSwitch;

  @NonNull
  public final RelativeLayout fragmentThemeManagePreviewShowKeyBoardLayout;

  @NonNull
  public final TextView fragmentThemeManagePreviewShowKeyBoardTv;

  @NonNull
  public final ImageView fragmentThemeManagePreviewStroke;

  /**
   * _localFieldCount is the number of observable fields the binding tracks; the subclass passes 0
   * because this layout observes none. The views arrive in field order, not in the slot order the
   * subclass uses.
   */
  protected FragmentThemeManagePreviewBottomSheetBinding(Object _bindingComponent,
      View _root, int _localFieldCount, RelativeLayout adView,
      RelativeLayout fragmentThemeManageCardViewContainer,
      Button fragmentThemeManagePreviewApplyButton,
      ImageButton fragmentThemeManagePreviewCloseButton,
      RelativeLayout fragmentThemeManagePreviewContainer,
      Switch fragmentThemeManagePreviewDarkModeSwitch,
      RelativeLayout fragmentThemeManagePreviewDarkModeSwitchLayout,
      TextView fragmentThemeManagePreviewDarkModeTv,
      ImageButton fragmentThemeManagePreviewDeleteButton,
      Switch fragmentThemeManagePreviewKeyBorderShownSwitch,
      RelativeLayout fragmentThemeManagePreviewShowKeyBoardLayout,
      TextView fragmentThemeManagePreviewShowKeyBoardTv,
      ImageView fragmentThemeManagePreviewStroke) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adView = adView;
    this.fragmentThemeManageCardViewContainer = fragmentThemeManageCardViewContainer;
    this.fragmentThemeManagePreviewApplyButton = fragmentThemeManagePreviewApplyButton;
    this.fragmentThemeManagePreviewCloseButton = fragmentThemeManagePreviewCloseButton;
    this.fragmentThemeManagePreviewContainer = fragmentThemeManagePreviewContainer;
    this.fragmentThemeManagePreviewDarkModeSwitch = fragmentThemeManagePreviewDarkModeSwitch;
    this.fragmentThemeManagePreviewDarkModeSwitchLayout = fragmentThemeManagePreviewDarkModeSwitchLayout;
    this.fragmentThemeManagePreviewDarkModeTv = fragmentThemeManagePreviewDarkModeTv;
    this.fragmentThemeManagePreviewDeleteButton = fragmentThemeManagePreviewDeleteButton;
    this.fragmentThemeManagePreviewKeyBorderShownSwitch = fragmentThemeManagePreviewKeyBorderShownSwitch;
    this.fragmentThemeManagePreviewShowKeyBoardLayout = fragmentThemeManagePreviewShowKeyBoardLayout;
    this.fragmentThemeManagePreviewShowKeyBoardTv = fragmentThemeManagePreviewShowKeyBoardTv;
    this.fragmentThemeManagePreviewStroke = fragmentThemeManagePreviewStroke;
  }

  /**
   * With attachToRoot true the new tree is added to root; with false, root only supplies layout
   * parameters, following LayoutInflater's rules. The default component is null unless the app has
   * set one through DataBindingUtil.
   */
  @NonNull
  public static FragmentThemeManagePreviewBottomSheetBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static FragmentThemeManagePreviewBottomSheetBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // inflateInternal inflates this layout through DataBindingUtil and returns the binding the
    // library maps to that layout id, typed as this class.
    return ViewDataBinding.<FragmentThemeManagePreviewBottomSheetBinding>inflateInternal(inflater, R.layout.fragment_theme_manage_preview_bottom_sheet, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the tree gets no container layout parameters and is not attached;
   * the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static FragmentThemeManagePreviewBottomSheetBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static FragmentThemeManagePreviewBottomSheetBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentThemeManagePreviewBottomSheetBinding>inflateInternal(inflater, R.layout.fragment_theme_manage_preview_bottom_sheet, null, false, component);
  }

  /**
   * Wraps a view tree that was already inflated instead of inflating a new one. The view must come
   * from fragment_theme_manage_preview_bottom_sheet, because the library looks up the binding by
   * that layout id.
   */
  public static FragmentThemeManagePreviewBottomSheetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static FragmentThemeManagePreviewBottomSheetBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds because the library returns the binding registered for this layout id, which
    // is the subclass of this type.
    return (FragmentThemeManagePreviewBottomSheetBinding)bind(component, view, R.layout.fragment_theme_manage_preview_bottom_sheet);
  }
}
