/*
 * Runs when a dictionary download task ends in failure. It hands the downloader's error code to
 * the manager, which cancels every task of the cycle and reports the code, and then it releases
 * the notification listener's end-of-task runnables.
 */
package com.zennobex.function.dictionary;

import android.util.Log;

import com.zennobex.common.download.OkDownloadFailedRunnable;
import com.zennobex.common.download.OkDownloadNotificationListener;

class DictionaryDownloadFailedTask extends OkDownloadFailedRunnable {
    final String taskId;
    final OkDownloadNotificationListener listener;
    final DictionaryManager manager;

    DictionaryDownloadFailedTask(DictionaryManager manager, String taskId, OkDownloadNotificationListener listener) {
        this.manager = manager;
        this.taskId = taskId;
        this.listener = listener;
    }

    @Override
    public void run() {
        super.run();
        Log.i("xthdict",
                "attachTaskEndFailedRunnable()=" + this.taskId);
        int errorCode = this.getOkDownloadErrorCode();
        this.manager.handleFailure(errorCode);
        listener.releaseTaskEndRunnable();
    }
}
