/*
 * Counts the words a user types in a Room table and periodically compares those counts with a
 * downloaded per-locale word list, to suggest languages the user has not enabled yet.
 * triggerLangSave stores split words on an IO thread. triggerLangDetect runs detection and then
 * keeps the word list current: it reuses server info fetched within 12 hours, fetches it
 * otherwise, and starts a download when the local list is missing or its version differs. When a
 * download finishes, a broadcast reaches DownloadReceiver, which checks the MD5, unpacks the temp
 * file into the detector directory and records the version. init must run before any other call,
 * because context and detectorDb are lateinit, and isDownloading and currentDownloadId are shared
 * across the worker threads.
 */
package com.zennobex.function.langdetect

import android.annotation.SuppressLint
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.widget.Toast
import androidx.room.Room
import com.google.gson.Gson
import com.liulishuo.okdownload.DownloadTask
import com.zennobex.common.api.RequestManager
import com.zennobex.common.download.OkDownloadFailedRunnable
import com.zennobex.common.download.OkDownloadNotificationListener
import com.zennobex.common.encrypt.MD5
import com.zennobex.common.utils.FileUtils
import com.zennobex.common.utils.LogUtil
import com.zennobex.common.utils.PrefUtil
import com.zennobex.engine.EngineManager
import com.zennobex.function.langdetect.domain.LangDetectorApiInfo
import com.zennobex.function.langdetect.domain.LangDetectorDbItem
import com.zennobex.function.langdetect.domain.LangDetectorLocale
import com.zennobex.function.langdetect.domain.LangDetectorLocales
import com.zennobex.inputlogic.R
import com.zennobex.inputmethod.latin.DictionaryFacilitator
import com.zennobex.keyboardtrace.KeyboardTrace
import com.zennobex.language.manager.LanguageManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.regex.Pattern

class LangDetector private constructor() {

    companion object {
        /**
         * Created once, on first access, under a synchronized lazy initializer.
         */
        val instance:LangDetector by lazy (mode= LazyThreadSafetyMode.SYNCHRONIZED){
            LangDetector()
        }
    }

    //下载相关
    private var currentDownloadId = 0L
    /**
     * Set to true when a download starts. It is cleared on download failure, on missing info or an
     * MD5 mismatch, and after unpacking. While it is true, triggerLangDetect skips the info and
     * download step.
     */
    private var isDownloading = false
    /**
     * Ids for OkDownload tasks start here and go up by one for each download. The id handed out is
     * kept in currentDownloadId, so the receiver can ignore broadcasts from older tasks.
     */
    private var okDownloadId = 201912L
    /**
     * Chooses between OkDownload with a custom broadcast and the system DownloadManager. While
     * this is true, the DownloadManager branches in init, download and the receiver are not taken.
     */
    private val USE_OK_DOWNLOAD = true

    /**
     * 720 minutes × 60 × 1000 = 43,200,000 ms, which is 12 hours.
     */
    private val HOUR12 = 720 * 60 * 1000
    private val DAY7 = 10080000
    /**
     * Splits on whitespace or on runs of ; . , ? ! / or :, so "ok,,fine" splits into "ok" and
     * "fine".
     */
    val WORD_REGEX = Pattern.compile("\\s+|;+|\\.+|,+|\\?+|!+|/+|:+")

    /**
     * The unpacked list lives at langDetect/langDetector under the app's external files directory.
     * Downloads land at tempLangDetect/langDetector.
     */
    private val LANG_DETECTOR_DIR = "langDetect"
    private val LANG_DETECTOR_NAME = "langDetector"
    private val LANG_DETECTOR_TEMP_DIR = "tempLangDetect"

    /**
     * Holds the JSON of the last accepted server response, including the fetchTime set on receipt.
     */
    private val LANG_DETECTOR_INFO_NAME = "langDetectorInfo"
    private val PREF_DETECT_UPDATE = "pref_detect_update"
    private val PREF_FIRST_DETECT = "pref_first_detect"
    private val PREF_FIRST_DETECT_LEVEL = "pref_first_detect_level" //首次检测的最高命中阈值
    /**
     * Version of the list that was last unpacked, compared with the server's version in
     * isVersionCorrect.
     */
    private val PREF_DETECTOR_VERSION = "pref_detector_version"

    private val ACTION_DOWNLOAD_LANGDETECT_COMPLETE = "com.zennobex.function.langdetect.DOWNLOAD_LANGDETECT_COMPLETE"
    private val KEY_DOWNLOAD_LANGDETECT_ID = "download_langdetect_id"

    lateinit var context: Context

    private lateinit var dictionaryFacilitator: DictionaryFacilitator
    private lateinit var downloadManager: DownloadManager
    private lateinit var detectorDb: LangDetectorDb

    /**
     * Builds the database with destructive migration, so a schema change drops all stored word
     * counts. It also registers the completion receiver on the given context.
     */
    fun init(outerContext: Context) {
        context = outerContext
        detectorDb = Room
                .databaseBuilder(context, LangDetectorDb::class.java, "detector_db")
                .fallbackToDestructiveMigration()
                .build()
        downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val filter = IntentFilter()
        // Only the action matching the download path in use is registered.
        if (USE_OK_DOWNLOAD) {
            filter.addAction(ACTION_DOWNLOAD_LANGDETECT_COMPLETE)
        } else {
            filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
            filter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED)
        }
        context.registerReceiver(DownloadReceiver(), filter)
    }

    fun setDictionaryFacilitator(dictionaryFacilitator: DictionaryFacilitator) {
        this.dictionaryFacilitator = dictionaryFacilitator
    }

    /**
     * Detection is started asynchronously before the download check, so it works on whatever list
     * is on disk at that moment.
     */
    fun triggerLangDetect(charset:String) {
        LogUtil.i("xthdet", "triggerLangDetect() charset=${charset}")
        if (!shouldLangDetect()) {
            return
        }
        langDetect()
        if (isDownloading) {
            return
        }

        //从服务器拉取检测词信息
        val langDetectorInfo = getLangDetectorInfo()
        // Server info saved less than 12 hours ago is reused without a request.
        if (langDetectorInfo != null && System.currentTimeMillis() - langDetectorInfo.fetchTime <= HOUR12) {
            triggerDownloadDetector()
        } else {
            fetchLangDetectorInfo(charset)
        }
    }

    /**
     * Sends the charset and engine flags and handles the reply on a new thread. The info is saved
     * and a download check follows only when errorCode is 0 and data is non-null. Errors are only
     * logged.
     */
    private fun fetchLangDetectorInfo(charset:String) {
        val flags = EngineManager.getFlatInfos()
        LogUtil.i("xthdet", "fetchLangDetectorInfo() charset=${charset} engine=${flags}")
        RequestManager.getInstance().obtainRetrofit()
                .create(LangDetectorApi::class.java)
                .fetchLangDetectorInfo(charset, flags)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .subscribe(Consumer { resultData ->
                    var apiInfo = resultData.data
                    apiInfo.fetchTime = System.currentTimeMillis()
                    if (resultData.errorCode == 0 && resultData.data != null) {
                        saveLangDetectorInfo(resultData.data)
                        triggerDownloadDetector()
                    }
                }, Consumer { error ->
                    LogUtil.e("xthdet", error.toString())
                })
    }

    private fun saveLangDetectorInfo(langDetectorApiInfo: LangDetectorApiInfo?) {
        if(langDetectorApiInfo == null){
            return
        }
        try {
            val resultStr = Gson().toJson(langDetectorApiInfo)
            // Overwrites the previous info file. Its fetchTime drives the 12-hour reuse window.
            FileOutputStream(getLangDetectorInfoFile()).use { it.write(resultStr.toByteArray()) }
        } catch (e: Exception){
            LogUtil.i("xthdet", "save LangDetectorInfo error: ${e}")
        }
    }

    /**
     * 检查是否需要下载检测词。
     */
    private fun triggerDownloadDetector() {
        LogUtil.i("xthdet", "triggerDownloadDetector()")
        // Nothing to do when the list file exists and its version matches. isVersionCorrect also
        // requires that the list parses.
        if(getLangDetectorFile() != null && getLangDetectorFile()?.exists()!! && isVersionCorrect()){
            return
        }
        val langDetectorInfo = getLangDetectorInfo()
        // Without content there is no URL to download from.
        if(langDetectorInfo == null || langDetectorInfo.content == null){
            return
        }
        Observable.just(langDetectorInfo.content!!.url).observeOn(Schedulers.newThread())
                .subscribe(Consumer { url ->
                    isDownloading = true
                    downloadManager.remove(currentDownloadId)
                    // Clears any earlier temp download before starting a new one into the same
                    // path.
                    FileUtils.deleteDir(getLangDetectorTempFile())
                    // The id is kept so that DownloadReceiver can match the completion broadcast.
                    // download returns 0 for a null URL.
                    currentDownloadId = download(url)
                }, Consumer { error ->
                    LogUtil.e("xthdet", error.toString())
                })
    }

    /**
     * 根据version来判断本地是否已经缓存了detector
     */
    private fun isVersionCorrect(): Boolean {
        // Returns false when the info file or the list is missing or fails to parse. Otherwise it
        // compares the server version with the stored one, which defaults to 0.
        val langDetectorLocales = getLangDetectorLocales()
        val langDetectorInfo = getLangDetectorInfo()
        if(langDetectorInfo == null || langDetectorLocales == null || langDetectorInfo.content == null){
            return false
        }
        val version = langDetectorInfo.content!!.version
        return version == PrefUtil.getInt(context, PREF_DETECTOR_VERSION, 0)
    }

    /**
     * Splitting and the database writes run on the IO scheduler. The empty string emitted is only
     * a trigger.
     */
    fun triggerLangSave(words:String) {
        if (!shouldLangDetect()) {
            return
        }
        LogUtil.i("xthdet", "triggerLangSave()")
        Observable.just("").observeOn(Schedulers.io())
                .subscribe(Consumer { string ->
                    saveWords(words)
                }, Consumer { error ->
                    LogUtil.e("xthdet", error.toString())
                })
    }

    private fun shouldLangDetect(): Boolean {
        // Detection is on unless the preference has been set to false.
        return PrefUtil.getBoolean(context, "pref_enable_lang_detect", true)
    }

    private fun langDetect(){
        LogUtil.i("xthdet", "langDetect()")
        Observable.just("").observeOn(Schedulers.io())
                .subscribe(Consumer { string ->
                    detectLang()
                }, Consumer { error ->
                    LogUtil.e("xthdet", error.toString())
                })

    }

    @SuppressLint("NewApi")
    private fun download(url: String?):Long {
        val url = url ?: return 0L
        val downloadUri = Uri.parse(url)
        val taskId: Long
        if (USE_OK_DOWNLOAD) {
            // The id is taken before the counter is bumped: the first call returns 201912 and
            // leaves okDownloadId at 201913.
            taskId = okDownloadId
            // Writing into the temp file's parent under the name langDetector puts the result at
            // getLangDetectorTempFile(). setPassIfAlreadyCompleted(false) makes the task download
            // again even if an earlier task completed.
            val downloadTask = DownloadTask.Builder(downloadUri.toString(), getLangDetectorTempFile()?.parentFile!!)
                    .setFilename(LANG_DETECTOR_NAME)
                    .setMinIntervalMillisCallbackProcess(30)
                    .setPassIfAlreadyCompleted(false)
                    .build()
            val downloadListener = OkDownloadNotificationListener(context)
            downloadListener.attachTaskEndSuccessfulRunnable(object : Runnable {
                override fun run() {
                    // The tag set before enqueue carries this task's id into the broadcast.
                    val downloadId = downloadTask.tag as Long
                    val notifyIntent = Intent(ACTION_DOWNLOAD_LANGDETECT_COMPLETE)
                    notifyIntent.putExtra(KEY_DOWNLOAD_LANGDETECT_ID, downloadId)
                    context.sendBroadcast(notifyIntent)

                    downloadListener.releaseTaskEndRunnable()
                }
            })
            downloadListener.attachTaskEndFailedRunnable(object : OkDownloadFailedRunnable() {
                override fun run() {
                    // A failure only clears the flag, so a later triggerLangDetect can retry.
                    isDownloading = false
                }
            })
            downloadListener.initNotification(context.resources.getString(R.string.download_langdetect_notification_title), context.resources.getString(R.string.download_langdetect_notification_text))
            downloadTask.tag = taskId
            downloadTask.enqueue(downloadListener)
            okDownloadId++
        } else {
            val request = DownloadManager.Request(downloadUri).apply {
                setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
                setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                setTitle(context.getString(R.string.lang_detector_download_title))
                setVisibleInDownloadsUi(true)
                setDestinationInExternalFilesDir(context, LANG_DETECTOR_TEMP_DIR, LANG_DETECTOR_NAME)
            }
            downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            taskId = downloadManager.enqueue(request)
        }
        LogUtil.i("xthdet", "download()" + " downloadId = " + taskId + " url = " + url)
        return taskId
    }

    /**
     * 获取辅助词检测库
     */
    private fun getLangDetectorFile(): File? {
        // Null when the external files directory is unavailable.
        val file = context.getExternalFilesDir(LANG_DETECTOR_DIR) ?: return null
        return File(file.absolutePath + File.separator + LANG_DETECTOR_NAME)
    }

    private fun getLangDetectorInfoFile(): File?{
        val file = context.getExternalFilesDir(LANG_DETECTOR_DIR) ?: return null
        return File(file.absolutePath + File.separator + LANG_DETECTOR_INFO_NAME)
    }

    /**
     * 将输入的词切分后计入数据库词频
     */
    private fun saveWords(words:String) {
        LogUtil.i("xthdet", "saveWords() words=${words}")
        val wordList = WordSplitUtil.splitWord(LanguageManager.getInstance().currentLocales, words, dictionaryFacilitator)
        LogUtil.i("xthdet", "saveWords() size=${wordList.size}")
        for (word in wordList) {
            if (TextUtils.isEmpty(word)) {
                continue
            }
            if (detectorDb.detectorDao().findWord(word).isEmpty()) {
                val info = LangDetectorDbItem()
                info.word = word
                info.count = 1
                detectorDb.detectorDao().insert(info)
            } else {
                detectorDb.detectorDao().update(word)
            }
        }
    }

    /***
     * 采用定期检测模式：
     * 每 detectInterval 检测一次，命中即弹窗。
     */
    private fun detectLang() {
        // Stops when no list is on disk or it fails to parse.
        val langDetectorLocales = getLangDetectorLocales() ?: return
        val words = detectorDb.detectorDao().findAll()
        if (words == null) {
            return
        }
        LogUtil.i("xthdet", "detectLang() words size=${words.size}")

        // In the first-detect phase, the interval check is skipped.
        val isFirstDetect = PrefUtil.getBoolean(context, PREF_FIRST_DETECT, true)  //第一次检测不考虑检测间隔
        LogUtil.i("xthdet", "是否为 First detect: ${isFirstDetect}")
        if(!isFirstDetect){
            val currentTimeMs = System.currentTimeMillis();
            val lastDetectTimeMs = PrefUtil.getLong(context, PREF_DETECT_UPDATE, 0L)
            //距离上次检测未达，则跳过
            if(currentTimeMs - lastDetectTimeMs < langDetectorLocales.detectInterval!!){
                return
            }
        }

        //计算总词频
        var totalCount = 0
        for (word in words) {
            totalCount += word.count
        }
        LogUtil.i("xthdet", "detectLang() word totalCount=${totalCount}")

        var detectCountLevel = 0   //本轮检测命中的词量阈值
        var detectCountIndex: Int = -1
        // Keeps the last entry that totalCount reaches. For counts [50,100,200] and a total of
        // 120, the level is 100 at index 1.
        for ((index, count) in langDetectorLocales.detectWordsCounts.withIndex()) {
            if (totalCount >= count) {
                detectCountLevel = count
                detectCountIndex = index
            }
            // The first-detect phase ends once the last entry is reached, e.g. a total of 250 with
            // the list above.
            if(isFirstDetect && detectCountIndex == langDetectorLocales.detectWordsCounts.size - 1){
                PrefUtil.putBoolean(context, PREF_FIRST_DETECT, false)
            }
        }
        //拿到最高的那个det命中阈值，存下来，如果下一次比上一次还低，则跳过
        if(isFirstDetect){
            LogUtil.i("xthdet", "det=${detectCountLevel};PREF=${PrefUtil.getInt(context, PREF_FIRST_DETECT_LEVEL, 0)}")
            // During the first-detect phase, a result is shown only when a higher level is reached
            // than before. If the stored level is 50, another 50 returns here, while 100 continues
            // and is stored.
            if(detectCountLevel <= PrefUtil.getInt(context, PREF_FIRST_DETECT_LEVEL, 0)){
                return
            }
            PrefUtil.putInt(context, PREF_FIRST_DETECT_LEVEL, detectCountLevel)
        }
        LogUtil.i("xthdet", "detectLang() detectCountLevel=${detectCountLevel}")
        //本轮未命中检测阈值，则放弃
        if (detectCountLevel == 0) {
            return
        }

        //LangDetectorLocale.count 记录了该语言的一连串连续词频总和。
        //这里，用该词在某语言中的词频总和除以总词频，即得到该语言的检测命中率
        LogUtil.i("xthdet", "用户输入而被检测到语言的词:")
        // Counts are added onto the locales parsed from disk in this call, so each run starts from
        // the file's values.
        for (locale in langDetectorLocales.locales) {
            //已添加这种语言，则跳过
            if (LanguageManager.getInstance().containsAny(locale.target)) {
                continue
            }
            for (word in words) {
                if (TextUtils.isEmpty(word.word)) {
                    continue
                }
                // Stored words are lowercased before lookup in the locale's list.
                if (locale.words.contains(word.word.lowercase())) {
                    locale.count += word.count
                    LogUtil.i("xthdet", "${locale.locale}, 词频:${word.count}")
                }
            }
        }

        //小于该语言词占比阈值，则跳过
        LogUtil.i("xthdet", "各种语言的词占比:")
        val localeItemsTriggered = ArrayList<LangDetectorLocale>()
        var localeToAdd:String = "";
        for (locale in langDetectorLocales.locales) {
            // Integer percentage. With 30 hits out of 120 words, 3000 / 120 = 25. A threshold
            // entry of 0.2 becomes 20, so 25 ≥ 20 triggers the locale.
            val curValue = locale.count * 100 / totalCount
            val threshold = locale.threshold[detectCountIndex] * 100f
            LogUtil.i("xthdet", "${locale.locale} ${curValue}")
            if (curValue >= threshold) {
                localeItemsTriggered.add(locale)
                // Produces a list with a trailing comma, for example "de,fr,".
                localeToAdd += (locale.locale + ",");
            }
        }
        if(localeItemsTriggered.size == 0){
            return;
        }
        traceEvent(localeToAdd);
        showLangDetectResultDialog(localeItemsTriggered)   //显示检测后的添加语言的弹窗
        LogUtil.i("xthdet", "showLangDetectResultDialog: ${localeItemsTriggered}")

        // After a hit, the table is emptied outside the first-detect phase. Inside that phase it
        // is emptied only at the last level, so counts keep building across the earlier levels.
        if(!isFirstDetect){
            detectorDb.detectorDao().deleteAll() //清空数据库
        } else if (detectCountIndex == langDetectorLocales.detectWordsCounts.size - 1) {
            detectorDb.detectorDao().deleteAll() //首次检测命中最后一级阈值则清空数据库
        }

        // Only reached after a hit, so the interval is measured from the last detection that
        // showed a result.
        PrefUtil.putLong(context, PREF_DETECT_UPDATE, System.currentTimeMillis())
    }

    /**
     * Reports the detected and the currently enabled locales, each as a comma-terminated string.
     */
    private fun traceEvent(detectedLocales: String){
        val args = HashMap<String, String>();
        args.put("detected_langs", detectedLocales);
        val currentLangs = LanguageManager.getInstance().currentLocales;
        var currentLangsStr:String = "";
        for(lang in currentLangs){
            currentLangsStr += lang + ",";
        }
        args.put("current_langs", currentLangsStr);
        KeyboardTrace.traceEvent(context, "language_lang_detected", args);
    }

    /**
     * 读取本地检测词库
     * @return
     */
    private fun getLangDetectorLocales(): LangDetectorLocales? {
        // Reads the whole file as JSON and returns a new object on each call, or null if the file
        // is missing or cannot be read or parsed.
        val path = getLangDetectorFile() ?: return null
        if (!path.exists()) {
            return null
        }
        try {
            val inputStream = FileInputStream(path)
            val jsonStr = inputStream.bufferedReader().use {
                it.readText()
            }
            return Gson().fromJson<LangDetectorLocales>(jsonStr, LangDetectorLocales::class.java)
        } catch (e: Exception) {
            LogUtil.i("xthdet", "getLangDetectorLocales() error: ${e}")
        }
        return null
    }

    private fun getLangDetectorInfo(): LangDetectorApiInfo? {
        // Same reading rules as getLangDetectorLocales, applied to the saved server info.
        val path = getLangDetectorInfoFile() ?: return null
        if (!path.exists()) {
            return null
        }
        try {
            val inputStream = FileInputStream(path)
            val jsonStr = inputStream.bufferedReader().use {
                it.readText()
            }
            return Gson().fromJson<LangDetectorApiInfo>(jsonStr, LangDetectorApiInfo::class.java)
        } catch (e: Exception) {
            LogUtil.i("xthdet", "getLangDetectorInfo() error: ${e}")
        }
        return null
    }

    @SuppressLint("NewApi")
    private fun showLangDetectResultDialog(localeItemsToAdd: ArrayList<LangDetectorLocale>) {
        // detectLang runs on a worker thread, so the activity is started from the main looper.
        Handler(Looper.getMainLooper()).post(
            object : Runnable {
                override fun run() {
                    if (context != null) {
                        LangDetectResultDialogActivity.invokeActivity(context, localeItemsToAdd)
                    }
                }
            }
        )
    }

    @SuppressLint("NewApi")
    private fun showToast(locales: String) {
        // The message is formatted and shown on the main thread.
        Observable.just(locales).observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { localeNames ->
                    val message = context.getString(R.string.lang_detector_add_subtype, localeNames)
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show()
                }, Consumer { error ->
                    LogUtil.e("xthdet", error.toString())
                })
    }

    inner class DownloadReceiver : BroadcastReceiver() {
        /**
         * Accepts only the completion action of the download path in use, then checks the id
         * before unpacking.
         */
        override fun onReceive(context: Context, intent: Intent) {
            if (USE_OK_DOWNLOAD) {
                if (ACTION_DOWNLOAD_LANGDETECT_COMPLETE != intent.action) {
                    return
                }
            } else {
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE != intent.action) {
                    return
                }
            }
            val downloadId = if (USE_OK_DOWNLOAD) intent.getLongExtra(KEY_DOWNLOAD_LANGDETECT_ID, 0L)
            else intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L)
            LogUtil.i("xthdet", "onReceive(), downloadId = $downloadId")
            // Broadcasts for any id other than the current download are ignored.
            if (downloadId != currentDownloadId) {
                return
            }
            //下载完成，执行解压
            unzxFile()
        }
    }

    private fun getLangDetectorTempFile(): File? {
        val langDetectorDir = context.getExternalFilesDir(LANG_DETECTOR_TEMP_DIR) ?: return null
        return File(langDetectorDir.absolutePath + File.separator + LANG_DETECTOR_NAME)
    }

    private fun getLangDetectorDir(): File? {
        return context.getExternalFilesDir(LANG_DETECTOR_DIR)
    }

    private fun getLangDetectorFileList(): Array<File>? {
        return getLangDetectorDir()?.listFiles()
    }

    private fun unzxFile() {
        // Missing info clears the flag so that a later trigger can download again.
        val langDetectorInfo = getLangDetectorInfo() ?: run { isDownloading = false; return }
        val md5 = MD5.getFileMD5(getLangDetectorTempFile())
        // The downloaded file is accepted only if its MD5 matches the server's. On a mismatch (or
        // missing info) isDownloading is cleared, so a later trigger can download again.
        if(langDetectorInfo.content == null || langDetectorInfo.content.md5 != md5){
            isDownloading = false
            return
        }
        Observable.just("").observeOn(Schedulers.newThread())
                .subscribe(Consumer { string ->
                    FileUtils.deleteDir(getLangDetectorDir())
                    val result = FileUtils.deXzFiles(getLangDetectorTempFile()?.absolutePath, getLangDetectorFile()?.absolutePath)
                    LogUtil.i("xthdet", "unzxFile() result = " + result)
                    // Recording the server version makes isVersionCorrect true on later checks,
                    // which stops further downloads until the server version changes.
                    PrefUtil.putInt(context, PREF_DETECTOR_VERSION, langDetectorInfo.content!!.version)
                    isDownloading = false
                }, Consumer { error ->
                    LogUtil.e("xthdet", error.toString())
                })
    }
}
