/*
 * Tracks a batch of okdownload tasks that fetch theme zip files. One listener is shared by every
 * task in the array, and each task is tagged with its ThemeDownloadInfo. Byte totals and counts
 * for each theme are kept in two maps keyed by theme id. They are filled when a download starts or
 * resumes and grow with each fetched chunk, which drives a progress notification. When a task
 * ends, its zip is checked against the recorded size and either a fail notification or a cancel
 * follows. Once every task has ended, the batch is reported to DownloadThemeManager, after all
 * zips are deleted if any task failed.
 */
package com.zennobex.keyboardview.theme.download;

import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.zennobex.common.utils.FileUtils;
import com.zennobex.keyboardview.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Theme download listener
 */
public class ThemeDownloadListener implements DownloadListener {

    private final Context context;
    private final ThemeDownloadInfo lastDownloadInfo;
    private final String notificationTitle;
    /**
     * Each task is expected to carry its ThemeDownloadInfo as its tag, because every handler casts
     * the tag without a check.
     */
    private final DownloadTask[] tasks;
    /**
     * Keyed by theme id, which is also the id that each notification for that theme is posted
     * under.
     */
    private final HashMap<Integer, Long> totalLengths;
    private final HashMap<Integer, Long> downloadedLengths;
    /**
     * Holds the themes whose task has ended, in end order, whether the task succeeded or failed,
     * and is passed as-is to the manager.
     */
    private final ArrayList<ThemeDownloadInfo> finishedInfos;
    /**
     * Set by any failed task and never cleared, so a single failure marks the whole batch.
     */
    private boolean hasFailed;

    public ThemeDownloadListener(
            Context context, DownloadTask[] tasks,
            ThemeDownloadInfo lastDownloadInfo, String notificationTitle
    ) {
        this.context = context;
        this.tasks = tasks;
        this.lastDownloadInfo = lastDownloadInfo;
        this.notificationTitle = notificationTitle;
        this.totalLengths = new HashMap<>();
        this.downloadedLengths = new HashMap<>();
        this.finishedInfos = new ArrayList<>();
        this.hasFailed = false;
    }

    /**
     * Returns early while any task's tag is not yet in finishedInfos, so the cleanup and the
     * manager call happen only after the last task ends. On a failure, every theme's zip is
     * deleted, including the zips that downloaded correctly.
     */
    private void checkAllFinished() {
        // Check all theme download finish
        for (DownloadTask task : tasks) {
            ThemeDownloadInfo info = (ThemeDownloadInfo) task.getTag();
            if (!finishedInfos.contains(info)) {
                return;
            }
        }
        // Delete all theme download file if has fail.
        if (hasFailed) {
            for (DownloadTask task : tasks) {
                ThemeDownloadInfo info = (ThemeDownloadInfo) task.getTag();
                File failFile = new File(DownloadTheme.getThemesDirPath(context), info.getId() + DownloadThemeManager.ZIP);
                FileUtils.deleteDir(failFile);
            }
        }
        // Notify the all download theme finished.
        DownloadThemeManager.getInstance().onThemeDownloaded(context, finishedInfos, lastDownloadInfo);
    }

    /**
     * Removes the progress notification, because it was posted under the same theme id.
     */
    private void cancelNotification(ThemeDownloadInfo info) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(info.getId());
    }

    /**
     * A missing entry reads as 0, which is the case before a download has started or resumed.
     */
    private long getDownloadedLength(ThemeDownloadInfo info) {
        Long result = downloadedLengths.get(info.getId());
        return result != null ? result : 0;
    }

    private long getTotalLength(ThemeDownloadInfo info) {
        Long result = totalLengths.get(info.getId());
        return result != null ? result : 0;
    }

    /**
     * Posting under the theme id replaces that theme's ongoing progress notification with this
     * auto-cancelling one.
     */
    private void showFailNotification(ThemeDownloadInfo info) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, DownloadThemeManager.CHANNEL_ID)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_download_theme_notification)
                .setContentTitle("Download theme fail")
                .setContentText("The theme " + info.getThemeName() + " download fail. Please try again.")
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setOnlyAlertOnce(true);

        manager.notify(info.getId(), builder.build());
    }

    private void showProgressNotification(ThemeDownloadInfo info) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        long downloadedLength = getDownloadedLength(info);
        long totalLength = getTotalLength(info);
        // Byte counts are shown in MiB, so 1,572,864 bytes is displayed as 1.50 MB.
        float downloadedMb = downloadedLength != 0 ? (float) downloadedLength / 1024 / 1024 : 0;
        float totalLengthMb = totalLength != 0 ? (float) totalLength / 1024 / 1024 : 0;

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, DownloadThemeManager.CHANNEL_ID)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_download_theme_notification)
                .setContentTitle(notificationTitle)
                .setContentText(String.format("%.2f MB/%.2f MB", downloadedMb, totalLengthMb))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setOngoing(true)
                .setOnlyAlertOnce(true);

        // Progress uses a scale of 0 to 1000 to give finer steps than percent. For example, 512 KB
        // of 2 MB gives 0.25 × 1000 = 250.
        builder.setProgress(1000, (int) ((double) downloadedLength / (double) totalLength * 1000), false);
        manager.notify(info.getId(), builder.build());
    }

    @Override
    public void connectEnd(DownloadTask task, int blockIndex, int responseCode, Map<String, List<String>> responseHeaderFields) {
        // Empty
    }

    @Override
    public void connectStart(DownloadTask task, int blockIndex, Map<String, List<String>> requestHeaderFields) {
        // Empty
    }

    @Override
    public void connectTrialEnd(DownloadTask task, int blockIndex, Map<String, List<String>> responseHeaderFields) {
        // Empty
    }

    @Override
    public void connectTrialStart(DownloadTask task, Map<String, List<String>> requestHeaderFields) {
        // Empty
    }

    @Override
    public void downloadFromBeginning(DownloadTask task, BreakpointInfo info, ResumeFailedCause cause) {
        ThemeDownloadInfo themeInfo = (ThemeDownloadInfo) task.getTag();
        // A fresh download records the total and resets the byte count.
        totalLengths.put(themeInfo.getId(), info.getTotalLength());
        downloadedLengths.put(themeInfo.getId(), 0L);
    }

    @Override
    public void downloadFromBreakpoint(DownloadTask task, BreakpointInfo info) {
        ThemeDownloadInfo themeInfo = (ThemeDownloadInfo) task.getTag();
        // A resumed download records the total and counts the bytes it already has.
        totalLengths.put(themeInfo.getId(), info.getTotalLength());
        downloadedLengths.put(themeInfo.getId(), info.getTotalOffset());
    }

    @Override
    public void fetchEnd(DownloadTask task, int blockIndex, long contentLength) {
        // Empty
    }

    @Override
    public void fetchProgress(DownloadTask task, int blockIndex, long increaseBytes) {
        ThemeDownloadInfo themeInfo = (ThemeDownloadInfo) task.getTag();
        // Each chunk is added to the running count, and the notification is reposted on every
        // chunk. Because of setOnlyAlertOnce, only the first post alerts the user.
        downloadedLengths.put(themeInfo.getId(), getDownloadedLength(themeInfo) + increaseBytes);
        showProgressNotification(themeInfo);
    }

    @Override
    public void fetchStart(DownloadTask task, int blockIndex, long contentLength) {
        // Empty
    }

    @Override
    public void taskEnd(DownloadTask task, EndCause cause, Exception realCause) {
        ThemeDownloadInfo themeInfo = (ThemeDownloadInfo) task.getTag();
        File file = new File(DownloadTheme.getThemesDirPath(context), themeInfo.getId() + DownloadThemeManager.ZIP);
        long totalBytes = getTotalLength(themeInfo);
        // A task counts as failed unless okdownload reports COMPLETED, the zip exists, and its
        // length equals the total recorded at start. If no total was ever recorded, the expected
        // length is 0.
        if (cause != EndCause.COMPLETED || !file.exists() || file.length() != totalBytes) {
            showFailNotification(themeInfo);
            hasFailed = true;
        } else {
            cancelNotification(themeInfo);
        }
        // The theme is added on success and on failure alike, because checkAllFinished waits for
        // every task to end, not for every task to succeed.
        finishedInfos.add(themeInfo);
        checkAllFinished();
    }

    @Override
    public void taskStart(DownloadTask task) {
        // Empty
    }
}
