/*
 * Each download runs as one task on a shared single-thread executor, so requests queue and run one
 * at a time in the order download was called. FileDownloader carries one DownloadRequest and one
 * listener. download posts onDownloadStarted to the main thread. The worker then streams the HTTP
 * body into localFilePath, unzips it when asked, and posts either onDownloadCompleted or
 * onDownloadFailed, never both.
 */
package com.ixlefen.ikeyboard.chat.messenger.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads a file (a theme package) on a background thread, unzips it where the request says,
 * and reports to its listener on the main thread.
 */
public class FileDownloadService {
    private static final String TAG = "FileDownloadService";
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public interface OnDownloadStatusListener {
        void onDownloadStarted();

        void onDownloadCompleted();

        void onDownloadFailed();

        /** Percent of the file downloaded so far, 0 to 100. */
        void onDownloadProgress(int progress);
    }

    public static class DownloadRequest {
        private final String serverFilePath;
        private final String localFilePath;
        private boolean requiresUnzip;
        /**
         * Defaults to true, so the zip is removed after a successful unzip unless the caller opts
         * out.
         */
        private boolean deleteZipAfterExtract = true;
        /**
         * Read only when requiresUnzip is set; this folder is created before unzipping.
         */
        private String unzipAtFilePath;

        public DownloadRequest(String serverFilePath, String localFilePath) {
            this.serverFilePath = serverFilePath;
            this.localFilePath = localFilePath;
        }

        public void setRequiresUnzip(boolean requiresUnzip) {
            this.requiresUnzip = requiresUnzip;
        }

        public void setDeleteZipAfterExtract(boolean deleteZipAfterExtract) {
            this.deleteZipAfterExtract = deleteZipAfterExtract;
        }

        public void setUnzipAtFilePath(String unzipAtFilePath) {
            this.unzipAtFilePath = unzipAtFilePath;
        }
    }

    public static class FileDownloader {
        private final DownloadRequest request;
        private final OnDownloadStatusListener listener;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        private FileDownloader(DownloadRequest request, OnDownloadStatusListener listener) {
            this.request = request;
            this.listener = listener;
        }

        public static FileDownloader getInstance(DownloadRequest request, OnDownloadStatusListener listener) {
            return new FileDownloader(request, listener);
        }

        public void download(Context context) {
            // Posted before the task is queued, and the same main-thread handler carries every
            // later post in order, so the listener hears started before any progress.
            mainHandler.post(listener::onDownloadStarted);
            EXECUTOR.execute(this::run);
        }

        private void run() {
            File zip = new File(request.localFilePath);
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(request.serverFilePath).openConnection();
                // Any status other than 200 is turned into an exception, so it ends in
                // onDownloadFailed.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new java.io.IOException("HTTP " + connection.getResponseCode());
                }
                // This is -1 when the server sends no length; progress then stays 0 until
                // completion.
                long total = connection.getContentLengthLong();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(zip)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        done += n;
                        // For example, 4096 of 16384 bytes gives 25; because done is a long, the
                        // multiply by 100 cannot overflow on large files.
                        final int progress = total > 0 ? (int) (done * 100 / total) : 0;
                        // There is one post per buffer read, so a large file queues many progress
                        // callbacks on the main thread.
                        mainHandler.post(() -> listener.onDownloadProgress(progress));
                    }
                }
                // A failed unzip throws, so the listener hears failed and the zip stays on disk.
                if (request.requiresUnzip) {
                    new File(request.unzipAtFilePath).mkdirs();
                    if (!com.zennobex.common.utils.FileUtils.unzip(zip.getAbsolutePath(), request.unzipAtFilePath)) {
                        throw new java.io.IOException("unzip failed");
                    }
                    if (request.deleteZipAfterExtract) {
                        zip.delete();
                    }
                }
                mainHandler.post(listener::onDownloadCompleted);
            } catch (Exception e) {
                // Every exception is caught, so none escapes the executor thread; a partly written
                // file is left at localFilePath.
                Log.e(TAG, "download " + request.serverFilePath + ": " + e);
                mainHandler.post(listener::onDownloadFailed);
            }
        }
    }
}
