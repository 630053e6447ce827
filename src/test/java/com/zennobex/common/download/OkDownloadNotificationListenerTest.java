/*
 * Serves a fixed body from a local HttpServer and downloads it through OkDownload with an
 * OkDownloadNotificationListener attached. Each test sets up the listener, hooks success and
 * failure runnables into a shared AtomicInteger, and then enqueues a task. It then polls until
 * that value changes. Success must leave the whole file in the app's files folder. A path the
 * server does not know must end in the listener's failure code. In both cases no notification may
 * remain afterwards.
 */
package com.zennobex.common.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownloadProvider;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OkDownloadNotificationListenerTest {
  private HttpServer server;
  /**
   * The text is repeated so the body is large enough to be a real transfer, and its exact length
   * is sent as the content length.
   */
  private final byte[] body = "a dictionary file".repeat(100).getBytes(StandardCharsets.UTF_8);

  @Before
  public void setUp() throws Exception {
    // OkDownload reads its context from this provider, so it must be set up before any task is
    // built.
    Robolectric.setupContentProvider(OkDownloadProvider.class);
    // Port 0 lets the system pick a free port, and url() reads the actual port back from the
    // server's address.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    // Only this path has a handler, so a request for any other path gets the server's own 404.
    server.createContext("/file.bin", ex -> {
      ex.sendResponseHeaders(200, body.length);
      ex.getResponseBody().write(body);
      ex.close();
    });
    server.start();
  }

  @After
  public void tearDown() {
    server.stop(0);
  }

  private String url(String path) {
    return "http://127.0.0.1:" + server.getAddress().getPort() + path;
  }

  /** Enqueues like the SDK's callers do and returns 1 for success, else the failure code. */
  private int download(String path, String name) throws Exception {
    Context ctx = RuntimeEnvironment.getApplication();
    AtomicInteger result = new AtomicInteger();
    OkDownloadNotificationListener listener = new OkDownloadNotificationListener(ctx);
    listener.initNotification("Downloading", "a file");
    listener.attachTaskEndSuccessfulRunnable(() -> result.set(1));
    listener.attachTaskEndFailedRunnable(new OkDownloadFailedRunnable() {
      @Override
      public void run() {
        result.set(getOkDownloadErrorCode());
      }
    });
    // The file is written straight into the app's files folder under the given name, which the
    // success test then opens.
    DownloadTask task = new DownloadTask.Builder(url(path), ctx.getFilesDir()).setFilename(name).build();
    task.enqueue(listener);
    // The loop waits up to 400 rounds while the result is still 0, which neither runnable sets.
    // Each round advances the main looper 50 ms so posted callbacks run, and sleeps 10 ms of real
    // time so the download threads can progress. On a timeout the method returns 0 and the
    // caller's assertion fails.
    for (int i = 0; i < 400 && result.get() == 0; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      Thread.sleep(10);
    }
    NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
    // Once the task has ended, the listener must have removed the progress notification it showed.
    assertEquals(0, shadowOf(nm).size());
    return result.get();
  }

  @Test
  public void successRunsSuccessRunnableWithTheFile() throws Exception {
    assertEquals(1, download("/file.bin", "ok.bin"));
    File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ok.bin");
    assertTrue(file.exists());
    assertEquals(body.length, file.length());
  }

  @Test
  public void notFoundRunsFailureRunnableWithCode108() throws Exception {
    // Because the server answers 404 for this path, the task fails and the failure runnable
    // records the listener's code.
    assertEquals(OkDownloadNotificationListener.OK_DOWNLOAD_FAILED_CODE, download("/missing.bin", "missing.bin"));
  }
}
