/*
 * Drives the YOURS tab against the local theme server on port 18765, hosted alone by ThemeHost or
 * inside ThemeActivity. It covers the list of the built-in theme plus the server's themes with an
 * ad row at position 2, downloads started by closing the house ad dialog, the preview sheet,
 * applying, dark mode, offline taps and an app restart. setUp empties the static theme list,
 * deletes downloaded theme folders and grants storage permission. tearDown drops every external
 * theme except id 111111111. row, download, theme and openPreview all build on waitFor, which
 * mixes real sleeps with looper time so that network and unzip work can end.
 */
package com.ixlefen.ikeyboard.chat.messenger.theme.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.InputType;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlefen.ikeyboard.chat.messenger.R;
import com.ixlefen.ikeyboard.chat.messenger.service.ImeHost;
import com.ixlefen.ikeyboard.chat.messenger.theme.activity.ThemeActivity;
import com.ixlefen.ikeyboard.chat.messenger.theme.provider.DownloadTheme;
import com.ixlefen.ikeyboard.chat.messenger.utils.AdManager;
import com.ixlefen.ikeyboard.chat.messenger.utils.Application;
import com.ixlefen.ikeyboard.chat.messenger.utils.FileUtils;
import com.zennobex.keyboardview.theme.KeyboardThemeManager;
import com.zennobex.keyboardview.theme.external.ExternalThemeManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** The YOURS tab as a user drives it: the list, a download through the ad gate, preview and apply. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class YourThemeFragmentTest {
    /**
     * Set by openYours or by the test itself; tearDown passes it to the external theme manager.
     */
    private AppCompatActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        StandInServer.start(18765);
        YourThemeFragment.mDownloadThemeListMian = new ArrayList<>();
        // Deletes the folders that earlier downloads unpacked, so each test starts with nothing
        // downloaded.
        com.zennobex.common.utils.FileUtils.deleteDir(new File(Environment.getDataDirectory(),
                "data/" + Application.instance.getPackageName() + "/files/theme"));
        shadowOf(Application.instance).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The keyboard's external themes outlive a test: drop the downloaded ones. */
    @After
    public void tearDown() {
        // Keeps only id 111111111, the entry that the list shows first.
        ExternalThemeManager.getInstance().getThemes(activity).removeIf(theme -> theme.getThemeId() != 111111111);
    }

    private void openYours() {
        // ThemeHost holds only the YOURS fragment, so the list is found directly on the activity.
        activity = Robolectric.buildActivity(ThemeHost.class).setup().visible().get();
        list = activity.findViewById(R.id.activity_keyboard_theme_manage_rv);
    }

    /** Hosts the YOURS page as the theme screen's pager does. */
    public static class ThemeHost extends AppCompatActivity {
        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            setTheme(R.style.AppTheme_NoActionBar);
            super.onCreate(savedInstanceState);
            // The AdManager is made first; the fragment is then committed synchronously, so its
            // views exist when setup returns.
            new AdManager(this);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new YourThemeFragment()).commitNow();
        }
    }

    /**
     * Up to 200 rounds of a 25 ms sleep plus 25 ms of looper time, about five seconds, followed by
     * a final assertion.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        assertTrue(done.getAsBoolean());
    }

    private View row(int position) throws InterruptedException {
        // Waits until no layout is pending and a holder exists for that adapter position, since
        // before that the holder may be null.
        waitFor(() -> !list.isLayoutRequested() && list.findViewHolderForAdapterPosition(position) != null);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder.itemView;
    }

    /** Taps a theme waiting for its download; closing the house ad (no rewarded video) starts it. */
    private void download(int position) throws InterruptedException {
        row(position).findViewById(R.id.viewholder_theme).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.closeAd).performClick();
        waitFor(() -> theme(position).getStatus() == 0);
    }

    /** The theme a row shows: the rows after the ad row (row 2) show the list one index back. */
    private static DownloadTheme theme(int row) {
        // Row 3 reads list index 2 and row 5 reads index 4; rows 0 and 1 read their own index.
        return YourThemeFragment.mDownloadThemeListMian.get(row > 2 ? row - 1 : row);
    }

    /** Taps a downloaded theme and waits for its preview sheet. */
    private DialogFragment openPreview(int position) throws InterruptedException {
        row(position).findViewById(R.id.viewholder_theme).performClick();
        // The sheet is first added and only later gets its view, so both steps are waited for
        // before the caller reads it.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("ThemeManagerBottomSheetFragment") != null);
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ThemeManagerBottomSheetFragment");
        waitFor(() -> sheet.getView() != null);
        return sheet;
    }

    /**
     * Draws the view into a bitmap of its size and reads the pixel at (1,1).
     */
    private static int topLeftPixel(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(1, 1);
    }

    private static boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Draws twice, the cross-fades of the covers started by the first drawing and ended by the second. */
    private static void screenshot(View view, String path) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void yoursListsTheBuiltInThemeThenTheServersThemes() throws Exception {
        openYours();
        // Six items: the five list entries plus the ad row.
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        assertEquals(111111111, YourThemeFragment.mDownloadThemeListMian.get(0).getId());
        assertEquals("Forest", YourThemeFragment.mDownloadThemeListMian.get(1).getThemeName());
        assertEquals("Ocean Dark", YourThemeFragment.mDownloadThemeListMian.get(4).getThemeName());
        // Row 2 is the ad row; its first child is the my_template view.
        assertEquals(R.id.my_template, ((ViewGroup) row(2)).getChildAt(0).getId());
        assertTrue("the built-in theme is selected", shown(row(0), R.id.viewholder_theme_radio_button_ib));
        assertTrue("a server theme waits for its download", shown(row(1), R.id.viewholder_theme_download_button));
        // the covers arrive through Glide (cover URLs on the stand-in server, the built-in one from its drawable)
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        screenshot(activity.getWindow().getDecorView(), "target/yours_list.png");
    }

    @Test
    public void theThirdThemeHasItsRowAfterTheAdRow() throws Exception {
        openYours();
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        // Row 3 comes after the ad row, so it shows list index 2.
        download(3);
        assertEquals("Forest Dark", theme(3).getThemeName());
        // A downloaded theme that is not applied shows viewholder_theme_radio_button, not the _ib
        // indicator that the applied row shows.
        assertTrue(shown(row(3), R.id.viewholder_theme_radio_button));
    }

    @Test
    public void tapDownloadsThemeThenPreviewAndApplyMakeItTheKeyboardTheme() throws Exception {
        openYours();
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        row(1).findViewById(R.id.viewholder_theme).performClick();
        // no rewarded video loaded (no fill): the house ad dialog; closing it starts the download
        Dialog houseAd = ShadowDialog.getLatestDialog();
        houseAd.findViewById(R.id.closeAd).performClick();
        waitFor(() -> YourThemeFragment.mDownloadThemeListMian.get(1).getStatus() == 0);
        // Theme id 100 unpacks into files/theme/100 under the app's data directory, with a data
        // file inside.
        File folder = new File(Environment.getDataDirectory(), "data/" + activity.getPackageName() + "/files/theme/100");
        assertTrue(new File(folder, "data").isFile());
        assertTrue(shown(row(1), R.id.viewholder_theme_radio_button));
        // After this download, the stored download data holds two entries.
        assertEquals(2, Application.GetDownloaThemeJsonData().size());

        row(1).findViewById(R.id.viewholder_theme).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("ThemeManagerBottomSheetFragment") != null);
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ThemeManagerBottomSheetFragment");
        waitFor(() -> sheet.getView() != null);
        ViewGroup preview = sheet.getView().findViewById(R.id.fragment_theme_manage_preview_container);
        // The container holds exactly one preview view.
        assertEquals(1, preview.getChildCount());
        screenshot(sheet.getDialog().getWindow().getDecorView(), "target/yours_preview.png");
        sheet.getView().findViewById(R.id.fragment_theme_manage_preview_apply_button).performClick();
        waitFor(() -> !sheet.isAdded());
        // Applying records id 100 both as the app's last keyboard and in the keyboard theme
        // manager.
        assertEquals(100, Application.GetLastKeyboard());
        assertEquals(100, KeyboardThemeManager.getInstance().getLastUsedKeyboardTheme(activity).getThemeId());
        assertTrue(shown(row(1), R.id.viewholder_theme_radio_button_ib));
        // The built-in row's indicator is hidden, so only one row shows as applied.
        assertTrue(!shown(row(0), R.id.viewholder_theme_radio_button_ib));

        // the input method's keyboard now draws in the theme: its background is the folder's colour
        ImeHost ime = new ImeHost(InputType.TYPE_CLASS_TEXT, 0).start();
        ime.screenshot("target/yours_applied_keyboard.png");
        View keyboard = ime.keyboardView();
        Bitmap bitmap = Bitmap.createBitmap(keyboard.getWidth(), keyboard.getHeight(), Bitmap.Config.ARGB_8888);
        keyboard.draw(new Canvas(bitmap));
        assertEquals(0xFFC8E6C9, bitmap.getPixel(1, 1));
    }

    @Test
    public void downloadEndingAfterTheScreenClosedIsStored() throws Exception {
        ActivityController<ThemeHost> screen = Robolectric.buildActivity(ThemeHost.class).setup().visible();
        activity = screen.get();
        list = activity.findViewById(R.id.activity_keyboard_theme_manage_rv);
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        row(1).findViewById(R.id.viewholder_theme).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.closeAd).performClick();
        // The screen is torn down right after the download starts; the download still stores its
        // entry afterwards.
        screen.pause().stop().destroy();
        waitFor(() -> Application.GetDownloaThemeJsonData().size() == 2);
    }

    @Test
    public void appStartsAgainAfterDownloadsWithBothStillApplicable() throws Exception {
        openYours();
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        download(1);
        download(4);

        // the app starts again: the keyboard's external themes went with the old process, the
        // Application registers the downloaded folders again
        ExternalThemeManager.getInstance().getThemes(activity).removeIf(theme -> theme.getThemeId() != 111111111);
        YourThemeFragment.mDownloadThemeListMian = new ArrayList<>();
        // addDownloadedThemes registers the folders on disk with the keyboard again.
        FileUtils.addDownloadedThemes(Application.instance);
        activity = Robolectric.buildActivity(ThemeActivity.class).setup().visible().get();
        // ThemeActivity holds both tabs, so the YOURS list is reached through its fragment.
        list = activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof YourThemeFragment)
                .findFirst().get().getView().findViewById(R.id.activity_keyboard_theme_manage_rv);
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        screenshot(activity.getWindow().getDecorView(), "target/theme_screen_after_downloads.png");
        // Applies each downloaded theme in turn; each one must become the last used theme.
        for (int position : new int[]{1, 4}) {
            DialogFragment sheet = openPreview(position);
            sheet.getView().findViewById(R.id.fragment_theme_manage_preview_apply_button).performClick();
            waitFor(() -> !sheet.isAdded());
            int id = theme(position).getId();
            assertEquals(id, KeyboardThemeManager.getInstance().getLastUsedKeyboardTheme(activity).getThemeId());
        }
    }

    @Test
    public void folderOfADownloadThatNeverReportedIsStoredWhenTheListLoads() throws Exception {
        // the app ended between the unzip and the download's end: the theme's folder, no stored entry
        File zip = new File(Application.instance.getCacheDir(), "forest.zip");
        // Fetches the zip from the local server and unpacks it into folder 100 directly, so no
        // download entry is ever stored.
        Files.copy(new URL(Application.instance.getString(R.string.server_address) + "theme/package/forest/light.zip").openStream(),
                zip.toPath(), StandardCopyOption.REPLACE_EXISTING);
        File folder = new File(Environment.getDataDirectory(), "data/" + Application.instance.getPackageName() + "/files/theme/100");
        folder.mkdirs();
        com.zennobex.common.utils.FileUtils.unzip(zip.getPath(), folder.getPath());
        openYours();
        waitFor(() -> list.getAdapter().getItemCount() == 6);

        // After the folder is registered, the row opens a preview instead of starting a download.
        FileUtils.addDownloadedThemes(Application.instance); // as the next start does
        DialogFragment sheet = openPreview(1);
        sheet.getView().findViewById(R.id.fragment_theme_manage_preview_apply_button).performClick();
        assertEquals(100, KeyboardThemeManager.getInstance().getLastUsedKeyboardTheme(activity).getThemeId());
    }

    @Test
    public void darkModeShowsAndAppliesTheDownloadedDarkTheme() throws Exception {
        openYours();
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        download(4);
        // Rows 4 and 5 are both downloaded before the preview, so the dark switch has a downloaded
        // theme to show.
        download(5);
        DialogFragment sheet = openPreview(4);
        sheet.getView().findViewById(R.id.fragment_theme_manage_preview_dark_mode_switch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup preview = sheet.getView().findViewById(R.id.fragment_theme_manage_preview_container);
        screenshot(sheet.getDialog().getWindow().getDecorView(), "target/yours_preview_dark.png");
        // The same dark colour is checked here in the preview and later in the keyboard.
        assertEquals(0xFF0D1B2A, topLeftPixel(preview.getChildAt(0)));

        sheet.getView().findViewById(R.id.fragment_theme_manage_preview_apply_button).performClick();
        waitFor(() -> !sheet.isAdded());
        ImeHost ime = new ImeHost(InputType.TYPE_CLASS_TEXT, 0).start();
        assertEquals(0xFF0D1B2A, topLeftPixel(ime.keyboardView()));
    }

    @Test
    public void offlineTapShowsNetworkUnavailable() throws Exception {
        openYours();
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app treat the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        row(1).findViewById(R.id.viewholder_theme).performClick();
        assertEquals("Network unavailable.", ShadowToast.getTextOfLatestToast());
        // The row still waits for its download.
        assertTrue(shown(row(1), R.id.viewholder_theme_download_button));
    }

    @Test
    public void openingAgainAfterAnOfflineStartListsEachThemeOnce() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) Application.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connected network is saved so it can be restored before the second opening.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        openYours();
        assertEquals("Network unavailable.", ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(online);
        openYours();
        // The second, online opening must still list six items, with no theme repeated from the
        // offline opening.
        waitFor(() -> list.getAdapter().getItemCount() == 6);
    }
}
