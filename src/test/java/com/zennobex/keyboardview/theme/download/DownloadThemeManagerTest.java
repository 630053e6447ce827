/*
 * Runs DownloadThemeManager end to end: list fetch, okdownload transfer, unzip into per-id
 * folders, refetch and delete. Progress is seen only through the manager's broadcast statuses and
 * the files under DownloadTheme.getThemesDirPath, so every test waits with await. The manager
 * singleton keeps state across tests, so setUp clears its theme list by reflection and tearDown
 * restores the fetch listener and fetch duration a test changed. To change what the server
 * answers, a test either swaps the fetch listener or edits a copy of the server's data made by
 * serverData, and then forces a refetch with fetch().
 */
package com.zennobex.keyboardview.theme.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.InputType;

import com.ixlefen.ikeyboard.chat.messenger.service.ImeHost;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.OkDownloadProvider;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.zennobex.Agent;
import com.zennobex.common.R;
import com.zennobex.inputmethod.latin.settings.Settings;
import com.zennobex.keyboardview.keyboard.Key;
import com.zennobex.keyboardview.keyboard.ThemeResources;
import com.zennobex.keyboardview.theme.KeyboardThemeManager;
import com.zennobex.keyboardview.theme.download.api.ThemeListFetcher;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;

/**
 * Theme list fetch, download + unzip + register, MD5 failure, delete, against the stand-in server. The
 * SDK starts as a host app starts it (Agent.init, whose list fetch each test waits for); later fetches
 * are the ones onWindowHidden starts. The plain Application keeps the app's own start out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class DownloadThemeManagerTest {
    /**
     * The application Robolectric makes for this test, plain Application as configured.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Process-wide instance; its state outlives each test.
     */
    private final DownloadThemeManager manager = DownloadThemeManager.getInstance();
    /** Download statuses broadcast; -1 for the list-updated broadcast. */
    private final List<Integer> statuses = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws Exception {
        // okdownload is started through its content provider, which must run before any download
        // task is built.
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        // The server listens on the port of the address the SDK's string resource points at, so
        // the SDK's requests reach it.
        StandInServer.start(Uri.parse(ctx.getString(R.string.server_address)).getPort());
        // the manager is one per process: forget the previous test's themes
        java.lang.reflect.Field f = DownloadThemeManager.class.getDeclaredField("availableThemes");
        // The field is static and private, so it is read with null as the target after access is
        // opened.
        f.setAccessible(true);
        ((List<?>) f.get(null)).clear();
        // the device has room for the packages (Robolectric reports no free space)
        org.robolectric.shadows.ShadowStatFs.registerStats(ctx.getFilesDir(), 1024, 1024, 1024);
        // Registered before Agent.init, so the first fetch's list-updated broadcast is not missed.
        ctx.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The list-updated broadcast carries no status extra, so the default -1 marks it.
                statuses.add(intent.getIntExtra(DownloadThemeManager.KEY_DOWNLOAD_THEME_STATUS, -1));
            }
        }, new IntentFilter(DownloadThemeManager.ACTION_UPDATE_DOWNLOAD_THEME));
        Agent.getInstance().init(ctx); // the SDK starts as the host app starts it, with the first list fetch
        // Waits for that first fetch, so each test starts with the list filled.
        await(() -> statuses.contains(-1));
    }

    @After
    public void tearDown() {
        // the manager outlives the test: the refetch test's listener and duration go
        manager.setDownloadThemeDataListener(new ThemeListFetcher());
        // -1 and the stock ThemeListFetcher go back in, so the next test's fetches behave as the
        // SDK's own.
        manager.setFetchDownloadThemeDataDuration(-1);
        // Without this property the server answers from its default data again.
        System.clearProperty("standin.data");
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds. Each advances the main looper by 100 ms of virtual time and sleeps
        // 20 ms of real time so download and unzip threads can progress, about 6 s of real time in
        // all.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // The message carries the statuses seen, so a timeout shows how far the flow got.
        assertTrue("timed out, statuses " + statuses, done.getAsBoolean());
    }

    private void fetch() throws InterruptedException {
        // Cleared first, so only this fetch's list broadcast can end the wait.
        statuses.clear();
        manager.triggerFetchData(ctx);
        await(() -> statuses.contains(-1));
    }

    private DownloadTheme theme(String themeId, int mode) {
        synchronized (manager) { // fetches and unzips change the list meanwhile
            for (DownloadTheme t : manager.getThemes(ctx)) {
                // Matched by the server's string id and the numeric mode; each id has one theme
                // per mode.
                if (t.getDownloadInfo().getThemeId().equals(themeId) && t.getThemeMode() == mode) return t;
            }
        }
        // null when the list has no such theme, which the missing-mode test waits for.
        return null;
    }

    /** A copy of the server's data, which the server answers from, for the test to change. */
    private Path serverData() throws Exception {
        // The copy goes into a new temp folder under the cache dir, so each call starts from the
        // unchanged data.
        Path from = Paths.get("stubs/standin/data"), to = Files.createTempDirectory(ctx.getCacheDir().toPath(), "standin");
        try (Stream<Path> paths = Files.walk(from)) {
            // Files.walk lists a folder before its contents, so folders exist before files are
            // copied into them. The walk's first path, the root itself, maps onto the temp folder,
            // which already exists, hence REPLACE_EXISTING.
            for (Path p : (Iterable<Path>) paths::iterator) Files.copy(p, to.resolve(from.relativize(p).toString()), StandardCopyOption.REPLACE_EXISTING);
        }
        // The server answers from the copy this property names; tearDown clears it.
        System.setProperty("standin.data", to.toString());
        return to;
    }

    private File dir(DownloadTheme theme) {
        // A theme's files sit in a folder named by its numeric theme id under the themes path.
        return new File(DownloadTheme.getThemesDirPath(ctx), String.valueOf(theme.getThemeId()));
    }

    @Test
    public void fetchListsThemesWithPairedLightAndDarkIds() throws Exception {
        ArrayList<DownloadTheme> themes = manager.getThemes(ctx);
        // Four themes: the two server ids, forest and ocean, each with a mode 0 and a mode 1 item.
        assertEquals(4, themes.size());
        for (String id : new String[]{"forest", "ocean"}) {
            DownloadTheme light = theme(id, 0);
            DownloadTheme dark = theme(id, 1);
            // Each mode's switch id points at the other mode of the same id.
            assertEquals(dark.getThemeId(), light.getSwitchedModeThemeId());
            assertEquals(light.getThemeId(), dark.getSwitchedModeThemeId());
            assertEquals(DownloadTheme.DOWNLOAD_STATUS_DOWNLOADABLE, light.getDownloadStatus());
            // Fetching lists the themes but writes no folders.
            assertFalse(dir(light).exists());
        }
        assertEquals("Ocean", theme("ocean", 0).getThemeName());
        assertEquals(2, theme("ocean", 1).getBorderMode()); // both covers listed
        assertEquals(0, theme("forest", 1).getBorderMode()); // plain cover only
    }

    @Test
    public void downloadUnzipsAndRegistersTheSelectableTheme() throws Exception {
        // Only the light item's info is passed; the wait below also needs the dark item to be
        // downloaded.
        manager.downloadTheme(ctx, theme("ocean", 0).getDownloadInfo());
        await(() -> statuses.contains(DownloadTheme.DOWNLOAD_STATUS_DOWNLOADED)
                && theme("ocean", 1).getDownloadStatus() == DownloadTheme.DOWNLOAD_STATUS_DOWNLOADED);

        DownloadTheme dark = theme("ocean", 1);
        assertTrue(new File(dir(dark), "keyboard/key_normal.png").isFile());
        // The zip is gone once unzipped, and the folder holds the package's files.
        assertFalse(new File(DownloadTheme.getThemesDirPath(ctx), dark.getThemeId() + ".zip").exists());
        // Once downloaded, the theme is found by the theme manager under its numeric id and can be
        // selected.
        DownloadTheme selected = (DownloadTheme) KeyboardThemeManager.getInstance().getKeyboardTheme(ctx, dark.getThemeId());
        ThemeResources res = new ThemeResources(selected);
        // The colours come from the unzipped data file of the ocean dark item.
        assertEquals(Color.parseColor("#E3F2FD"), res.getColorOrDefault(6, 0, Color.BLACK));
        assertEquals(Color.parseColor("#90CAF9"), res.getColorOrDefault(15, 0, Color.BLACK));
        // Downloading ocean leaves forest downloadable.
        assertEquals(DownloadTheme.DOWNLOAD_STATUS_DOWNLOADABLE, theme("forest", 0).getDownloadStatus());
    }

    @Test
    public void wrongMd5FailsAndCleansUp() throws Exception {
        // Wraps the stock fetcher and gives every info the same fixed MD5, which the test expects
        // the download to fail against.
        manager.setDownloadThemeDataListener(() -> {
            ArrayList<ThemeDownloadInfo> infos = new ThemeListFetcher().onFetchThemeDownloadInfo();
            for (ThemeDownloadInfo info : infos) info.setMd5("00000000000000000000000000000000");
            return infos;
        });
        // A zero duration with a short real sleep lets the refetch below go ahead instead of being
        // skipped as too recent.
        manager.setFetchDownloadThemeDataDuration(0);
        Thread.sleep(5);
        fetch();
        DownloadTheme light = theme("forest", 0);
        manager.downloadTheme(ctx, light.getDownloadInfo());
        // The failure is broadcast as the theme going back to downloadable.
        await(() -> statuses.contains(DownloadTheme.DOWNLOAD_STATUS_DOWNLOADABLE));
        assertEquals(DownloadTheme.DOWNLOAD_STATUS_DOWNLOADABLE, light.getDownloadStatus());
        String[] left = new File(DownloadTheme.getThemesDirPath(ctx)).list();
        // Neither the zip nor a theme folder is left; only the bundle entry remains in the themes
        // path.
        assertEquals(List.of("download_theme_item_bundle"), List.of(left));
    }

    @Test
    public void aDownloadResumedFromItsBreakpointIsInstalled() throws Exception {
        // an earlier download of forest's light zip stopped after 100 bytes; okdownload kept its breakpoint
        ThemeDownloadInfo info = theme("forest", 0).getDownloadInfo();
        File zip = new File(DownloadTheme.getThemesDirPath(ctx), info.getId() + DownloadThemeManager.ZIP);
        // The first 100 bytes of the real zip, fetched from the server, stand in the file
        // okdownload will resume.
        Files.write(zip.toPath(), Arrays.copyOf(new URL(info.getThemeUrl()).openStream().readAllBytes(), 100));
        // A breakpoint block from offset 0 with the full size and 100 bytes already done, so the
        // task picks up at byte 100.
        OkDownload.with().breakpointStore().createAndInsert(new DownloadTask.Builder(info.getThemeUrl(),
                zip.getParentFile()).setFilename(zip.getName()).build()).addBlock(new BlockInfo(0, info.getSize(), 100));
        manager.downloadTheme(ctx, info);
        // Waits for the download to end either way, then requires that it was installed.
        await(() -> theme("forest", 0).getDownloadStatus() != DownloadTheme.DOWNLOAD_STATUS_DOWNLOADING);
        assertEquals(DownloadTheme.DOWNLOAD_STATUS_DOWNLOADED, theme("forest", 0).getDownloadStatus());
    }

    @Test
    public void anItemWithoutANumericModeIsLeftOutOfTheList() throws Exception {
        // Edits the server copy so forest's dark item carries a text mode, "dark", instead of a
        // number.
        Path data = serverData().resolve("theme/forest/dark/data");
        Files.writeString(data, Files.readString(data).replace("{", "{\"mode\": \"dark\","));
        manager.setFetchDownloadThemeDataDuration(0);
        Thread.sleep(5);
        fetch();
        // The refetched list drops that item, which leaves three of the four.
        await(() -> theme("forest", 1) == null);
        assertEquals(3, manager.getThemes(ctx).size());
    }

    @Test
    public void deleteRemovesBothFolders() throws Exception {
        DownloadTheme light = theme("ocean", 0);
        DownloadTheme dark = theme("ocean", 1);
        for (DownloadTheme t : new DownloadTheme[]{light, dark}) {
            // Folders with a keyboard subfolder are what a downloaded theme looks like on disk
            // here.
            assertTrue(new File(dir(t), "keyboard").mkdirs());
        }
        // Both are dropped from the manager, and the list is then cleared so that it is read
        // again.
        manager.onThemeRemoved(light);
        manager.onThemeRemoved(dark);
        manager.getThemes(ctx).clear(); // read back from disk: the folders make them downloaded
        DownloadTheme downloaded = theme("ocean", 0);
        // Read back from disk, the theme is marked downloaded because its folder exists.
        assertEquals(DownloadTheme.DOWNLOAD_STATUS_DOWNLOADED, downloaded.getDownloadStatus());

        statuses.clear();
        // Deleting one mode removes the folders of both and sets the other mode back to
        // downloadable.
        manager.deleteTheme(ctx, downloaded);
        assertFalse(dir(light).exists());
        assertFalse(dir(dark).exists());
        assertEquals(DownloadTheme.DOWNLOAD_STATUS_DOWNLOADABLE, theme("ocean", 1).getDownloadStatus());
        // The deleted broadcast arrives later than the file removal, so it is awaited.
        await(() -> statuses.contains(DownloadTheme.DOWNLOAD_STATUS_DELETED));
    }

    @Test
    public void refetchDropsUnlistedFoldersAndUpdatesOnlyDownloadedThemes() throws Exception {
        DownloadTheme ocean = theme("ocean", 0);
        DownloadTheme oceanDark = theme("ocean", 1);
        // Empty keyboard folders stand for copies of ocean downloaded at the old version.
        assertTrue(new File(dir(ocean), "keyboard").mkdirs()); // a downloaded copy of the old version
        assertTrue(new File(dir(oceanDark), "keyboard").mkdirs());
        // A folder whose id no listed theme has; the refetch must delete it.
        File stray = new File(DownloadTheme.getThemesDirPath(ctx), "123");
        assertTrue(stray.mkdirs());

        // the server lists every theme one version up
        manager.setDownloadThemeDataListener(() -> {
            ArrayList<ThemeDownloadInfo> infos = new ThemeListFetcher().onFetchThemeDownloadInfo();
            for (ThemeDownloadInfo info : infos) info.setVersion(info.getVersion() + 1);
            return infos;
        });
        manager.setFetchDownloadThemeDataDuration(0);
        Thread.sleep(5);
        fetch();
        await(() -> !stray.exists()); // a late broadcast of the first fetch may end fetch() before this one's
        // Ocean is downloaded again at the new version, and the unzip writes the data files the
        // old empty folders lacked.
        await(() -> statuses.contains(DownloadTheme.DOWNLOAD_STATUS_DOWNLOADED)
                && new File(dir(ocean), "data").isFile() && new File(dir(oceanDark), "data").isFile());
        // the list as a screen reads it once the downloads are done (the unzips edit it meanwhile)
        manager.getThemes(ctx).clear();
        // Four themes after reading again, with ocean's ids unchanged by the version rise.
        assertEquals(4, manager.getThemes(ctx).size());
        assertEquals(DownloadTheme.DOWNLOAD_STATUS_DOWNLOADED, theme("ocean", 1).getDownloadStatus());
        assertEquals(ocean.getThemeId(), theme("ocean", 0).getThemeId());
        // forest was never downloaded: no folder, no download
        assertFalse(dir(theme("forest", 0)).exists());
        // Only three distinct statuses appear: -1 for the list broadcasts and two download
        // statuses. No deleted or failed status is among them.
        assertEquals(List.of(-1, 1, 2), statuses.stream().distinct().sorted().collect(java.util.stream.Collectors.toList()));
    }

    @Test
    public void versionRiseUpdatesBothModesOfTheDownloadedPair() throws Exception {
        // The light item's download installs both modes, so the wait covers both folders' data
        // files.
        manager.downloadTheme(ctx, theme("forest", 0).getDownloadInfo());
        File light = dir(theme("forest", 0)), dark = dir(theme("forest", 1));
        await(() -> statuses.contains(DownloadTheme.DOWNLOAD_STATUS_DOWNLOADED)
                && new File(light, "data").isFile() && new File(dark, "data").isFile());

        // the server's forest one version up, with red key text and no pressed key in dark
        Path to = serverData();
        for (String mode : new String[]{"light", "dark"}) {
            Path data = to.resolve("theme/forest/" + mode + "/data");
            // Both modes go to version 2 with red key text, and forest's dark pressed-key image is
            // removed from the server copy.
            Files.writeString(data, Files.readString(data).replace("\"version\": 1", "\"version\": 2")
                    .replaceFirst("\"keyTextColor\": \"#\\w+\"", "\"keyTextColor\": \"#FF0000\""));
        }
        Files.delete(to.resolve("theme/forest/dark/keyboard/key_pressed.png"));
        manager.setFetchDownloadThemeDataDuration(0);
        Thread.sleep(5);
        fetch();
        await(() -> statuses.contains(DownloadTheme.DOWNLOAD_STATUS_DOWNLOADED)
                && new File(light, "data").isFile() && new File(dark, "data").isFile());
        // The update replaces the folder rather than merging into it, so the removed image is gone
        // locally too.
        assertFalse(new File(dark, "keyboard/key_pressed.png").exists());
        // Cleared so the themes are read again from the updated folders.
        manager.getThemes(ctx).clear();
        for (int mode = 0; mode < 2; mode++) {
            assertEquals(DownloadTheme.DOWNLOAD_STATUS_DOWNLOADED, theme("forest", mode).getDownloadStatus());
            // Both modes now answer the new red from their updated data.
            assertEquals(Color.RED, new ThemeResources(theme("forest", mode)).getColorOrDefault(6, 0, Color.BLACK));
        }
    }

    @Test
    public void downloadedThemeDrawsItsKeyboardBackground() throws Exception {
        // Only forest's dark item is downloaded before it is set as the last-used theme.
        manager.downloadTheme(ctx, theme("forest", 1).getDownloadInfo());
        await(() -> statuses.contains(DownloadTheme.DOWNLOAD_STATUS_DOWNLOADED)
                && theme("forest", 1).getDownloadStatus() == DownloadTheme.DOWNLOAD_STATUS_DOWNLOADED);
        // Dark mode on and the dark theme stored as last used, so the keyboard the host starts
        // uses it.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean(Settings.PREF_DARK_MODE, true).commit();
        KeyboardThemeManager.getInstance().saveLastUsedKeyboardThemeId(theme("forest", 1).getThemeId(),
                PreferenceManager.getDefaultSharedPreferences(ctx));

        ImeHost ime = new ImeHost(InputType.TYPE_CLASS_TEXT, 0).start();
        // Saves an image of the keyboard under target/ to look at by hand; the assertion below
        // draws again into its own bitmap.
        ime.screenshot("target/download_theme_keyboard.png");
        Bitmap bitmap = Bitmap.createBitmap(ime.keyboardView().getWidth(), ime.keyboardView().getHeight(), Bitmap.Config.ARGB_8888);
        ime.keyboardView().draw(new Canvas(bitmap));
        Key a = ime.keyboardView().getKeyboard().getKey('a'); // the row starts half a key in: the background shows
        // Samples x = 1 at the middle of the a key's row, a point where the keyboard background
        // shows.
        assertEquals(0xFF102A12, bitmap.getPixel(1, a.getY() + a.getHeight() / 2));
    }
}
