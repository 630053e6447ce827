/*
 * Runs the language detector end to end under Robolectric against a StandInServer listening on the
 * port of the app's server_address string. In the first test, a detect trigger fetches the
 * detector info and downloads the detector file. Saved text then fills the detector's Room table,
 * and a later trigger starts LangDetectResultDialogActivity, whose add button installs the
 * detected locale. The second test writes fresh info that names a file the server lacks, and
 * checks that each trigger starts a new download. The third test checks Thai splitting against a
 * proxy DictionaryFacilitator.
 */
package com.zennobex.function.langdetect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.LinearLayout;

import androidx.room.Room;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.liulishuo.okdownload.OkDownloadProvider;
import com.zennobex.common.api.RequestManager;
import com.zennobex.common.utils.FileUtils;
import com.zennobex.common.utils.PrefUtil;
import com.zennobex.function.langdetect.domain.LangDetectorLocale;
import com.zennobex.inputlogic.R;
import com.zennobex.inputmethod.latin.DictionaryFacilitator;
import com.zennobex.language.manager.LanguageManager;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LangDetectorTest {

    /**
     * Polls for at most 500 rounds. Each round advances the main looper by 100 ms of virtual time,
     * so posted callbacks run, then sleeps 20 ms of real time so background downloads and database
     * work can progress. The closing assert fails with "timed out" if the condition is still
     * false.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void wordsOfAnotherLanguageOpenTheResultScreen() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        org.robolectric.shadows.ShadowStatFs.registerStats("/", 1024, 1024, 1024); // free space for downloads of known length
        RequestManager.getInstance().init(ctx);
        // The server takes the port of the configured server address, so requests built from that
        // address reach it.
        StandInServer.start(Uri.parse(ctx.getString(R.string.server_address)).getPort());
        // With only en_US selected, text in any other language counts as foreign.
        PrefUtil.putString(ctx, "pref_language_selected", "en_US");
        LanguageManager.init(ctx);
        LanguageManager.reload();

        LangDetector detector = LangDetector.Companion.getInstance();
        detector.init(ctx);
        // The proxy answers every facilitator call with 0.
        detector.setDictionaryFacilitator((DictionaryFacilitator) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{DictionaryFacilitator.class}, (p, m, a) -> 0));

        // the first trigger has no detector yet: it fetches the info and downloads the detector
        detector.triggerLangDetect("latin");
        File detectorFile = new File(ctx.getExternalFilesDir("langDetect"), "langDetector");
        // Waits for two things: the downloaded file, and the version from the fetched info (2)
        // being stored in preferences.
        await(() -> detectorFile.exists() && PrefUtil.getInt(ctx, "pref_detector_version", 0) == 2);

        detector.triggerLangSave("Bonjour, je suis avec vous et nous. Merci, oui le clavier est très bien.");
        detector.triggerLangSave("hello");
        // The test opens its own handle on the detector's database by name. Main-thread queries
        // are allowed because the polling lambda runs on the test thread.
        LangDetectorDb db = Room.databaseBuilder(ctx, LangDetectorDb.class, "detector_db").allowMainThreadQueries().build();
        await(() -> db.detectorDao().findAll().size() == 15);
        detector.triggerLangDetect("latin");
        // peek leaves the intent queued, so getNextStartedActivity below can still take it.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LangDetectResultDialogActivity.class.getName(), intent.getComponent().getClassName());
        ArrayList<LangDetectorLocale> found = intent.getParcelableArrayListExtra(LangDetectResultDialogActivity.EXTRA_LOCALES);
        // Of the two saved texts, exactly one locale, French, is expected in the result.
        assertEquals(1, found.size());
        assertEquals("fr", found.get(0).getLocale());
        // The detection is also reported to the KeyboardTrace log under the language_lang_detected
        // event.
        assertTrue(ShadowLog.getLogsForTag("KeyboardTrace").toString().contains("language_lang_detected"));

        // the screen adds the language
        LangDetectResultDialogActivity activity = Robolectric.buildActivity(LangDetectResultDialogActivity.class, intent).setup().get();
        LinearLayout list = activity.findViewById(R.id.lang_detect_result_list);
        // French is not yet installed, so the assert after the click proves that the add button
        // installed it.
        assertFalse(LanguageManager.getInstance().hasLocale("fr"));
        list.getChildAt(0).findViewById(R.id.lang_detect_result_add).performClick();
        assertTrue(LanguageManager.getInstance().hasLocale("fr"));

        // that trigger fetched the info again (the download had cleared its folder); info 13 minutes old is
        // kept, as it is fetched again after 12 hours
        File info = new File(ctx.getExternalFilesDir("langDetect"), "langDetectorInfo");
        // Waits because the fetch triggered earlier writes the info file in the background.
        await(() -> info.length() > 0);
        JsonObject saved = JsonParser.parseString(FileUtils.readStringFromFile(info)).getAsJsonObject();
        // Backdates fetchTime by 13 × 60 × 1000 = 780000 ms, which is still within the 12-hour
        // window.
        saved.addProperty("fetchTime", System.currentTimeMillis() - 13 * 60 * 1000);
        Files.write(info.toPath(), saved.toString().getBytes(StandardCharsets.UTF_8));
        detector.triggerLangDetect("latin");
        assertEquals(2, ShadowLog.getLogsForTag("xthdet").stream().filter(l -> l.msg.startsWith("fetchLangDetectorInfo()")).count());
    }

    @Test
    public void failedDetectorDownloadIsTriedAgain() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        StandInServer.start(Uri.parse(ctx.getString(R.string.server_address)).getPort());
        LanguageManager.init(ctx);
        LangDetector detector = LangDetector.Companion.getInstance();
        detector.init(ctx);
        // fresh info naming a detector file the server lacks
        File info = new File(ctx.getExternalFilesDir("langDetect"), "langDetectorInfo");
        // fetchTime is now, so the info counts as fresh and the trigger goes straight to
        // downloading the named file.
        Files.write(info.toPath(), ("{\"content\":{\"url\":\"" + ctx.getString(R.string.server_address)
                + "langdetect/file/none\",\"md5\":\"x\",\"version\":2},\"fetchTime\":"
                + System.currentTimeMillis() + "}").getBytes(StandardCharsets.UTF_8));
        // tries is an effectively final copy of n for the lambda. The count of "taskEnd ERROR"
        // logs is cumulative, so reaching 2 proves the second trigger started a new download after
        // the first one failed.
        for (long n = 1; n <= 2; n++) {
            long tries = n;
            detector.triggerLangDetect("latin");
            await(() -> ShadowLog.getLogsForTag("OkDownloadNotificationListener").stream()
                    .filter(l -> l.msg.startsWith("taskEnd ERROR")).count() == tries);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the listener's end callbacks
        }
    }

    @Test
    public void thaiTextIsSplitAtEachDictionaryWord() {
        DictionaryFacilitator thai = (DictionaryFacilitator) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{DictionaryFacilitator.class}, (p, m, a) -> ((String) a[0]).startsWith("สวัสดี") ? 6 : 0);
        assertEquals(List.of("กข", "สวัสดี"), WordSplitUtil.INSTANCE.splitWord(List.of("th"), "กขสวัสดี", thai));
    }
}
