/*
 * Runs dictionary update cycles. fetchDictionaryConfig asks the server for the items of a locale.
 * handleItems marks items whose files already pass the engine check as ready and enqueues an
 * OkDownload task for each other item. Each finished download is checked by MD5 and unpacked from
 * xz. When no id is left pending, the ready items replace the database rows, other files are
 * deleted and the listener is told on the main thread. Any failure cancels all tasks, clears the
 * cycle state and reports a code. The failed flag then blocks further work until the next fetch.
 */
package com.zennobex.function.dictionary;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.liulishuo.okdownload.DownloadTask;
import com.zennobex.common.api.RequestManager;
import com.zennobex.common.api.ResultData;
import com.zennobex.common.domain.DictionaryItem;
import com.zennobex.common.domain.DictionaryItems;
import com.zennobex.common.download.OkDownloadNotificationListener;
import com.zennobex.common.encrypt.MD5;
import com.zennobex.common.utils.FileUtils;
import com.zennobex.common.utils.LogUtil;
import com.zennobex.dictionary.R;
import com.zennobex.engine.EngineManager;
import com.zennobex.function.dictionary.storage.DictionaryPaths;
import com.zennobex.function.dictionary.db.DictionaryDb;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;
import retrofit2.Retrofit;

public class DictionaryManager {

    /**
     * dispatchBroadcast accepts only this action. Completion is passed to it directly from
     * onTaskEnd, not through an Android broadcast.
     */
    private static final String DICT_DOWNLOAD_COMPLETE_ACTION = "com.zennobex.function.dictionary.DOWNLOAD_DICT_COMPLETE";

    private static volatile DictionaryManager instance;

    /**
     * Set through setContext. getInstance throws until it is set.
     */
    private static Context appContext;
    private DictionaryListener listener;

    /**
     * When false, new download tasks require Wi-Fi. Tasks already enqueued keep their setting.
     */
    private boolean mobileAllowed = true;
    /**
     * Ids that isEnabled reports as disabled. clearState also empties this set.
     */
    private Set<String> disabledIds = new HashSet<>();
    /**
     * Ids still to be downloaded in the current cycle. The cycle completes when this set becomes
     * empty.
     */
    private Set<String> pendingIds = new HashSet<>();
    /**
     * Items waiting for download, keyed by id as a string. Items that share an id share one
     * download.
     */
    private Map<String, List<DictionaryItem>> itemsById = new ConcurrentHashMap<>();
    /**
     * Items whose files are valid in this cycle. notifyAllComplete writes them to the database.
     */
    private Set<DictionaryItem> readyItems = new HashSet<>();
    /**
     * Enqueued tasks by id. An id that is already here is not enqueued again.
     */
    private Map<String, DownloadTask> downloadTasks = new ConcurrentHashMap<>();
    private Retrofit retrofit = RequestManager.getInstance().obtainRetrofit();
    private DictionaryDb database = RequestManager.getInstance().obtainDb(DictionaryDb.class);
    private long lastUpdateTime;
    /**
     * Set by any failure and reset only by fetchDictionaryConfig. While it is set, downloadItem
     * and completion handling do nothing.
     */
    private boolean failed;
    /**
     * The last code set by isFileValid or unzipAndValidate. It is passed on to handleFailure.
     */
    private int errorCode;
    /**
     * Locale of the latest request. DictionaryFetchCallback drops replies for any other locale.
     */
    String locale;

    private DictionaryManager() {
    }

    /**
     * Ends the cycle: it cancels every enqueued task and deletes its partial file, clears all
     * cycle state, then reports the code to the listener on the main thread. Codes set in this
     * package: 100 empty reply, 101 request failure, 102 task setup error, 103 engine check failed
     * after unpacking, 104 MD5 mismatch, 105 missing file, 106 no item for the id, 107 unpacking
     * failed. Failed downloads pass the downloader's own code.
     */
    void handleFailure(int code) {
        LogUtil.i("xthdict", "onFailed()=" + code);
        failed = true;
        for (String id : downloadTasks.keySet()) {
            if (id == null) continue;
            cancelTask(id);
        }
        clearState();
        // The listener is read once, so the null check and the later use see the same value.
        DictionaryListener currentListener = this.listener;
        if (currentListener == null) return;
        Observable.just(currentListener)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener -> reportFailure(code, listener),
                        throwable -> logCleanupError(throwable));
    }

    private static void reportFailure(int errorCode, DictionaryListener listener) throws Exception {
        if (listener == null) return;
        listener.onDownloadFail(errorCode);
    }

    public static void setContext(Context context) {
        appContext = context;
    }

    /**
     * Marks the id pending and enqueues a download of the item to a temp file named by its id. An
     * id that already has a task is only marked pending, so the running task serves this cycle. A
     * successful end goes to onTaskEnd and a failed end to DictionaryDownloadFailedTask.
     */
    private void downloadItem(DictionaryItem item) {
        if (failed) return;
        String idStr = String.valueOf(item.id);
        if (this.downloadTasks.containsKey(idStr)) {
            pendingIds.add(idStr);
            return;
        }
        pendingIds.add(idStr);
        LogUtil.i("xthdict", "download() url = " + item.downloadUrl + " ;id=" + idStr);
        Uri downloadUrl = Uri.parse(item.downloadUrl);

        try {

            File tmpFile = DictionaryPaths.getDownloadFile(appContext, idStr);
            // The folder is made before enqueue: the parallel tasks of a cycle would race to create it.
            tmpFile.getParentFile().mkdirs();
            // setPassIfAlreadyCompleted(false) makes OkDownload fetch the file again even if it
            // was recorded as complete.
            DownloadTask task = new DownloadTask.Builder(downloadUrl.toString(), tmpFile.getParentFile())
                    .setFilename(idStr)
                    .setMinIntervalMillisCallbackProcess(30)
                    .setPassIfAlreadyCompleted(false)
                    .setWifiRequired(!this.mobileAllowed)
                    .build();
            OkDownloadNotificationListener downloadNotificationListener = new OkDownloadNotificationListener(appContext);
            downloadNotificationListener.attachTaskEndSuccessfulRunnable(() -> onTaskEnd(idStr, downloadNotificationListener));
            downloadNotificationListener.attachTaskEndFailedRunnable(new DictionaryDownloadFailedTask(this, idStr, downloadNotificationListener));

            // The notification title is the item's first locale, or the generic title when the
            // locale list is null. An empty list throws here and lands in the catch below.
            String dicName = item.locales != null && item.locales.get(0) != null ?
                    item.locales.get(0) :
                    appContext.getResources().getString(R.string.download_dict_notification_title);
            downloadNotificationListener.initNotification(dicName
                    , appContext.getResources().getString(R.string.download_dict_notification_title));

            // Registered before enqueue, so that cancelTask can find the task once any callback
            // runs.
            this.downloadTasks.put(idStr, task);
            task.enqueue(downloadNotificationListener);

        } catch (Throwable t) {
            // Any setup error fails the whole cycle with code 102.
            handleFailure(102);
            LogUtil.i("xthdict", "download() fail=" + item.downloadUrl);
        }
    }

    /**
     * Runs on the single scheduler once the downloaded file has passed its MD5 check.
     */
    private void handleDownloaded(DictionaryItem item, String idStr) {
        LogUtil.i("xthdict", "onDownloadSuccess() idStr=" + idStr);
        if (unzipAndValidate(item, idStr)) {
            onItemSuccess(idStr);
        } else {
            handleFailure(errorCode);
        }
    }

    /**
     * Adds the item to the download set and groups it under its id. An equal item already listed
     * is not added twice, so duplicates in the reply share one entry.
     */
    private void registerItem(DictionaryItem item, String idStr, Set<DictionaryItem> needUpdateItem) {
        needUpdateItem.add(item);
        if (this.itemsById.get(idStr) == null) {
            List<DictionaryItem> itemList = new ArrayList<>();
            itemList.add(item);
            this.itemsById.put(idStr, itemList);
        } else if (!this.itemsById.get(idStr).contains(item)) {
            this.itemsById.get(idStr).add(item);
        }

    }

    private void onTaskEnd(String id, OkDownloadNotificationListener notificationListener) {
        Log.i("xthdict", "attachTaskEndSuccessfulRunnable()=" + id);
        dispatchBroadcast(DICT_DOWNLOAD_COMPLETE_ACTION, id);
        notificationListener.releaseTaskEndRunnable();
    }

    /**
     * Moves completion handling onto the single scheduler, the same thread as handleItems. It is
     * ignored once the cycle has failed.
     */
    private void dispatchBroadcast(String action, String extra) {
        LogUtil.i("xthdict", "onReceive()");
        if (failed) {
            return;
        }

        if (!DICT_DOWNLOAD_COMPLETE_ACTION.equals(action)) {
            return;
        }
        Observable.just(extra)
                .observeOn(Schedulers.single())
                .subscribe(id -> onItemDownloaded(id), e -> logReceiveError(e));
    }

    private static void logSubscribeError(Throwable e) throws Exception {
        LogUtil.e("xthdict", e.toString());
    }

    private static void logReceiveError(Throwable e) throws Exception {
        LogUtil.e("xthdict", e.toString());
    }

    private static void logCleanupError(Throwable e) throws Exception {
        LogUtil.e("xthdict", e.toString());
    }

    /**
     * Starts a cycle from the server's item list. Items whose file already passes the engine check
     * become ready. For the others, the old file and database row are deleted and the item is
     * queued for download. Example: in a reply with ids 1 and 2 where only 1 is valid, 2 is
     * downloaded, and the cycle completes when 2 finishes.
     */
    void handleItems(List<DictionaryItem> response) {
        this.itemsById.clear();
        this.pendingIds.clear();
        this.readyItems.clear();
        LogUtil.i("xthdict", "onResponse size = " + response.size());
        Set<DictionaryItem> needUpdateItem = new HashSet<>();
        for (DictionaryItem item : response) {
            File targetFile = DictionaryPaths.getDownloadedDictFile(appContext, item.id);
            // The path is set before the engine check, so the check looks at the downloaded
            // location.
            item.path = targetFile.getAbsolutePath();
            if (EngineManager.INSTANCE.isValidFuel(item)) {
                this.readyItems.add(item);
            } else {
                FileUtils.deleteDir(targetFile);
                this.database.dictionaryDao().deleteById(item.id);
                String idStr = String.valueOf(item.id);
                // The cached download file is kept while a task for this id is still enqueued,
                // because that task is reused below.
                if (!this.downloadTasks.containsKey(idStr)) {
                    FileUtils.deleteDir(DictionaryPaths.getDownloadCacheFile(appContext, item.id));
                }
                this.registerItem(item, idStr, needUpdateItem);
            }
        }

        for (DictionaryItem item : needUpdateItem) {
            downloadItem(item);
        }
        // A failure while enqueuing has already cleared the state and reported, so the cycle stops
        // here.
        if (failed) return;
        // Tasks left from an earlier cycle whose ids are not requested now are cancelled.
        cancelStaleTasks();
        // With nothing to download, the cycle completes at once.
        if (this.pendingIds.size() <= 0) {
            notifyAllComplete();
        }

    }

    /**
     * Checks the downloaded temp file against the first item for its id. It sets 106 when there is
     * no item, 105 when the file is missing and 104 when the MD5 differs from item.md5, and leaves
     * that code in errorCode.
     */
    private boolean isFileValid(List<DictionaryItem> items, File targetFile) {
        if (items == null || items.get(0) == null) {
            this.errorCode = 106;
            return false;
        }
        if (!FileUtils.isFileExist(targetFile)) {
            this.errorCode = 105;
            return false;
        }
        DictionaryItem item = items.get(0);
        String fileMd5 = MD5.getFileMD5(targetFile);
        LogUtil.i("xthdict", "isValid f.md5=" + fileMd5 + ";item.md5=" + item.md5);
        if (!fileMd5.equals(item.md5)) {
            this.errorCode = 104;
            return false;
        }
        return true;

    }

    public static DictionaryManager getInstance() {
        if (appContext == null) {
            throw new RuntimeException("Missing context. Do you forget to call Agent.init() ?");
        }
        // Double-checked locking on the volatile field creates one instance even when several
        // threads call at once.
        if (instance == null) {

            synchronized (DictionaryManager.class) {
                if (instance == null) {
                    instance = new DictionaryManager();
                }
            }
        }
        return instance;
    }

    /**
     * Deletes the stale dictionary directory, then deletes every entry from listDictFiles whose
     * name is not the id of a ready item.
     */
    private void cleanUnusedFiles(Set<String> validIds) {
        LogUtil.i("xthdict", "cleanUselessDictFiles() size = " + validIds.size());
        clearDictDir();
        File[] files = DictionaryPaths.listDictFiles(appContext);
        if (files == null) return;
        for (File file : files) {
            if (file == null) {
                continue;
            }
            if (!validIds.contains(file.getName())) {
                FileUtils.deleteDir(file);
            }
        }
    }

    /**
     * Unpacks the downloaded xz file into the download directory under the id. Items with engine 3
     * are accepted after unpacking. Other items must pass the engine check, with the path set to
     * their dictionary file.
     */
    private boolean unzipAndValidate(DictionaryItem item, String idStr) {
        String src = DictionaryPaths.getDownloadFile(appContext, idStr).getAbsolutePath();
        String destPath = DictionaryPaths.getDownloadDictDir(appContext) + File.separator + idStr;
        boolean result = FileUtils.deXzFiles(src, destPath);
        LogUtil.i("xthdict", "unzxDictAndValid() idStr=" + idStr + ";result=" + result);
        if (!result) {
            this.errorCode = 107;
            return false;
        }
        if (item.engine == 3) {
            return true;
        }
        item.path = DictionaryPaths.getDictFile(appContext, idStr).getAbsolutePath();
        boolean validFuel = EngineManager.INSTANCE.isValidFuel(item);
        if (!validFuel) {
            this.errorCode = 103;
        }
        return validFuel;

    }

    private void clearState() {
        this.readyItems.clear();
        this.disabledIds.clear();
        this.itemsById.clear();
        this.pendingIds.clear();
        this.downloadTasks.clear();
    }

    /**
     * Cancels the task and deletes its partial file but leaves the map entry. Callers remove the
     * entry themselves.
     */
    private void cancelTask(String taskId) {
        Log.i("xthdict", "cancelTask = " + taskId);
        DownloadTask task = this.downloadTasks.get(taskId);
        if (task == null) return;
        task.cancel();
        FileUtils.deleteDir(DictionaryPaths.getDownloadFile(appContext, taskId));
    }

    private void clearDictDir() {
        FileUtils.deleteDir(DictionaryPaths.getStaleDictDir(appContext));
    }

    private void onItemDownloaded(final String idStr) {
        LogUtil.i("xthdict", "onReceive.complete()  id=" + idStr);
        if (TextUtils.isEmpty(idStr)) return;
        // Ids that are not pending in this cycle are ignored.
        if (!this.pendingIds.contains(idStr)) return;
        List<DictionaryItem> items = this.itemsById.get(idStr);
        File targetFile = DictionaryPaths.getDownloadFile(appContext, idStr);
        if (!isFileValid(items, targetFile)) {
            LogUtil.i("xthdict", "OnReceive() file not exist=" + targetFile.getName());
            this.failed = true;
        }
        if (this.failed) {
            handleFailure(errorCode);
        } else {
            handleDownloaded(items.get(0), idStr);
        }

    }

    /**
     * Example: stored ids 3, 7 and 9 give "3;7;9". No ids give an empty string.
     */
    private String buildDownloadedIds() {
        StringBuilder sb = new StringBuilder();
        List<Integer> list = database.dictionaryDao().getIds();
        if (list == null) return sb.toString();
        int length = list.size();
        for (int i = 0; i < length; i++) {
            sb.append(list.get(i));
            if (i < length - 1) sb.append(";");
        }
        return sb.toString();
    }


    /**
     * Moves the items of the id to ready and drops its pending state. When the last pending id
     * finishes, the cycle completes.
     */
    private void onItemSuccess(String idStr) {
        LogUtil.i("xthdict", "onSuccess() idStr=" + idStr);
        List<DictionaryItem> items = this.itemsById.get(idStr);
        if (items != null) {
            this.readyItems.addAll(items);
        }

        removeItemState(idStr);
        if (this.pendingIds.size() <= 0) {
            notifyAllComplete();
        }

        this.downloadTasks.remove(idStr);
        Log.d("xthdict", "onSuccess delete task : " + idStr);
    }

    /**
     * Replaces the database contents with the ready items, one insert at a time. It keeps only
     * their files on disk, clears the cycle state and tells the listener on the main thread.
     * lastUpdateTime is set even when nothing was downloaded.
     */
    private void notifyAllComplete() {
        LogUtil.i("xthdict", "onComplete()");
        this.lastUpdateTime = System.currentTimeMillis();
        this.database.dictionaryDao().deleteAll();
        Set<String> validIds = new HashSet<>();
        for (DictionaryItem item : this.readyItems) {
            validIds.add(String.valueOf(item.id));
            this.database.dictionaryDao().insert(new DictionaryItem[]{item});
        }

        this.cleanUnusedFiles(validIds);
        this.clearState();
        DictionaryListener currentListener = this.listener;
        if (currentListener == null) return;
        Observable.just(currentListener)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(DictionaryListener::onDownloadComplete,
                        e -> logSubscribeError(e));
    }

    private void removeItemState(String idStr) {
        this.pendingIds.remove(idStr);
        this.itemsById.remove(idStr);
        this.downloadTasks.remove(idStr);
    }

    private void cancelStaleTasks() {
        // Removal goes through the iterator of the concurrent map's key set, which allows changes
        // while iterating.
        Iterator<String> iterator = this.downloadTasks.keySet().iterator();
        while (iterator.hasNext()) {
            String id = iterator.next();
            if (!this.pendingIds.contains(id)) {
                cancelTask(id);
                iterator.remove();
                this.pendingIds.remove(id);
            }
        }
    }

    /**
     * Returns the ready items saved by the last completed cycle, not the pending ones.
     */
    public DictionaryItems getDictionaryItems() {
        List<DictionaryItem> list = this.database.dictionaryDao().getAll();
        DictionaryItems items = new DictionaryItems();
        items.dictionaryItemList = list;
        return items;
    }

    public void setListener(DictionaryListener listener) {
        this.listener = listener;
    }

    public void disableId(String id) {
        this.disabledIds.add(id);
    }

    public void enableIds(Set<String> ids) {
        this.disabledIds.removeAll(ids);
    }

    public void setMobileAllowed(boolean mobileAllowed) {
        this.mobileAllowed = mobileAllowed;
    }

    public boolean isEnabled(String id) {
        return !this.disabledIds.contains(id);
    }

    public long getLastUpdateTime() {
        return this.lastUpdateTime;
    }

    public void enableId(String id) {
        this.disabledIds.remove(id);
    }

    public void clearListener() {
        this.listener = null;
    }

    /**
     * Starts a new cycle. It clears the failed flag, records the locale and sends the locale with
     * the engine info and the ids already stored. The reply arrives in DictionaryFetchCallback.
     */
    public void fetchDictionaryConfig(String locale) {
        this.failed = false;
        this.locale = locale;
        String idList = buildDownloadedIds();
        LogUtil.i("xthdict", "requestDictionaryConfig() locale = " + this.locale + "----------------------");
        DictionaryApi service = this.retrofit.create(DictionaryApi.class);
        Call<ResultData<DictionaryItems>> call = service.fetchDictionary(this.locale, EngineManager.INSTANCE.getFlatInfos(), idList);
        LogUtil.i("xthdict", "requestDictionaryConfig() url = " + call.request().url());
        call.enqueue(new DictionaryFetchCallback(this));

    }

    /** Whether an item of the locale is being downloaded in the current cycle. */
    public boolean isLocaleDownloading(String locale) {
        // An item that covers several locales counts for each of them.
        for (String id : this.pendingIds) {
            List<DictionaryItem> items = this.itemsById.get(id);
            if (items == null) continue;
            for (DictionaryItem item : items) {
                if (item.locales != null && item.locales.contains(locale)) return true;
            }
        }
        return false;
    }
}
