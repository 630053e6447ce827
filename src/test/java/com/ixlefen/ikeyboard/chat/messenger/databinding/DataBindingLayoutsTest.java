/*
 * Checks the app's data-binding layouts under Robolectric. Each listed layout must inflate into
 * its exact generated Impl class, register that binding on its root and fill every public View
 * field. It must also bind a view that was inflated without data binding. The other tests set
 * variables on single bindings and run executePendingBindings. They then check that item names
 * reach text views and that clicks and typed text reach listeners or the view model. Listener
 * calls are captured by a dynamic proxy into a list, which each test compares with the exact calls
 * it expects.
 */
package com.ixlefen.ikeyboard.chat.messenger.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import org.robolectric.RuntimeEnvironment;

import com.ixlefen.ikeyboard.chat.messenger.R;
import com.ixlefen.ikeyboard.chat.messenger.gifsending.search.GifSearchViewModel;
import com.ixlefen.ikeyboard.chat.messenger.theme.adapter.CustomThemeManageAdapter;
import com.ixlefen.ikeyboard.chat.messenger.theme.adapter.ThemeManageAdapter;
import com.ixlefen.ikeyboard.chat.messenger.theme.theme_manger.CustomThemeManageItem;
import com.ixlefen.ikeyboard.chat.messenger.theme.theme_manger.ThemeManageItem;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataBindingLayoutsTest {

    /**
     * The application is wrapped in a MaterialComponents theme so that layouts needing such a
     * theme can inflate. JUnit creates one test object per method, so every test starts with a
     * fresh calls list.
     */
    private final LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(
            RuntimeEnvironment.getApplication(), R.style.Theme_MaterialComponents_Light_NoActionBar));
    /** Calls a listener got, as "method [args]". */
    private final List<String> calls = new ArrayList<>();

    /**
     * The proxy appends the method name and Arrays.toString of its arguments, e.g. "onItemClick
     * [view, item, 3]". A method without arguments gets a null args array and so is recorded as
     * "name null". The handler returns the boolean from List.add, which suits the void listener
     * methods used here.
     */
    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> calls.add(method.getName() + " " + Arrays.toString(args)));
    }

    @Test
    public void everyMappedLayoutInflatesAndBindsIntoItsBindingWithAllItsViews() throws Exception {
        // Each row pairs a layout resource with the binding class expected for it; a data-binding
        // layout is covered only if it has a row here.
        Object[][] layouts = {
                {R.layout.activity_language_added, ActivityLanguageAddedBindingImpl.class},
                {R.layout.activity_language_chooser, ActivityLanguageChooserBindingImpl.class},
                {R.layout.fragment_download_theme_manage_preview_bottom_sheet, FragmentDownloadThemeManagePreviewBottomSheetBindingImpl.class},
                {R.layout.fragment_theme_manage_preview_bottom_sheet, FragmentThemeManagePreviewBottomSheetBindingImpl.class},
                {R.layout.gif_search, GifSearchBindingImpl.class},
                {R.layout.gif_sending_gif_page, GifSendingGifPageBindingImpl.class},
                {R.layout.gif_sending_gif_recyclerview_layout, GifSendingGifRecyclerviewLayoutBindingImpl.class},
                {R.layout.gif_sending_recent_page, GifSendingRecentPageBindingImpl.class},
                {R.layout.viewholder_added_child, ViewholderAddedChildBindingImpl.class},
                {R.layout.viewholder_added_multi, ViewholderAddedMultiBindingImpl.class},
                {R.layout.viewholder_added_single, ViewholderAddedSingleBindingImpl.class},
                {R.layout.viewholder_charset, ViewholderCharsetBindingImpl.class},
                {R.layout.viewholder_choose_single, ViewholderChooseSingleBindingImpl.class},
                {R.layout.viewholder_create_custom_theme, ViewholderCreateCustomThemeBindingImpl.class},
                {R.layout.viewholder_custom_theme, ViewholderCustomThemeBindingImpl.class},
                {R.layout.viewholder_gif_search, ViewholderGifSearchBindingImpl.class},
                {R.layout.viewholder_native_medium_ads_theme, ViewholderNativeMediumAdsThemeBindingImpl.class},
                {R.layout.viewholder_native_small_ads_theme, ViewholderNativeSmallAdsThemeBindingImpl.class},
                {R.layout.viewholder_subtype_switch_multi, ViewholderSubtypeSwitchMultiBindingImpl.class},
                {R.layout.viewholder_subtype_switch_single, ViewholderSubtypeSwitchSingleBindingImpl.class},
                {R.layout.viewholder_theme, ViewholderThemeBindingImpl.class},
        };
        // One parent serves every layout; with attachToParent false it only supplies layout params
        // and never holds the children.
        FrameLayout parent = new FrameLayout(inflater.getContext());
        for (Object[] layout : layouts) {
            int id = (Integer) layout[0];
            ViewDataBinding inflated = DataBindingUtil.inflate(inflater, id, parent, false);
            // assertSame on the classes demands the exact Impl class, not a subclass or another
            // variant.
            assertSame(layout[1], inflated.getClass());
            // getBinding reads the binding stored on the root, so this proves that inflate
            // registered the binding on the view it returned.
            assertSame(inflated, DataBindingUtil.getBinding(inflated.getRoot()));
            // getFields on the generated abstract class lists its public fields, inherited ones
            // included. Every View-typed field must be non-null, and the field name serves as the
            // failure message.
            for (Field field : inflated.getClass().getSuperclass().getFields()) {
                if (View.class.isAssignableFrom(field.getType())) {
                    assertNotNull(field.getName(), field.get(inflated));
                }
            }
            // a view inflated without data binding is bound afterwards (each binding's bind)
            View plain = inflater.inflate(id, parent, false);
            // bind must recognise the layout from the plain view alone, pick the same Impl class
            // and keep that view as root instead of inflating anew.
            ViewDataBinding bound = DataBindingUtil.bind(plain);
            assertSame(layout[1], bound.getClass());
            assertSame(plain, bound.getRoot());
        }
        // the bindings' own inflate goes the same way
        ViewholderNativeMediumAdsThemeBinding ads = ViewholderNativeMediumAdsThemeBinding.inflate(inflater, parent, false);
        assertEquals(R.id.my_template, ads.myTemplate.getId());
    }

    @Test
    public void themeRowShowsItsItemName() {
        ViewholderThemeBinding binding = ViewholderThemeBinding.inflate(inflater);
        binding.setThemeManageItem(new ThemeManageItem("Ocean", 0, null));
        // Bound values reach the views only once executePendingBindings runs the pending work
        // synchronously.
        binding.executePendingBindings();
        assertEquals("Ocean", binding.viewholderThemeNameTv.getText().toString());
    }

    @Test
    public void themeRowPictureClickReachesOnItemClick() {
        ViewholderThemeBinding binding = ViewholderThemeBinding.inflate(inflater);
        ThemeManageItem item = new ThemeManageItem("Ocean", 1, null);
        binding.setThemeManageItem(item);
        binding.setPosition(3);
        // The expected string is built from the same view, item and position objects, so their
        // toString forms match the recorded arguments exactly.
        binding.setListener(recorder(ThemeManageAdapter.Listener.class));
        binding.executePendingBindings();
        binding.viewholderThemeTopVisual.performClick();
        assertEquals(Arrays.asList("onItemClick [" + binding.viewholderThemeTopVisual + ", " + item + ", 3]"), calls);
    }

    @Test
    public void createCustomThemeTileShowsItsItemNameAndItsPictureClickCreates() {
        ViewholderCreateCustomThemeBinding binding = ViewholderCreateCustomThemeBinding.inflate(inflater);
        binding.setCustomThemeManageItem(new CustomThemeManageItem("", "12", 12, 0));
        binding.setCustomListener(recorder(CustomThemeManageAdapter.ListenerCustomTheme.class));
        binding.executePendingBindings();
        assertEquals("12", binding.viewholderThemeNameTv.getText().toString());
        binding.viewholderThemeTopVisual.performClick();
        // onCreateCustonTheme takes no arguments, so the proxy records "null" as its args, and
        // exactly one call must arrive.
        assertEquals(Arrays.asList("onCreateCustonTheme null"), calls);
    }

    @Test
    public void customThemeRowPictureClickReachesOnCustomItemClick() {
        ViewholderCustomThemeBinding binding = ViewholderCustomThemeBinding.inflate(inflater);
        CustomThemeManageItem item = new CustomThemeManageItem("", "7", 7, 0);
        binding.setCustomThemeManageItem(item);
        binding.setPosition(2);
        binding.setCustomListener(recorder(CustomThemeManageAdapter.ListenerCustomTheme.class));
        binding.executePendingBindings();
        assertEquals("7", binding.viewholderThemeNameTv.getText().toString());
        binding.viewholderThemeTopVisual.performClick();
        // The position 2 set above must travel through the binding into the listener call,
        // together with the clicked view and the bound item.
        assertEquals(Arrays.asList("onCustomItemClick [" + binding.viewholderThemeTopVisual + ", " + item + ", 2]"), calls);
    }

    @Test
    public void textTypedInGifSearchReachesTheViewModel() {
        GifSearchBinding binding = GifSearchBinding.inflate(inflater);
        GifSearchViewModel viewModel = new GifSearchViewModel();
        binding.setViewModel(viewModel);
        binding.executePendingBindings();
        // Only setText follows, with no executePendingBindings, so the binding's own listener on
        // the text must carry the keyword into the view model.
        binding.gifSearchEditText.setText("cats");
        assertEquals("cats", viewModel.getSearchKeyword().getValue().toString());
    }
}
