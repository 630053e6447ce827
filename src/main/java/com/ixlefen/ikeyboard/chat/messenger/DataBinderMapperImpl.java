/*
 * Maps layout resource ids to the binding classes that wrap inflated views, and converts between
 * layout tags, layout ids and property names for the AndroidX data binding library. A layout id is
 * first turned into a small internal id from 1 to 21 through INTERNAL_LAYOUT_ID_LOOKUP, and that
 * id selects a switch case. The case checks the root view's tag against the one string expected
 * for that layout, then either builds the matching binding or throws. getLayoutId works in the
 * reverse direction, from tag string to layout id, through InnerLayoutIdLookup, and
 * convertBrIdToString turns the ids declared in BR into names through InnerBrLookup. All tables
 * are static, filled once in static initializers and only read afterwards.
 */
package com.ixlefen.ikeyboard.chat.messenger;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixlefen.ikeyboard.chat.messenger.databinding.ActivityLanguageAddedBindingImpl;
import com.ixlefen.ikeyboard.chat.messenger.databinding.ActivityLanguageChooserBindingImpl;
import com.ixlefen.ikeyboard.chat.messenger.databinding.FragmentDownloadThemeManagePreviewBottomSheetBindingImpl;
import com.ixlefen.ikeyboard.chat.messenger.databinding.FragmentThemeManagePreviewBottomSheetBindingImpl;
import com.ixlefen.ikeyboard.chat.messenger.databinding.GifSearchBindingImpl;
import com.ixlefen.ikeyboard.chat.messenger.databinding.GifSendingGifPageBindingImpl;
import com.ixlefen.ikeyboard.chat.messenger.databinding.GifSendingGifRecyclerviewLayoutBindingImpl;
import com.ixlefen.ikeyboard.chat.messenger.databinding.GifSendingRecentPageBindingImpl;
import com.ixlefen.ikeyboard.chat.messenger.databinding.ViewholderAddedChildBindingImpl;
import com.ixlefen.ikeyboard.chat.messenger.databinding.ViewholderAddedMultiBindingImpl;
import com.ixlefen.ikeyboard.chat.messenger.databinding.ViewholderAddedSingleBindingImpl;
import com.ixlefen.ikeyboard.chat.messenger.databinding.ViewholderCharsetBindingImpl;
import com.ixlefen.ikeyboard.chat.messenger.databinding.ViewholderChooseSingleBindingImpl;
import com.ixlefen.ikeyboard.chat.messenger.databinding.ViewholderCreateCustomThemeBindingImpl;
import com.ixlefen.ikeyboard.chat.messenger.databinding.ViewholderCustomThemeBindingImpl;
import com.ixlefen.ikeyboard.chat.messenger.databinding.ViewholderGifSearchBindingImpl;
import com.ixlefen.ikeyboard.chat.messenger.databinding.ViewholderNativeMediumAdsThemeBindingImpl;
import com.ixlefen.ikeyboard.chat.messenger.databinding.ViewholderNativeSmallAdsThemeBindingImpl;
import com.ixlefen.ikeyboard.chat.messenger.databinding.ViewholderSubtypeSwitchMultiBindingImpl;
import com.ixlefen.ikeyboard.chat.messenger.databinding.ViewholderSubtypeSwitchSingleBindingImpl;
import com.ixlefen.ikeyboard.chat.messenger.databinding.ViewholderThemeBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal ids are numbered from 1 so that 0 stays free to mean "layout not handled", which is
   * what SparseIntArray.get returns for a key it lacks; the values only need to be unique and to
   * match the switch cases in getDataBinder.
   */
  private static final int LAYOUT_ACTIVITYLANGUAGEADDED = 1;

  private static final int LAYOUT_ACTIVITYLANGUAGECHOOSER = 2;

  private static final int LAYOUT_FRAGMENTDOWNLOADTHEMEMANAGEPREVIEWBOTTOMSHEET = 3;

  private static final int LAYOUT_FRAGMENTTHEMEMANAGEPREVIEWBOTTOMSHEET = 4;

  private static final int LAYOUT_GIFSEARCH = 5;

  private static final int LAYOUT_GIFSENDINGGIFPAGE = 6;

  private static final int LAYOUT_GIFSENDINGGIFRECYCLERVIEWLAYOUT = 7;

  private static final int LAYOUT_GIFSENDINGRECENTPAGE = 8;

  private static final int LAYOUT_VIEWHOLDERADDEDCHILD = 9;

  private static final int LAYOUT_VIEWHOLDERADDEDMULTI = 10;

  private static final int LAYOUT_VIEWHOLDERADDEDSINGLE = 11;

  private static final int LAYOUT_VIEWHOLDERCHARSET = 12;

  private static final int LAYOUT_VIEWHOLDERCHOOSESINGLE = 13;

  private static final int LAYOUT_VIEWHOLDERCREATECUSTOMTHEME = 14;

  private static final int LAYOUT_VIEWHOLDERCUSTOMTHEME = 15;

  private static final int LAYOUT_VIEWHOLDERGIFSEARCH = 16;

  private static final int LAYOUT_VIEWHOLDERNATIVEMEDIUMADSTHEME = 17;

  private static final int LAYOUT_VIEWHOLDERNATIVESMALLADSTHEME = 18;

  private static final int LAYOUT_VIEWHOLDERSUBTYPESWITCHMULTI = 19;

  private static final int LAYOUT_VIEWHOLDERSUBTYPESWITCHSINGLE = 20;

  private static final int LAYOUT_VIEWHOLDERTHEME = 21;

  /**
   * Maps each R.layout id to one of the internal ids above and is sized for its 21 entries; it is
   * filled once in the static block and afterwards only read by the two getDataBinder overloads.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(21);

  static {
    // Each put pairs one layout with its internal id; if a layout is left out here, getDataBinder
    // returns null for it even when the switch has a case for it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_language_added, LAYOUT_ACTIVITYLANGUAGEADDED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_language_chooser, LAYOUT_ACTIVITYLANGUAGECHOOSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_download_theme_manage_preview_bottom_sheet, LAYOUT_FRAGMENTDOWNLOADTHEMEMANAGEPREVIEWBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_theme_manage_preview_bottom_sheet, LAYOUT_FRAGMENTTHEMEMANAGEPREVIEWBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.gif_search, LAYOUT_GIFSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.gif_sending_gif_page, LAYOUT_GIFSENDINGGIFPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.gif_sending_gif_recyclerview_layout, LAYOUT_GIFSENDINGGIFRECYCLERVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.gif_sending_recent_page, LAYOUT_GIFSENDINGRECENTPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.viewholder_added_child, LAYOUT_VIEWHOLDERADDEDCHILD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.viewholder_added_multi, LAYOUT_VIEWHOLDERADDEDMULTI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.viewholder_added_single, LAYOUT_VIEWHOLDERADDEDSINGLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.viewholder_charset, LAYOUT_VIEWHOLDERCHARSET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.viewholder_choose_single, LAYOUT_VIEWHOLDERCHOOSESINGLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.viewholder_create_custom_theme, LAYOUT_VIEWHOLDERCREATECUSTOMTHEME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.viewholder_custom_theme, LAYOUT_VIEWHOLDERCUSTOMTHEME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.viewholder_gif_search, LAYOUT_VIEWHOLDERGIFSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.viewholder_native_medium_ads_theme, LAYOUT_VIEWHOLDERNATIVEMEDIUMADSTHEME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.viewholder_native_small_ads_theme, LAYOUT_VIEWHOLDERNATIVESMALLADSTHEME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.viewholder_subtype_switch_multi, LAYOUT_VIEWHOLDERSUBTYPESWITCHMULTI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.viewholder_subtype_switch_single, LAYOUT_VIEWHOLDERSUBTYPESWITCHSINGLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.viewholder_theme, LAYOUT_VIEWHOLDERTHEME);
  }

  /**
   * Builds the binding object for a single root view by following layout id, internal id, switch
   * case, tag check and constructor, in that order. For example, the id of R.layout.gif_search
   * looks up to 5 and reaches the LAYOUT_GIFSEARCH case, which returns a GifSearchBindingImpl only
   * when the view's tag equals "layout/gif_search_0".
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get yields 0 for an unregistered layout id, so such a layout skips the whole
    // block and reaches the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for registered layouts, so the two failures stay distinct: an unknown
      // layout gives null, while a known layout whose view has no tag throws.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case follows one rule: exactly one tag string is accepted, made of "layout/", the
      // layout name and "_0", and any other non-null tag throws IllegalArgumentException naming
      // the layout and the tag received. There is no default branch, but the lookup can only
      // produce ids 1 to 21, and each of them has a case.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYLANGUAGEADDED: {
          // The literal goes on the left of equals, so a tag of any type can be compared without a
          // cast; a tag that is not a String simply fails the match and falls to the throw below.
          if ("layout/activity_language_added_0".equals(tag)) {
            return new ActivityLanguageAddedBindingImpl(component, view);
          }
          // Reached for any non-null tag other than the expected one; the message carries both the
          // layout name and the received tag.
          throw new IllegalArgumentException("The tag for activity_language_added is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLANGUAGECHOOSER: {
          if ("layout/activity_language_chooser_0".equals(tag)) {
            return new ActivityLanguageChooserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_language_chooser is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDOWNLOADTHEMEMANAGEPREVIEWBOTTOMSHEET: {
          if ("layout/fragment_download_theme_manage_preview_bottom_sheet_0".equals(tag)) {
            return new FragmentDownloadThemeManagePreviewBottomSheetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_download_theme_manage_preview_bottom_sheet is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTHEMEMANAGEPREVIEWBOTTOMSHEET: {
          if ("layout/fragment_theme_manage_preview_bottom_sheet_0".equals(tag)) {
            return new FragmentThemeManagePreviewBottomSheetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_theme_manage_preview_bottom_sheet is invalid. Received: " + tag);
        }
        case  LAYOUT_GIFSEARCH: {
          if ("layout/gif_search_0".equals(tag)) {
            return new GifSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for gif_search is invalid. Received: " + tag);
        }
        case  LAYOUT_GIFSENDINGGIFPAGE: {
          if ("layout/gif_sending_gif_page_0".equals(tag)) {
            return new GifSendingGifPageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for gif_sending_gif_page is invalid. Received: " + tag);
        }
        case  LAYOUT_GIFSENDINGGIFRECYCLERVIEWLAYOUT: {
          if ("layout/gif_sending_gif_recyclerview_layout_0".equals(tag)) {
            return new GifSendingGifRecyclerviewLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for gif_sending_gif_recyclerview_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_GIFSENDINGRECENTPAGE: {
          if ("layout/gif_sending_recent_page_0".equals(tag)) {
            return new GifSendingRecentPageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for gif_sending_recent_page is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWHOLDERADDEDCHILD: {
          if ("layout/viewholder_added_child_0".equals(tag)) {
            return new ViewholderAddedChildBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for viewholder_added_child is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWHOLDERADDEDMULTI: {
          if ("layout/viewholder_added_multi_0".equals(tag)) {
            return new ViewholderAddedMultiBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for viewholder_added_multi is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWHOLDERADDEDSINGLE: {
          if ("layout/viewholder_added_single_0".equals(tag)) {
            return new ViewholderAddedSingleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for viewholder_added_single is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWHOLDERCHARSET: {
          if ("layout/viewholder_charset_0".equals(tag)) {
            return new ViewholderCharsetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for viewholder_charset is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWHOLDERCHOOSESINGLE: {
          if ("layout/viewholder_choose_single_0".equals(tag)) {
            return new ViewholderChooseSingleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for viewholder_choose_single is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWHOLDERCREATECUSTOMTHEME: {
          if ("layout/viewholder_create_custom_theme_0".equals(tag)) {
            return new ViewholderCreateCustomThemeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for viewholder_create_custom_theme is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWHOLDERCUSTOMTHEME: {
          if ("layout/viewholder_custom_theme_0".equals(tag)) {
            return new ViewholderCustomThemeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for viewholder_custom_theme is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWHOLDERGIFSEARCH: {
          if ("layout/viewholder_gif_search_0".equals(tag)) {
            return new ViewholderGifSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for viewholder_gif_search is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWHOLDERNATIVEMEDIUMADSTHEME: {
          if ("layout/viewholder_native_medium_ads_theme_0".equals(tag)) {
            return new ViewholderNativeMediumAdsThemeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for viewholder_native_medium_ads_theme is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWHOLDERNATIVESMALLADSTHEME: {
          if ("layout/viewholder_native_small_ads_theme_0".equals(tag)) {
            return new ViewholderNativeSmallAdsThemeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for viewholder_native_small_ads_theme is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWHOLDERSUBTYPESWITCHMULTI: {
          if ("layout/viewholder_subtype_switch_multi_0".equals(tag)) {
            return new ViewholderSubtypeSwitchMultiBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for viewholder_subtype_switch_multi is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWHOLDERSUBTYPESWITCHSINGLE: {
          if ("layout/viewholder_subtype_switch_single_0".equals(tag)) {
            return new ViewholderSubtypeSwitchSingleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for viewholder_subtype_switch_single is invalid. Received: " + tag);
        }
        // Last case, internal id 21, which is the highest value the lookup table can return.
        case  LAYOUT_VIEWHOLDERTHEME: {
          if ("layout/viewholder_theme_0".equals(tag)) {
            return new ViewholderThemeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for viewholder_theme is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP, because every
    // registered id either returns a binding or throws inside its case.
    return null;
  }

  /**
   * Overload for a layout whose root is given as several views. The null or empty check comes
   * first so that views[0] below cannot fail on its index. For a registered layout it still
   * requires a tag on the first view, but every path then ends in null, so this mapper builds no
   * binding from a view array.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // Same translation as in the single-view overload; 0 means the layout is not registered.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is inspected, and a null tag there throws.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Works in the reverse direction, from a root-view tag string to the layout resource id. A null
   * tag returns 0 without touching the map, and an unknown tag also returns 0 because HashMap.get
   * gives null. For example, "layout/viewholder_theme_0" returns R.layout.viewholder_theme.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check guards the unboxing: returning tmpVal directly when it is null would throw
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Looks up the name for an id declared in BR, so 3 gives "item" and 7 gives "viewModel"; an id
   * outside 0 to 7 gives null, since SparseArray.get returns null for missing keys.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Returns a new list on every call, holding one mapper from the androidx baseAdapters package,
   * so that bindings and property ids declared there can also be resolved.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class for the property-name table; its static block runs on first access from
   * convertBrIdToString, so the table is built only when a name is first requested.
   */
  private static class InnerBrLookup {
    /**
     * Keys and names mirror the constants in BR one for one; a property added there needs a
     * matching entry here, or its name resolves to null.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(8);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "customListener");
      sKeys.put(2, "customThemeManageItem");
      sKeys.put(3, "item");
      sKeys.put(4, "listener");
      sKeys.put(5, "position");
      sKeys.put(6, "themeManageItem");
      sKeys.put(7, "viewModel");
    }
  }

  /**
   * Holder for the tag-to-layout table used by getLayoutId; like InnerBrLookup, it is initialized
   * on first use.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Each key is the tag string that getDataBinder accepts for that layout, so the two must
     * change together; it holds 21 entries, one per registered layout.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(21);

    static {
      // The key format is "layout/", then the layout name, then "_0", matching the accepted tag in
      // the corresponding switch case.
      sKeys.put("layout/activity_language_added_0", com.ixlefen.ikeyboard.chat.messenger.R.layout.activity_language_added);
      sKeys.put("layout/activity_language_chooser_0", com.ixlefen.ikeyboard.chat.messenger.R.layout.activity_language_chooser);
      sKeys.put("layout/fragment_download_theme_manage_preview_bottom_sheet_0", com.ixlefen.ikeyboard.chat.messenger.R.layout.fragment_download_theme_manage_preview_bottom_sheet);
      sKeys.put("layout/fragment_theme_manage_preview_bottom_sheet_0", com.ixlefen.ikeyboard.chat.messenger.R.layout.fragment_theme_manage_preview_bottom_sheet);
      sKeys.put("layout/gif_search_0", com.ixlefen.ikeyboard.chat.messenger.R.layout.gif_search);
      sKeys.put("layout/gif_sending_gif_page_0", com.ixlefen.ikeyboard.chat.messenger.R.layout.gif_sending_gif_page);
      sKeys.put("layout/gif_sending_gif_recyclerview_layout_0", com.ixlefen.ikeyboard.chat.messenger.R.layout.gif_sending_gif_recyclerview_layout);
      sKeys.put("layout/gif_sending_recent_page_0", com.ixlefen.ikeyboard.chat.messenger.R.layout.gif_sending_recent_page);
      sKeys.put("layout/viewholder_added_child_0", com.ixlefen.ikeyboard.chat.messenger.R.layout.viewholder_added_child);
      sKeys.put("layout/viewholder_added_multi_0", com.ixlefen.ikeyboard.chat.messenger.R.layout.viewholder_added_multi);
      sKeys.put("layout/viewholder_added_single_0", com.ixlefen.ikeyboard.chat.messenger.R.layout.viewholder_added_single);
      sKeys.put("layout/viewholder_charset_0", com.ixlefen.ikeyboard.chat.messenger.R.layout.viewholder_charset);
      sKeys.put("layout/viewholder_choose_single_0", com.ixlefen.ikeyboard.chat.messenger.R.layout.viewholder_choose_single);
      sKeys.put("layout/viewholder_create_custom_theme_0", com.ixlefen.ikeyboard.chat.messenger.R.layout.viewholder_create_custom_theme);
      sKeys.put("layout/viewholder_custom_theme_0", com.ixlefen.ikeyboard.chat.messenger.R.layout.viewholder_custom_theme);
      sKeys.put("layout/viewholder_gif_search_0", com.ixlefen.ikeyboard.chat.messenger.R.layout.viewholder_gif_search);
      sKeys.put("layout/viewholder_native_medium_ads_theme_0", com.ixlefen.ikeyboard.chat.messenger.R.layout.viewholder_native_medium_ads_theme);
      sKeys.put("layout/viewholder_native_small_ads_theme_0", com.ixlefen.ikeyboard.chat.messenger.R.layout.viewholder_native_small_ads_theme);
      sKeys.put("layout/viewholder_subtype_switch_multi_0", com.ixlefen.ikeyboard.chat.messenger.R.layout.viewholder_subtype_switch_multi);
      sKeys.put("layout/viewholder_subtype_switch_single_0", com.ixlefen.ikeyboard.chat.messenger.R.layout.viewholder_subtype_switch_single);
      sKeys.put("layout/viewholder_theme_0", com.ixlefen.ikeyboard.chat.messenger.R.layout.viewholder_theme);
    }
  }
}
