/*
 * Runs the dictionary download cycle end to end against a local server that serves a dictionary
 * config and dictionary files. setUp cancels OkDownload work left by earlier tests and waits for
 * it to drain. It then clears the RequestManager and DictionaryManager singletons through
 * reflection and rebuilds them on this test's context. It starts the server on the port taken from
 * the configured server address. Finally it adds a listener that records "complete" or a failure
 * code. Each test starts a cycle, waits with await() until an event arrives, and then checks which
 * item ids are installed and what their files hold. It also covers an md5 mismatch, the resume of
 * a partial download, and how DictionaryGetter merges downloaded files with bundled ones.
 */
package com.zennobex.function.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.OkDownloadProvider;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.dispatcher.DownloadDispatcher;
import com.zennobex.common.R;
import com.zennobex.common.api.RequestManager;
import com.zennobex.common.domain.DictionaryItem;
import com.zennobex.common.utils.FileUtils;
import com.zennobex.function.dictionary.storage.DictionaryPaths;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DictionaryManagerTest {
    private Context ctx;
    /**
     * The listener adds events from whatever thread ends the cycle while the test thread reads the
     * list, so access is synchronized.
     */
    private final List<Object> events = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        org.robolectric.shadows.ShadowStatFs.registerStats("/", 1024, 1024, 1024); // free space for downloads of known length
        ctx = RuntimeEnvironment.getApplication();
        // downloads that an earlier test's keyboard service started may still run on the same files
        DownloadDispatcher dispatcher = OkDownload.with().downloadDispatcher();
        dispatcher.cancelAll();
        // Reads the dispatcher's internal call lists by reflection and polls each one under the
        // dispatcher's lock until it is empty, for at most 500 × 20 ms. This keeps a leftover task
        // from writing into files this test is about to use.
        for (String calls : new String[]{"readyAsyncCalls", "runningAsyncCalls", "finishingCalls"}) {
            List<?> list = ReflectionHelpers.getField(dispatcher, calls);
            for (int i = 0; i < 500; i++) {
                synchronized (dispatcher) { if (list.isEmpty()) break; }
                Thread.sleep(20);
            }
        }
        // fresh singletons on this test's app folders
        for (Class<?> c : new Class<?>[]{RequestManager.class, DictionaryManager.class}) {
            // Setting each static instance field to null makes the next getInstance() build a
            // fresh object, so no earlier test's context or listener is kept.
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // RequestManager is set up before the server starts and before DictionaryManager gets its
        // context, matching the order the later calls rely on.
        RequestManager.getInstance().init(ctx);
        StandInServer.start(Uri.parse(ctx.getString(R.string.server_address)).getPort());
        DictionaryManager.setContext(ctx);
        DictionaryManager.getInstance().setListener(new DictionaryListener() {
            @Override public void onDownloadComplete() { events.add("complete"); }
            @Override public void onDownloadFail(int code) { events.add(code); }
        });
    }

    /**
     * Each round advances the main looper by 100 ms and sleeps 20 ms of real time, for at most 500
     * rounds. The final assertion fails the test if the condition never held.
     */
    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * A TreeSet makes the comparison ignore order and collapses duplicate ids.
     */
    private static TreeSet<Integer> ids(List<DictionaryItem> items) {
        TreeSet<Integer> ids = new TreeSet<>();
        for (DictionaryItem item : items) ids.add(item.id);
        return ids;
    }

    @Test
    public void fetchDownloadsVerifiesAndInstalls() throws Exception {
        DictionaryManager manager = DictionaryManager.getInstance();
        // Two locale entries, separated by ';', lead the server's config to items 1, 3 and 4. All
        // of them must download, verify and install before "complete".
        manager.fetchDictionaryConfig("en_US;hi!latin-devanagari");
        await(() -> !events.isEmpty());
        assertEquals(List.of("complete"), events);
        assertEquals(new TreeSet<>(Arrays.asList(1, 3, 4)), ids(manager.getDictionaryItems().dictionaryItemList));
        // The installed file for id 1 must hold the served tab-separated content, not an empty or
        // partial file.
        assertTrue(FileUtils.readStringFromFile(DictionaryPaths.getDictFile(ctx, "1")).contains("hello\t0.0009"));
        assertTrue(manager.getLastUpdateTime() > 0);

        // a second cycle finds the files valid and downloads nothing; a locale dropped loses its files
        events.clear();
        // With only "en_US" still selected, items 3 and 4 are dropped and their files are deleted,
        // while item 1, already valid, stays.
        manager.fetchDictionaryConfig("en_US");
        await(() -> !events.isEmpty());
        assertEquals(List.of("complete"), events);
        assertEquals(new TreeSet<>(List.of(1)), ids(manager.getDictionaryItems().dictionaryItemList));
        assertFalse(DictionaryPaths.getDictFile(ctx, "3").exists());
    }

    @Test
    public void badMd5FailsWith104() throws Exception {
        DictionaryItem item = new DictionaryItem();
        item.id = 2;
        item.locales = List.of("fr");
        item.downloadUrl = ctx.getString(R.string.server_address) + "dictionary/file/2";
        // The md5 given here differs from the hash of the bytes the server sends for file 2, so
        // the check after download fails with 104.
        item.md5 = "00000000000000000000000000000000";
        // handleItems is called directly with one item, so no config request is made.
        DictionaryManager.getInstance().handleItems(new ArrayList<>(List.of(item)));
        // the archive folder is made before the tasks start, so the parallel tasks of a cycle do not race to create it
        assertTrue(DictionaryPaths.getStaleDictDir(ctx).isDirectory());
        await(() -> !events.isEmpty());
        assertEquals(List.of(104), events);
        // A failed check installs nothing and leaves no dictionary file for id 2.
        assertTrue(DictionaryManager.getInstance().getDictionaryItems().dictionaryItemList.isEmpty());
        assertFalse(DictionaryPaths.getDictFile(ctx, "2").exists());
    }

    @Test
    public void aDownloadCancelledByAFailedCycleComesWholeInTheNext() throws Exception {
        // a failed cycle cancelled the download of id 2 once its bytes had come and deleted the file;
        // okdownload keeps the breakpoint and resumes with a Range request
        String url = ctx.getString(R.string.server_address) + "dictionary/file/2";
        // Stores a breakpoint for file 2 in the stale folder with one block of 120 bytes already
        // received. The next download of that url therefore starts from this saved state, and the
        // test asserts that the installed file still holds the full content.
        OkDownload.with().breakpointStore().createAndInsert(new DownloadTask.Builder(url,
                DictionaryPaths.getStaleDictDir(ctx)).setFilename("2").build()).addBlock(new BlockInfo(0, 120, 120));
        DictionaryManager.getInstance().fetchDictionaryConfig("fr");
        await(() -> !events.isEmpty());
        assertEquals(List.of("complete"), events);
        // The text checked here comes from the served file, which proves the installed dictionary
        // is the real content and not just the 120 recorded bytes.
        assertTrue(FileUtils.readStringFromFile(DictionaryPaths.getDictFile(ctx, "2")).contains("le\t0.038"));
    }

    @Test
    public void dictionaryFilesComeFromDownloadsThenAssets() throws Exception {
        DictionaryManager.getInstance().fetchDictionaryConfig("fr");
        await(() -> !events.isEmpty());
        List<String> selected = List.of("en_US", "fr");
        // the bundled en_US is unpacked in the background and shows on a later call
        assertEquals(new TreeSet<>(List.of(2)), ids(DictionaryGetter.getDictionaryFiles(selected, ctx, false)));
        await(() -> DictionaryGetter.getDictionaryFiles(selected, ctx, false).size() == 2);
        ArrayList<DictionaryItem> files = DictionaryGetter.getDictionaryFiles(selected, ctx, false);
        // Downloaded items come first and the bundled asset, id 100, follows, and its unpacked
        // file must not be empty.
        assertEquals(2, files.get(0).id);
        assertEquals(100, files.get(1).id);
        assertTrue(new File(files.get(1).path).length() > 0);
        // items whose locales are not all selected are left out
        assertEquals(new TreeSet<>(List.of(2)), ids(DictionaryGetter.getDictionaryFiles(List.of("fr"), ctx, false)));
    }
}
