/*
 * Shows an OkDownload task's state in one system notification whose id is the task id, and runs
 * caller callbacks when the task ends. initNotification must be called before the download starts,
 * because it creates the manager and builder that every callback uses; without it the first
 * callback hits null fields. An action passed to setAction is added only if it was set before
 * initNotification. The shared builder is updated step by step: taskStart, connect, infoReady and
 * progress each post it again. taskEnd hands off to the main thread, which runs the success or
 * failure runnable and then removes the notification.
 */
package com.zennobex.common.download;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;
import com.zennobex.common.R;
import com.zennobex.common.utils.LogUtil;

import java.util.List;
import java.util.Map;

/**
 * OkDownload通知栏展示封装
 */
public class OkDownloadNotificationListener extends DownloadListener4WithSpeed {

  private static final String TAG = "OkDownloadNotificationListener";

  private NotificationManager manager;
  private NotificationCompat.Builder builder;
  private NotificationCompat.Action action;

  private Context context;
  /**
   * Error code handed to the failure runnable when a task ends with ERROR, PRE_ALLOCATE_FAILED or
   * FILE_BUSY.
   */
  public static final int OK_DOWNLOAD_FAILED_CODE = 108;

  /**
   * 总文件长度
   */
  private int totalLength;

  /**
   * Optional callbacks for the end of a task; null means nothing runs. They are read only when
   * handleTaskEnd runs, not when taskEnd is called.
   */
  private OkDownloadFailedRunnable taskEndFailedRunnable;
  private Runnable taskEndSuccessfulRunnable;

  public OkDownloadNotificationListener(final Context context) {
    // Keeps the application context rather than the one passed in; initNotification later uses it
    // to get the notification service and build the builder.
    this.context = context.getApplicationContext();
  }

  public void attachTaskEndFailedRunnable(OkDownloadFailedRunnable taskEndFailedRunnable) {
    this.taskEndFailedRunnable = taskEndFailedRunnable;
  }

  public void attachTaskEndSuccessfulRunnable(Runnable taskEndSuccessfulRunnable) {
    this.taskEndSuccessfulRunnable = taskEndSuccessfulRunnable;
  }

  @Override
  public void blockEnd(DownloadTask task, int blockIndex, BlockInfo info, SpeedCalculator speedCalculator) {
    LogUtil.i(TAG, "blockEnd");
  }

  @Override
  public void connectEnd(DownloadTask task, int blockIndex, int responseCode,
      @NonNull Map<String, List<String>> responseHeaderFields) {
    LogUtil.i(TAG, "connectEnd");
    // While a block connects, the bar is switched to indeterminate mode, because no byte counts
    // are known yet.
    builder.setTicker("connectEnd");
    builder.setContentText("The connect of " + blockIndex + " block for " + "this task is connected");
    builder.setProgress(0, 0, true);
    manager.notify(task.getId(), builder.build());
  }

  @Override
  public void connectStart(DownloadTask task, int blockIndex,
      @NonNull Map<String, List<String>> requestHeaderFields) {
    LogUtil.i(TAG, "connectStart");
    builder.setTicker("connectStart");
    builder.setContentText("The connect of " + blockIndex + " block for " + "this task is connecting");
    builder.setProgress(0, 0, true);
    manager.notify(task.getId(), builder.build());
  }

  @Override
  public void infoReady(DownloadTask task, @NonNull BreakpointInfo info, boolean worked,
      Listener4SpeedAssistExtend.Listener4SpeedModel model) {
    LogUtil.i(TAG, "infoReady " + info + " " + worked);
    builder.setTicker(worked ? "fromBreakpoint" : "fromBeginning");
    builder.setContentText("This task is download fromBreakpoint[" + worked + "]");
    // The indeterminate flag is still true, so the bar keeps animating and the max and offset
    // values are not drawn yet.
    builder.setProgress((int) info.getTotalLength(), (int) info.getTotalOffset(), true);
    manager.notify(task.getId(), builder.build());
    // Cached here because the progress callback receives only the current offset and needs the
    // total for the bar's maximum.
    totalLength = (int) info.getTotalLength();
  }

  public void initNotification(final String title, final String contentText) {
    LogUtil.i(TAG, "initNotification");
    manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    // Notification channels exist only from Android O. The id "okdownload" must match the one
    // given to the builder below, or the notification has no channel on those versions.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      String channelId = "okdownload";
      NotificationChannel channel = new NotificationChannel(channelId, title, NotificationManager.IMPORTANCE_MIN);
      manager.createNotificationChannel(channel);
    }

    builder = new NotificationCompat.Builder(context, "okdownload");
    // Ongoing keeps the user from swiping the notification away mid-download. OnlyAlertOnce keeps
    // the many notify calls for the same id from alerting again.
    builder.setDefaults(NotificationCompat.DEFAULT_LIGHTS)
        .setOngoing(true)
        .setOnlyAlertOnce(true)
        .setPriority(NotificationCompat.PRIORITY_MIN)
        .setContentTitle(title)
        .setContentText(contentText)
        .setSmallIcon(R.drawable.ic_notification_small);

    // The action is read only here, so calling setAction after initNotification does not change
    // the current builder.
    if (action != null) {
      builder.addAction(action);
    }
  }

  @Override
  public void progress(DownloadTask task, long currentOffset, SpeedCalculator taskSpeed) {
    LogUtil.i(TAG, "progress " + currentOffset);
    builder.setContentText("downloading with speed: " + taskSpeed.speed());
    // Determinate bar: with totalLength 1000 and currentOffset 250 it shows one quarter filled. If
    // infoReady has not run, totalLength is 0.
    builder.setProgress(totalLength, (int) currentOffset, false);
    manager.notify(task.getId(), builder.build());
  }

  @Override
  public void progressBlock(DownloadTask task, int blockIndex, long currentBlockOffset,
      SpeedCalculator blockSpeed) {
    LogUtil.i(TAG, "progressBlock");
  }

  /**
   * After this, a taskEnd that is already queued finds null fields and runs no callback, but the
   * notification is still cancelled.
   */
  public void releaseTaskEndRunnable() {
    taskEndSuccessfulRunnable = null;
    taskEndFailedRunnable = null;
  }

  public void setAction(NotificationCompat.Action action) {
    this.action = action;
  }

  @Override
  public void taskEnd(DownloadTask task, EndCause cause, @Nullable Exception e, SpeedCalculator taskSpeed) {
    LogUtil.i(TAG, "taskEnd " + cause + " " + e);
    // From here the notification can be dismissed, since the task is no longer ongoing.
    builder.setOngoing(false);
    builder.setAutoCancel(true);
    builder.setTicker("download task " + cause);
    builder.setContentText("download task " + cause + ", average speed: " + taskSpeed.averageSpeed());
    // Only a completed task gets a full bar (1 of 1); other causes keep the last progress values.
    if (cause == EndCause.COMPLETED) {
      builder.setProgress(1, 1, false);
    }
    // Callbacks and the cancel run on the main thread 100 ms later. Runnables attached or released
    // in that window decide what actually runs.
    new Handler(Looper.getMainLooper()).postDelayed(() -> handleTaskEnd(cause, task), 100);
  }

  /**
   * Causes other than the four named here, such as CANCELED, run neither runnable, but the
   * notification is still cancelled.
   */
  private void handleTaskEnd(EndCause cause, DownloadTask task) {
    if (EndCause.COMPLETED == cause) {
      if (null != taskEndSuccessfulRunnable) {
        taskEndSuccessfulRunnable.run();
      }

    } else if (EndCause.ERROR == cause || EndCause.PRE_ALLOCATE_FAILED == cause
        || EndCause.FILE_BUSY == cause) {
      if (null != taskEndFailedRunnable) {
        // Set before run so that getOkDownloadErrorCode returns 108 inside the callback.
        taskEndFailedRunnable.setOkDownloadErrorCode(OK_DOWNLOAD_FAILED_CODE);
        taskEndFailedRunnable.run();
      }
    }
    // Removes the notification with this task's id on every path through this method.
    manager.cancel(task.getId());
  }

  @Override
  public void taskStart(DownloadTask task) {
    LogUtil.i(TAG, "taskStart");
    builder.setTicker("download task start");
    // The builder is reused across tasks, so this resets the ongoing and autoCancel flags that a
    // previous taskEnd changed.
    builder.setOngoing(true);
    builder.setAutoCancel(false);
    builder.setContentText("The download task is started");
    builder.setProgress(0, 0, true);

    manager.notify(task.getId(), builder.build());
  }
}
