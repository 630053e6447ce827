/*
 * Drives the CUSTOM tab of ThemeActivity the way a user does: listing saved custom themes, making
 * one from a picked photo through the gallery and AdjustImage steps, previewing and applying one
 * so the input method's keyboard draws it, and deleting one. openCustomTab sets the static
 * CustomThemeFragment.isCustomFragment flag, builds ThemeActivity and lays the custom RecyclerView
 * out at a fixed size so its rows exist at once. openPreviewSheet taps row 1 and returns the
 * bottom sheet found by its tag. Every picture is solid GREEN, so one drawn pixel shows whether
 * the theme's image arrived; waitFor alternates short sleeps with looper idles for work that ends
 * off the main thread.
 */
package com.ixlefen.ikeyboard.chat.messenger.theme.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.ixlefen.ikeyboard.chat.messenger.R;
import com.ixlefen.ikeyboard.chat.messenger.service.ImeHost;
import com.ixlefen.ikeyboard.chat.messenger.theme.activity.ThemeActivity;
import com.ixlefen.ikeyboard.chat.messenger.theme.customize_image.AdjustImage;
import com.zennobex.keyboardview.theme.KeyboardThemeManager;
import com.zennobex.keyboardview.theme.download.DownloadThemeManager;
import com.zennobex.keyboardview.theme.download.api.ThemeListFetcher;
import com.zennobex.keyboardview.theme.custom.CustomTheme;
import com.zennobex.keyboardview.theme.custom.CustomThemeManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import standin.StandInServer;

/** The CUSTOM tab as a user drives it: list, create from a photo, preview and apply, delete. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CustomThemeFragmentTest {
    /**
     * Opaque colour used for every test picture; the assertions compare drawn pixels with it
     * exactly.
     */
    private static final int GREEN = 0xFF2E7D32;

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // YOURS, next to CUSTOM, fetches the app's theme list from it
        StandInServer.start(Uri.parse(context.getString(R.string.server_address)).getPort());
    }

    @Test
    public void customListsCreateTileAndThemeWithItsPicture() throws Exception {
        CustomTheme theme = savedTheme();
        RecyclerView list = openCustomTab();

        // the create tile, the custom theme (before the app's digit-named external RGB theme), the native-ad row last
        assertEquals(0, list.getAdapter().getItemViewType(0));
        assertEquals(2, list.getAdapter().getItemViewType(list.getAdapter().getItemCount() - 1));
        // The picture loads asynchronously, so the centre pixel is polled until it turns green.
        waitFor(() -> pixelOfThemePicture(list) == GREEN);
        screenshot(list.getRootView(), "custom_list");
        // Row 1 shows the saved theme, named by its theme id.
        assertEquals(String.valueOf(theme.getThemeId()),
                ((android.widget.TextView) list.getChildAt(1).findViewById(R.id.viewholder_theme_name_tv)).getText());
    }

    @Test
    public void pickedPhotoBecomesANewThemeInTheList() throws Exception {
        RecyclerView list = openCustomTab();
        int before = list.getAdapter().getItemCount();
        FragmentActivity activity = (FragmentActivity) list.getContext();
        // Granting the permission first makes the tap open the gallery at once instead of asking
        // for permission.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Row 0 is the create tile.
        list.getChildAt(0).findViewById(R.id.viewholder_theme_top_visual).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.intent.getData());
        // Answers the gallery with a file Uri of the generated photo, which makes the fragment
        // start AdjustImage for a result.
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));

        ShadowActivity.IntentForResult adjust = shadowOf(activity).getNextStartedActivityForResult();
        // AdjustImage is built from the intent the fragment sent; pressing Done sets its result,
        // carrying the ImagePath extra.
        AdjustImage adjustImage = Robolectric.buildActivity(AdjustImage.class, adjust.intent).setup().get();
        adjustImage.findViewById(R.id.adjust_image_done).performClick();
        // The JVM keeps the provider's file descriptors closed to Robolectric: the stream of the
        // FileProvider Uri of AdjustImage's file is handed in as the provider would hand it.
        File adjusted = new File(shadowOf(adjustImage).getResultIntent().getStringExtra("ImagePath"));
        shadowOf(context.getContentResolver()).registerInputStreamSupplier(
                FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", adjusted),
                () -> { try { return new FileInputStream(adjusted); } catch (Exception e) { throw new AssertionError(e); } });
        // Hands AdjustImage's own result code and intent back to the fragment, routing the result
        // as the system would.
        shadowOf(activity).receiveResult(adjust.intent, shadowOf(adjustImage).getResultCode(), shadowOf(adjustImage).getResultIntent());

        // Saving the theme finishes after the click returns, so the list is polled for exactly one
        // new row.
        waitFor(() -> list.getAdapter().getItemCount() == before + 1);
        // The newest theme is at index 0 of the manager's list, and it is the theme shown in row
        // 1.
        CustomTheme created = CustomThemeManager.getInstance().getThemes(context).get(0);
        assertTrue(new File(created.getBackgroundFilePath()).isFile());
        assertEquals(String.valueOf(created.getThemeId()),
                ((android.widget.TextView) list.getChildAt(1).findViewById(R.id.viewholder_theme_name_tv)).getText());
        waitFor(() -> pixelOfThemePicture(list) == GREEN);
    }

    @Test
    public void applyMakesItTheKeyboardsTheme() throws Exception {
        CustomTheme theme = savedTheme();
        RecyclerView list = openCustomTab();
        View sheet = openPreviewSheet(list);
        screenshot(sheet.getRootView(), "custom_preview");

        sheet.findViewById(R.id.fragment_theme_manage_preview_apply_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Applying stores the choice: the last used keyboard theme is now the saved theme.
        assertEquals(theme.getThemeId(), KeyboardThemeManager.getInstance().getLastUsedKeyboardTheme(context).getThemeId());
        // The applied row shows its selected indicator.
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.viewholder_theme_radio_button_ib).getVisibility());

        // the input method's keyboard now draws on the theme's green picture
        ImeHost ime = new ImeHost(InputType.TYPE_CLASS_TEXT, 0).start();
        ime.screenshot("target/custom_applied_keyboard.png");
        View keyboard = ime.keyboardView();
        Bitmap bitmap = Bitmap.createBitmap(keyboard.getWidth(), keyboard.getHeight(), Bitmap.Config.ARGB_8888);
        keyboard.draw(new Canvas(bitmap));
        // Pixel (1,1) lies in the keyboard's background, which is drawn from the green picture.
        assertEquals(GREEN, bitmap.getPixel(1, 1));
    }

    @Test
    public void deleteRemovesItFromDiskAndList() throws Exception {
        CustomTheme theme = savedTheme();
        RecyclerView list = openCustomTab();
        FragmentActivity activity = (FragmentActivity) list.getContext();
        int before = list.getAdapter().getItemCount();
        View sheet = openPreviewSheet(list);

        sheet.findViewById(R.id.fragment_theme_manage_preview_delete_button).performClick();
        // The theme's folder is gone right after the click, before the screen reloads.
        assertFalse(new File(theme.getThemeDirPath()).exists());
        // the screen reloads on CUSTOM after a short wait
        waitFor(activity::isFinishing);
        // The finishing activity has started its replacement, and building from that intent
        // reopens the screen, now one row shorter.
        Intent reload = shadowOf(activity).getNextStartedActivity();
        ThemeActivity reloaded = Robolectric.buildActivity(ThemeActivity.class, reload).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before - 1, customList(reloaded).getAdapter().getItemCount());
    }

    @Test
    public void deleteOnTheBuiltInExternalThemeChangesNothing() throws Exception {
        RecyclerView list = openCustomTab();
        // With no custom theme saved, row 1 is the app's external theme, whose shown name is its
        // id.
        assertEquals("111111111", ((android.widget.TextView) list.getChildAt(1).findViewById(R.id.viewholder_theme_name_tv)).getText());
        View sheet = openPreviewSheet(list);

        sheet.findViewById(R.id.fragment_theme_manage_preview_delete_button).performClick();
        // After the delete, the keyboard theme manager still returns that theme under the same id.
        assertEquals(111111111, KeyboardThemeManager.getInstance().getKeyboardTheme(context, 111111111).getThemeId());
        waitFor(((FragmentActivity) list.getContext())::isFinishing); // the screen reloads, as after any delete
    }

    @Test
    public void allowInThePermissionRequestOpensTheGallery() throws Exception {
        RecyclerView list = openCustomTab();
        FragmentActivity activity = (FragmentActivity) list.getContext();

        list.getChildAt(0).findViewById(R.id.viewholder_theme_top_visual).performClick();
        // Without an earlier grant, the tap requests the storage permission instead of opening the
        // gallery.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // the user taps Allow
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Calls the activity's permission callback directly with a granted result, standing for
        // the system dialog.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Intent.ACTION_PICK, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void resumeFetchesTheThemeDataAgain() throws Exception {
        // Sets the static flag so the screen opens on the CUSTOM tab.
        CustomThemeFragment.isCustomFragment = true;
        ActivityController<ThemeActivity> screen = Robolectric.buildActivity(ThemeActivity.class).setup().visible();
        DownloadThemeManager manager = DownloadThemeManager.getInstance();
        AtomicInteger fetches = new AtomicInteger();
        // The listener takes the place of the real fetcher and only counts calls, returning null.
        manager.setDownloadThemeDataListener(() -> { fetches.incrementAndGet(); return null; });
        manager.setFetchDownloadThemeDataDuration(0); // the data of a moment ago is already old
        try {
            // Pausing and then resuming, as when the user leaves and comes back, must lead to a
            // fetch.
            screen.pause().resume();
            waitFor(() -> fetches.get() > 0);
        } finally {
            // The finally block restores the listener and duration even if the wait fails, because
            // the manager is a singleton that later tests share.
            manager.setDownloadThemeDataListener(new ThemeListFetcher());
            manager.setFetchDownloadThemeDataDuration(-1);
        }
    }

    private View openPreviewSheet(RecyclerView list) {
        // Row 1 is the first theme after the create tile; its sheet is then looked up by the
        // fragment tag.
        list.getChildAt(1).findViewById(R.id.viewholder_theme_top_visual).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment sheet = ((FragmentActivity) list.getContext()).getSupportFragmentManager()
                .findFragmentByTag("ThemeManagerBottomSheetFragment");
        return sheet.getView();
    }

    private RecyclerView openCustomTab() {
        CustomThemeFragment.isCustomFragment = true;
        ThemeActivity activity = Robolectric.buildActivity(ThemeActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return customList(activity);
    }

    /**
     * Finds the CustomThemeFragment among the activity's fragments and forces a measure and a
     * layout of its list at 720 by 1280 px, the 360 by 640 dp screen at xhdpi's factor of 2, so
     * getChildAt returns rows without waiting for a frame; throws an AssertionError when the tab
     * is absent.
     */
    private static RecyclerView customList(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CustomThemeFragment) {
                RecyclerView list = fragment.getView().findViewById(R.id.activity_keyboard_theme_manage_rv);
                list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 720, 1280);
                return list;
            }
        }
        throw new AssertionError("no CUSTOM tab");
    }

    /** A custom theme made as the app makes one, with a green picture. */
    private CustomTheme savedTheme() throws Exception {
        Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        picture.eraseColor(GREEN);
        // createTheme returns a pair; each theme gets the green background written to its path and
        // is registered, and the first one is returned.
        CustomTheme[] pair = CustomTheme.createTheme(context);
        for (CustomTheme theme : pair) {
            try (FileOutputStream out = new FileOutputStream(theme.getBackgroundFilePath())) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            CustomThemeManager.getInstance().onThemeAdded(theme);
        }
        return pair[0];
    }

    /**
     * An 800 by 600 green PNG in the cache directory, which the gallery result points at.
     */
    private File photo() throws Exception {
        Bitmap picture = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        picture.eraseColor(GREEN);
        File file = new File(context.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Draws row 1's picture into a bitmap of the view's size and reads its centre pixel; a 120 by
     * 80 view, for example, is read at (60, 40).
     */
    private static int pixelOfThemePicture(RecyclerView list) {
        View picture = list.getChildAt(1).findViewById(R.id.viewholder_theme_iv);
        Bitmap bitmap = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
        picture.draw(new Canvas(bitmap));
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /**
     * Checks up to 200 times, with a 20 ms sleep and a looper drain between checks, about four
     * seconds in all, then asserts the condition once more so that a timeout fails the test.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Draws the root once into a bitmap of its size and writes a PNG under target/screens,
     * creating the folder when needed.
     */
    private static void screenshot(View root, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
