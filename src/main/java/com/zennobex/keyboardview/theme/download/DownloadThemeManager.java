/*
 * Downloads keyboard themes from a fetched catalog, stores that catalog as JSON in the themes
 * directory, and keeps an in-memory list of themes built from the catalog and the folders on disk.
 * triggerFetchData runs fetchAndSaveThemeInfo on a new thread. That step fetches only when the
 * catalog is missing or older than the timeout, assigns local integer ids, pairs the light and
 * dark modes of one themeId through switchedId, prunes folders, rewrites the catalog and
 * re-downloads themes whose version rose. downloadTheme enqueues one okdownload task per mode of a
 * theme, and onThemeDownloaded then checks each zip's MD5, unzips it into a folder named by its id
 * and replaces the theme in the list. The downloadingThemeIds and unzippingThemeIds maps, guarded
 * by synchronizedObject, let getThemes flag downloading themes and leave in-progress unzips alone,
 * while ACTION_UPDATE_DOWNLOAD_THEME broadcasts report each status change.
 */
package com.zennobex.keyboardview.theme.download;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.liulishuo.okdownload.DownloadTask;
import com.zennobex.common.utils.FileUtils;
import com.zennobex.common.utils.LogUtil;
import com.zennobex.keyboardview.R;
import com.zennobex.keyboardview.theme.BaseThemeManager;
import com.zennobex.keyboardview.theme.KeyboardTheme;
import com.zennobex.keyboardview.theme.KeyboardThemeManager;
import com.zennobex.keyboardview.theme.download.api.ThemeListFetcher;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class DownloadThemeManager extends BaseThemeManager<DownloadTheme> {


	/**
	 * Supplies the catalog: the constructor installs a ThemeListFetcher, and
	 * setDownloadThemeDataListener can replace it. It is called on a background thread, and an
	 * exception or a null or empty result leaves the stored catalog and folders untouched.
	 */
	public interface Listener{
		ArrayList<ThemeDownloadInfo> onFetchThemeDownloadInfo();
	}

	private static final String SLASH = "/";
	public static final String ZIP = ".zip";
	public static final String TAG = KeyboardTheme.class.getSimpleName();
	public static final String ACTION_UPDATE_DOWNLOAD_THEME = "com.zennobex.keyboardview.DownloadThemeReceiver";
	public static final String KEY_DOWNLOAD_THEME_ID = "download_theme_id";
	public static final String KEY_DOWNLOAD_THEME_STATUS = "download_theme_status";

	/**
	 * Status values sent in the KEY_DOWNLOAD_THEME_STATUS extra and set on DownloadTheme objects.
	 */
	public static final int THEME_DOWNLOAD_STATUS_DOWNLOADABLE = 0;
	public static final int THEME_DOWNLOAD_STATUS_DOWNLOADING = 1;
	public static final int THEME_DOWNLOAD_STATUS_DOWNLOADED = 2;
	public static final int THEME_DOWNLOAD_STATUS_DELETED = 3;

	/**
	 * 720 minutes × 60 s × 1000 ms = 43,200,000 ms, or 12 hours, which is the refresh interval
	 * isTimeout uses when none has been set.
	 */
	private static final long HOUR12 = 720 * 60 * 1000;

	private static final DownloadThemeManager sInstance = new DownloadThemeManager();
	/**
	 * Guarded by this manager's monitor through the synchronized methods. getThemes fills it
	 * lazily, and each catalog rewrite clears it so the next getThemes rebuilds it.
	 */
	private static final ArrayList<DownloadTheme> availableThemes = new ArrayList<>();

	/**
	 * -1 means unset, in which case isTimeout falls back to HOUR12.
	 */
	private long fetchDownloadThemeDataDuration = -1;
	private Listener listener;
	public static final String CHANNEL_ID = "nlp_download_theme_channel";
	public static final String CHANNEL_NAME = "NLP Download theme Channel";

	private final Object synchronizedObject = new Object();
	/**
	 * Used as sets (key equals value) of local ids whose zip is downloading or unzipping. They are
	 * touched only under synchronizedObject, because fetch threads, unzip threads and getThemes
	 * all read or change them.
	 */
	private HashMap<Integer, Integer> downloadingThemeIds = new HashMap<>();
	private HashMap<Integer, Integer> unzippingThemeIds = new HashMap<>();

	private DownloadThemeManager() {
		listener = new ThemeListFetcher();
	}

	public static DownloadThemeManager getInstance() {
		return sInstance;
	}

	/**
	 * On Android O and later, this channel must exist before notifyUnzipping posts to CHANNEL_ID;
	 * on earlier versions there are no channels, so nothing is done.
	 */
	public void onCreateNotificationChannel(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID,
					CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
					.createNotificationChannel(notificationChannel);
		}
	}

	public void setDownloadThemeDataListener(Listener listener){
		this.listener = listener;
	}

	public void setFetchDownloadThemeDataDuration(long fetchDownloadThemeDataDuration){
		this.fetchDownloadThemeDataDuration = fetchDownloadThemeDataDuration;
	}


	/**
	 * Returns at once; the work runs on a fresh RxJava thread, and any exception thrown by
	 * fetchAndSaveThemeInfo is only logged.
	 */
	public void triggerFetchData(Context context){
		if(listener == null){
			return;
		}
		// The emitted empty string only triggers the hop onto Schedulers.newThread(); its value is
		// ignored.
		Observable.just("").observeOn(Schedulers.newThread())
				.subscribe(anything-> fetchAndSaveThemeInfo(context, anything),
						DownloadThemeManager::logErrorWithAndroidLog);
	}

	private void fetchAndSaveThemeInfo(Context context, String anything) throws Exception {
		ThemeDownloadInfoBundle themeDownloadInfoBundle = getThemeDownloadInfoBundle(context);
		// Skips the fetch when a catalog exists and is younger than the timeout; a missing or
		// unreadable catalog (null) always fetches.
		if(themeDownloadInfoBundle != null && !isTimeout(themeDownloadInfoBundle)){
			return;
		}

		ArrayList<ThemeDownloadInfo> result;
		try {
			result = listener.onFetchThemeDownloadInfo();
		} catch (Exception exception){
			return;
		}
		if(result == null || result.size() == 0){
			return;
		}

		// The old id is reused when themeId and mode both match, so existing folders and zips
		// named by id stay valid; new entries get a fresh time-based id.
		for (ThemeDownloadInfo themeDownloadInfo : result) {
			int id = findOrCreateThemeId(themeDownloadInfo, themeDownloadInfoBundle);
			themeDownloadInfo.setId(id);
		}

		// Pairs two modes of one themeId when both are still unpaired. For example, A("x", mode 0,
		// id 5) and B("x", mode 1, id 9) end with A.switchedId=9 and B.switchedId=5, and a later
		// entry of the same themeId then finds no unpaired partner.
		for(ThemeDownloadInfo themeDownloadInfo : result){
			for(ThemeDownloadInfo otherThemeDownloadInfo : result){
				if(themeDownloadInfo.getThemeId().equals(otherThemeDownloadInfo.getThemeId())){
					if(themeDownloadInfo.getMode() != otherThemeDownloadInfo.getMode()){
						if(themeDownloadInfo.getSwitchedId() == KeyboardTheme.ThemeId.CAN_NOT_SWITCH
								&& otherThemeDownloadInfo.getSwitchedId() == KeyboardTheme.ThemeId.CAN_NOT_SWITCH){
							themeDownloadInfo.setSwitchedId(otherThemeDownloadInfo.getId());
							otherThemeDownloadInfo.setSwitchedId(themeDownloadInfo.getId());
						}
					}
				}
			}
		}

		ThemeDownloadInfoBundle newThemeDownloadInfoBundle = createThemeDownloadInfoBundle(result);

		// Without an old catalog, there are no folders to reconcile.
		if(themeDownloadInfoBundle != null) {
			int[] ids = getUsingThemeId(context, themeDownloadInfoBundle);
			File folder = new File(DownloadTheme.getThemesDirPath(context));
			// listFiles returns null when the directory does not exist.
			if(folder.listFiles() != null) {
				for (File subFile : folder.listFiles()) {
					if (subFile.isDirectory()) {
						boolean canDelete = true;
						// Each subdirectory name is parsed as a local id; a non-numeric name
						// throws, which ends this fetch and is logged by the subscriber.
						final int id = Integer.parseInt(subFile.getName());
						for (ThemeDownloadInfo newThemeDownloadInfo :
								newThemeDownloadInfoBundle.getThemeDownloadInfos()) {
							if (id == newThemeDownloadInfo.getId()) {
								canDelete = false;
								break;
							}
						}

						// A folder missing from the new catalog is kept only if it is the theme in
						// use or that theme's other mode, and its old entry is then copied into
						// the new catalog so the theme still lists. Any other such folder is
						// deleted.
						if (canDelete) {
							if (id == ids[0] || id == ids[1]) {
								for (ThemeDownloadInfo oldThemeDownloadInfo :
										themeDownloadInfoBundle.getThemeDownloadInfos()) {
									if (oldThemeDownloadInfo.getId() == id) {
										newThemeDownloadInfoBundle.getThemeDownloadInfos().add(oldThemeDownloadInfo);
										break;
									}
								}
							} else {
								FileUtils.deleteDir(subFile);
							}
						}
					}
				}
			}
		}

		// the new list first: an update downloads the pair (urls, MD5s) as it lists them
		String data = new Gson().toJson(newThemeDownloadInfoBundle);
		// getThemeDownloadInfoBundle reads this file on later calls, including the one inside
		// downloadTheme below, which therefore pairs modes from the new entries.
		FileOutputStream fileOutputStream = new FileOutputStream(getThemeDownloadInfoBundleFile(context));
		fileOutputStream.write(data.getBytes());
		fileOutputStream.close();

		//if updated, then update the downloaded theme.
		ArrayList<ThemeDownloadInfo> updatedList = new ArrayList<>();
		// For each id in both catalogs whose version rose and whose folder exists, the folders of
		// every mode of that themeId are deleted and the theme is re-downloaded as an update.
		// Themes never downloaded are not fetched, and ids already queued or downloading are
		// skipped.
		if(themeDownloadInfoBundle != null) {
			for(int i = 0; i < themeDownloadInfoBundle.getThemeDownloadInfos().size(); i++) {
				ThemeDownloadInfo oldInfo = themeDownloadInfoBundle.getThemeDownloadInfos().get(i);
				for (int j = 0; j < newThemeDownloadInfoBundle.getThemeDownloadInfos().size(); j++) {
					ThemeDownloadInfo newInfo = newThemeDownloadInfoBundle.getThemeDownloadInfos().get(j);
					int id = newInfo.getId();
					int oldId = oldInfo.getId();
					int newVersion = newInfo.getVersion();
					int oldVersion = oldInfo.getVersion();
					if (id == oldId) {
						if (newVersion > oldVersion) {
							// the pair's folders go and it downloads together: its other mode is already downloading
							if (!updatedList.contains(newInfo) && !downloadingThemeIds.containsKey(id)) {
								String path = DownloadTheme.getThemesDirPath(context) + SLASH + oldInfo.getId();
								File file = new File(path);
								if(file.exists()){
									for (ThemeDownloadInfo pairInfo : getLightAndDarkDownloadThemeInfos(context, newInfo)) {
										FileUtils.deleteDir(new File(DownloadTheme.getThemesDirPath(context), String.valueOf(pairInfo.getId())));
									}
									downloadTheme(context, newInfo, true);
									updatedList.add(newInfo);
								}
							}
						}
					}
				}

			}
		}

		// Uses the same monitor as the synchronized list methods, so the next getThemes rebuilds
		// from the new catalog and the disk.
		synchronized (this) {
			availableThemes.clear();
		}

		// A broadcast with no extras marks a catalog refresh rather than one theme's status.
		Intent intent = new Intent(ACTION_UPDATE_DOWNLOAD_THEME);
		context.sendBroadcast(intent);
	}

	/**
	 * Receives every mode entry of one download plus the last of them. An entry with no zip on
	 * disk goes straight back to downloadable, and each existing zip is handled on its own new
	 * thread.
	 */
	public void onThemeDownloaded(Context context, ArrayList<ThemeDownloadInfo> downloadInfoList,
								   ThemeDownloadInfo lastDownloadInfo){
		for(ThemeDownloadInfo downloadInfo : downloadInfoList) {
			final File zipFile = new File(DownloadTheme.getThemesDirPath(context), downloadInfo.getId() + ZIP);
			if (!zipFile.exists()) {
				synchronized (synchronizedObject) {
					downloadingThemeIds.remove(downloadInfo.getId());
				} // remove the download info because the zip file not exist.
				DownloadTheme downloadTheme = getCurrentDownloadTheme(downloadInfo.getId());
				if (downloadTheme != null) {
					downloadTheme.setDownloadStatus(THEME_DOWNLOAD_STATUS_DOWNLOADABLE);
				}

				sendUpdateBroadcast(context, downloadInfo.getThemeId(), THEME_DOWNLOAD_STATUS_DOWNLOADABLE);
				continue;
			}

			Observable.just("").observeOn(Schedulers.newThread())
					.subscribe(anything -> unzipAndRegisterTheme(zipFile, downloadInfo, context,
									lastDownloadInfo, anything),
							DownloadThemeManager::logErrorWithLogUtil);
		}
	}

	/**
	 * The theme is marked unzipping before extraction so getThemes will not delete the
	 * half-written folder. Only the entry matching lastDownloadInfo broadcasts DOWNLOADED, so a
	 * light/dark pair produces a single completion broadcast.
	 */
	private void unzipAndRegisterTheme(File zipFile, final ThemeDownloadInfo downloadInfo, Context context,
									   ThemeDownloadInfo lastDownloadInfo, String anything) throws Exception {
		// A mismatched zip is deleted and its theme reverts to downloadable, the same as a missing
		// zip.
		if (!hasExpectedMd5(zipFile, downloadInfo.getMd5())) {
			FileUtils.deleteDir(zipFile);
			synchronized (synchronizedObject) {
				downloadingThemeIds.remove(downloadInfo.getId());
			}
			DownloadTheme currentTheme = getCurrentDownloadTheme(downloadInfo.getId());
			if (currentTheme != null) {
				currentTheme.setDownloadStatus(THEME_DOWNLOAD_STATUS_DOWNLOADABLE);
			}
			sendUpdateBroadcast(context, downloadInfo.getThemeId(), THEME_DOWNLOAD_STATUS_DOWNLOADABLE);
			return;
		}
		//do unzip operation
		File folder = new File(zipFile.getParent(), String.valueOf(downloadInfo.getId()));
		synchronized (synchronizedObject) {
			unzippingThemeIds.put(downloadInfo.getId(), downloadInfo.getId());
		}
		notifyUnzipping(context, downloadInfo);
		unzip(zipFile, folder);
		cancelNotification(context, downloadInfo);
		synchronized (synchronizedObject) {
			unzippingThemeIds.remove(downloadInfo.getId());
		}
		FileUtils.deleteDir(zipFile);

		DownloadThemeItemBundle extractedThemeSource = new DownloadThemeItemBundle(folder, downloadInfo);
		final DownloadTheme downloadTheme = DownloadTheme.create(context, extractedThemeSource, false);
		synchronized (synchronizedObject) {
			downloadingThemeIds.remove(downloadInfo.getId());// complete.
		}

		onThemeEdited(downloadTheme);

		if(downloadInfo.getId() != lastDownloadInfo.getId()){
			return;
		}

		sendUpdateBroadcast(context, downloadInfo.getThemeId(), THEME_DOWNLOAD_STATUS_DOWNLOADED);
	}


	/**
	 * A null or blank expected value skips the check and accepts the file. Otherwise the file is
	 * hashed in 8 KB chunks, and the hex result is compared ignoring case and the expected value's
	 * surrounding spaces.
	 */
	private static boolean hasExpectedMd5(File file, String expectedMd5) throws Exception {
		if (expectedMd5 == null || expectedMd5.trim().isEmpty()) {
			return true;
		}
		MessageDigest digest = MessageDigest.getInstance("MD5");
		FileInputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				digest.update(buffer, 0, read);
			}
		} finally {
			in.close();
		}
		StringBuilder hex = new StringBuilder();
		for (byte b : digest.digest()) {
			// Writes two hex digits per byte, high nibble first; byte 0x3A gives "3a", and masking
			// with 0xF stops negative bytes from sign-extending.
			hex.append(Character.forDigit((b >> 4) & 0xF, 16));
			hex.append(Character.forDigit(b & 0xF, 16));
		}
		return hex.toString().equalsIgnoreCase(expectedMd5.trim());
	}

	/**
	 * The caller may be a background thread, so the broadcast is posted to the main looper with a
	 * 1000 ms delay.
	 */
	private void sendUpdateBroadcast(Context context, String themeId, int status) {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(() -> sendThemeStatusBroadcast(themeId, status, context), 1000);
	}

	private static void sendThemeStatusBroadcast(String themeId, int status, Context context) {
		Intent intent = new Intent(ACTION_UPDATE_DOWNLOAD_THEME);
		intent.putExtra(KEY_DOWNLOAD_THEME_ID, themeId);
		intent.putExtra(KEY_DOWNLOAD_THEME_STATUS, status);
		context.getApplicationContext().sendBroadcast(intent);
	}

	private static void logErrorWithLogUtil(Throwable throwable) throws Exception {
		LogUtil.e(TAG, throwable.toString());
	}

	private static void logErrorWithAndroidLog(Throwable throwable) throws Exception {
		Log.e(TAG, throwable.toString());
	}

	private void cancelNotification(Context context, ThemeDownloadInfo downloadInfo) {
		NotificationManager manager = (NotificationManager)
				context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification id is the local id + 1, matching the one notifyUnzipping posts.
		manager.cancel(downloadInfo.getId() + 1);
	}

	private ThemeDownloadInfoBundle createThemeDownloadInfoBundle(ArrayList<ThemeDownloadInfo> result) {
		ThemeDownloadInfoBundle newThemeDownloadInfoBundle = new ThemeDownloadInfoBundle();
		newThemeDownloadInfoBundle.setThemeDownloadInfos(result);
		newThemeDownloadInfoBundle.setFetchTime(System.currentTimeMillis());
		return newThemeDownloadInfoBundle;
	}


	public void downloadTheme(Context context, ThemeDownloadInfo themeDownloadInfo) {
		downloadTheme(context, themeDownloadInfo, false);
	}

	/**
	 * Builds one task per catalog entry sharing this themeId, or just this entry when there is no
	 * catalog, each saving to <themes dir>/<id>.zip. Each id is marked downloading before
	 * enqueueing, so getThemes and the update loop in fetchAndSaveThemeInfo see it.
	 */
	private void downloadTheme(Context context, ThemeDownloadInfo themeDownloadInfo, boolean isUpdate) {
		ArrayList<ThemeDownloadInfo> downloadInfoList = getLightAndDarkDownloadThemeInfos(context,
				themeDownloadInfo);

		DownloadTask[] tasks = new DownloadTask[downloadInfoList.size()];

		for (int i = 0; i < tasks.length; i++) {
			ThemeDownloadInfo downloadInfo = downloadInfoList.get(i);
			int id = downloadInfo.getId();
			String url = downloadInfo.getThemeUrl();
			File file = new File(DownloadTheme.getThemesDirPath(context),
					id + ZIP);
			DownloadTheme downloadTheme = getCurrentDownloadTheme(downloadInfo.getId());
			if (downloadTheme != null) {
				downloadTheme.setDownloadStatus(THEME_DOWNLOAD_STATUS_DOWNLOADING);
			}
			synchronized (synchronizedObject) {
				downloadingThemeIds.put(id, id);
			}
			DownloadTask task = new DownloadTask.Builder(url, file.getParentFile())
					.setFilename(file.getName())
					// the minimal interval millisecond for callback progress
					.setMinIntervalMillisCallbackProcess(30)
					// do re-download even if the task has already been completed in the past.
					.setPassIfAlreadyCompleted(false)
					.build();
			task.setTag(downloadInfo);
			tasks[i] = task;
		}
		// The listener gets the list's last entry, and completion is broadcast only when that
		// entry finishes unzipping; the notification title is prefixed with "Update theme: " or
		// "Download theme: ".
		ThemeDownloadInfo lastDownloadInfo = downloadInfoList.get(downloadInfoList.size() - 1);
		DownloadTask.enqueue(tasks, new ThemeDownloadListener(context, tasks, lastDownloadInfo,
				isUpdate ? "Update theme: " + lastDownloadInfo.getThemeName() :
						"Download theme: " + lastDownloadInfo.getThemeName()));

		Intent intent = new Intent(ACTION_UPDATE_DOWNLOAD_THEME);
		intent.putExtra(KEY_DOWNLOAD_THEME_ID, themeDownloadInfo.getThemeId());
		intent.putExtra(KEY_DOWNLOAD_THEME_STATUS, THEME_DOWNLOAD_STATUS_DOWNLOADING);
		context.sendBroadcast(intent);
	}

	/**
	 * Deletes the folder of every downloaded mode of this themeId, resets those themes to
	 * downloadable, clears the last used keyboard theme and broadcasts DELETED with the themeId.
	 */
	public synchronized void deleteTheme(Context context, DownloadTheme downloadTheme) {
		ArrayList<ThemeDownloadInfo> downloadInfoList = getLightAndDarkDownloadThemeInfos(context,
				downloadTheme.getDownloadInfo());
		for (DownloadTheme theme : getThemes(context)) {
			if (theme.getDownloadStatus() == THEME_DOWNLOAD_STATUS_DOWNLOADED) {
				// The theme's int id is compared with the catalog's local ids, which also name the
				// folders.
				int downloadId = theme.getThemeId();
				for (ThemeDownloadInfo t : downloadInfoList) {
					if (downloadId == t.getId()) {
						FileUtils.deleteDir(new File(DownloadTheme.getThemesDirPath(context), String.valueOf(downloadId)));
						theme.setDownloadStatus(THEME_DOWNLOAD_STATUS_DOWNLOADABLE);
					}
				}
			}
		}

		KeyboardThemeManager.getInstance().clearLastUsedKeyboardTheme(context);

		Intent intent = new Intent(ACTION_UPDATE_DOWNLOAD_THEME);
		intent.putExtra(KEY_DOWNLOAD_THEME_ID, downloadTheme.getDownloadInfo().getThemeId());
		intent.putExtra(KEY_DOWNLOAD_THEME_STATUS, THEME_DOWNLOAD_STATUS_DELETED);
		context.sendBroadcast(intent);
	}

	private void unzip(File source, File destination) {
		FileUtils.unzip(source.getAbsolutePath(), destination.getAbsolutePath() + File.separator);
	}

	/**
	 * Returns every catalog entry sharing themeInfo's themeId, meaning its modes; with no readable
	 * catalog, it returns only themeInfo itself.
	 */
	private ArrayList<ThemeDownloadInfo> getLightAndDarkDownloadThemeInfos(Context context,
																		  ThemeDownloadInfo themeInfo){
		ArrayList<ThemeDownloadInfo> result = new ArrayList<>();
		ThemeDownloadInfoBundle themeDownloadInfoBundle = getThemeDownloadInfoBundle(context);
		if(themeDownloadInfoBundle == null){
			result.add(themeInfo);
			return result;
		}
		for(ThemeDownloadInfo downloadInfo : themeDownloadInfoBundle.getThemeDownloadInfos()){
			if(downloadInfo.getThemeId().equals(themeInfo.getThemeId())){
				result.add(downloadInfo);
			}
		}

		return result;
	}

	/**
	 * With no match, the id is the current milliseconds truncated to int, made non-negative with
	 * abs, plus a random 0–999.
	 */
	private int findOrCreateThemeId(ThemeDownloadInfo themeDownloadInfo, ThemeDownloadInfoBundle bundle) {
		if(bundle != null) {
			for (ThemeDownloadInfo thisThemeDownloadInfo : bundle.getThemeDownloadInfos()) {
				if (themeDownloadInfo.getThemeId().equals(thisThemeDownloadInfo.getThemeId())) {
					if (themeDownloadInfo.getMode() == thisThemeDownloadInfo.getMode()) {
						return thisThemeDownloadInfo.getId();
					}
				}
			}
		}

		int base = Math.abs((int) System.currentTimeMillis());
		return base + new Random().nextInt(1000);
	}

	/**
	 * Returns null when the file is missing or unreadable; JSON parse errors from Gson are not
	 * IOExceptions, so they propagate to the caller.
	 */
	private ThemeDownloadInfoBundle getThemeDownloadInfoBundle(Context context) {
		try {
			File themeDownloadInfoBundleFile = getThemeDownloadInfoBundleFile(context);
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(new FileInputStream(themeDownloadInfoBundleFile)));
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line).append("\n");
			}
			reader.close();
			return new Gson().fromJson(sb.toString(), ThemeDownloadInfoBundle.class);
		} catch (IOException e) {
			return null;
		}
	}

	private File getThemeDownloadInfoBundleFile(Context context) {
		return new File(DownloadTheme.getThemesDirPath(context), DownloadTheme.DOWNLOAD_THEME_ITEM_BUNDLE_FILE_NAME);
	}

	/**
	 * Returns the stored id of the theme in use and the id of its light/dark counterpart.
	 */
	private int[] getUsingThemeId(Context context, ThemeDownloadInfoBundle bundle) {
		// The stored preference is parsed as a local id, and a missing or non-numeric value gives
		// -1. switchedId stays -1 when no catalog entry has that id.
		String value = PreferenceManager.getDefaultSharedPreferences(context)
				.getString(KeyboardThemeManager.LXX_KEYBOARD_THEME_KEY, null);
		int switchedId = -1;
		int usingId;
		if (value != null) {
			try {
				usingId = Integer.parseInt(value);
			} catch (Exception e) {
				usingId = -1;
			}
		} else {
			usingId = -1;
		}
		for (ThemeDownloadInfo info : bundle.getThemeDownloadInfos()) {
			if (info.getId() == usingId) {
				switchedId = info.getSwitchedId();
			}
		}
		return new int[]{usingId, switchedId};
	}

	@Override
	public synchronized void onThemeAdded(DownloadTheme theme) {
		availableThemes.add(theme);
	}

	@Override
	public synchronized void onThemeRemoved(DownloadTheme theme) {
		availableThemes.remove(theme);
	}

	/**
	 * Replaces the entry with the same int theme id, or appends one if none matches; after an
	 * unzip, this swaps the not-yet-downloaded entry for the extracted theme.
	 */
	@Override
	public synchronized void onThemeEdited(DownloadTheme theme) {
		boolean found = false;
		for (int i = 0; i < availableThemes.size(); i++) {
			if (availableThemes.get(i).getThemeId() == theme.getThemeId()) {
				availableThemes.set(i, theme);
				found = true;
				break;
			}
		}
		if (!found) {
			onThemeAdded(theme);
		}
	}

	/** The list itself, changed by background fetches and unzips: iterate it holding this manager's lock. */
	@Override
	public synchronized ArrayList<DownloadTheme> getThemes(Context context) {
		// Builds the list only when it is empty (on the first call or after a catalog refresh);
		// with no catalog, it returns the empty list.
		if (availableThemes.size() == 0) {
			ThemeDownloadInfoBundle bundle = getThemeDownloadInfoBundle(context);
			if (bundle == null) {
				return availableThemes;
			}

			File folder = new File(DownloadTheme.getThemesDirPath(context));
			File[] subFiles = folder.listFiles();

			// For each leftover zip, the folder with the same id is deleted unless that id is
			// being unzipped, so a half-extracted folder is not loaded as a theme.
			if (folder.exists() && subFiles != null && subFiles.length > 0) {
				for (File file : subFiles) {
					if (file.exists() && file.getName().contains(ZIP)) {
						int id = Integer.parseInt(file.getName().replace(ZIP, ""));
						boolean needRemove = true;
						synchronized (synchronizedObject) {
							needRemove = !unzippingThemeIds.containsKey(id);
						}

						if (needRemove) {
							FileUtils.deleteDir(new File(file.getParent(),
									file.getName().replace(ZIP, "")));
						}
					}
				}
			}

			// An entry with a folder becomes a theme built from the extracted files. An entry
			// without one gets a theme built from the entry plus its other-mode entry (the last
			// match if several). In both cases the downloading flag comes from
			// downloadingThemeIds.
			for (ThemeDownloadInfo info : bundle.getThemeDownloadInfos()) {
				boolean hasFolder = false;

				if(folder.exists() && subFiles != null && subFiles.length > 0) {
					for (File file : subFiles) {
						if (file.exists() && file.isDirectory()) {
							// subFiles was listed before the zip cleanup above, so folders deleted
							// there fail exists() and are skipped.
							final int id = Integer.parseInt(file.getName());
							if (id == info.getId()) {
								//local has the theme dir.
								DownloadThemeItemBundle source = new DownloadThemeItemBundle(file, info);
								boolean isDownloading = false;
								synchronized (synchronizedObject) {
									isDownloading = downloadingThemeIds.containsKey(id);
								}
								onThemeAdded(DownloadTheme.create(context, source, isDownloading));
								hasFolder = true;
								break;
							}
						}
					}
				}

				if(!hasFolder){
					//	find the matched theme.
					ThemeDownloadInfo matchedSwitchedInfo = null;
					for (ThemeDownloadInfo candidate : bundle.getThemeDownloadInfos()) {
						if (candidate.getThemeId().equals(info.getThemeId())) {
							if (candidate.getMode() != info.getMode()) {
								matchedSwitchedInfo = candidate;
							}
						}
					}
					boolean isDownloading = false;
					synchronized (synchronizedObject) {
						isDownloading = downloadingThemeIds.containsKey(info.getId());
					}
					onThemeAdded(DownloadTheme.create(context, info, matchedSwitchedInfo, isDownloading));
				}
			}
		}

		return availableThemes;
	}

	/**
	 * Returns null when the list has not been built or lacks the id, and callers then skip the
	 * status change.
	 */
	private synchronized DownloadTheme getCurrentDownloadTheme(final int id){
		for(DownloadTheme t : availableThemes){
			if(t.getThemeId() == id){
				return t;
			}
		}
		return null;
	}

	/**
	 * With the default, a catalog fetched 13 hours ago (46,800,000 ms) exceeds 43,200,000 ms and
	 * is fetched again.
	 */
	private boolean isTimeout(ThemeDownloadInfoBundle themeDownloadInfoBundle) {
		long timeout = fetchDownloadThemeDataDuration == -1 ?
				HOUR12 : fetchDownloadThemeDataDuration;
		return (System.currentTimeMillis() - themeDownloadInfoBundle.getFetchTime()) > timeout;
	}

	/**
	 * Posts an ongoing, indeterminate progress notification with id local id + 1, which
	 * cancelNotification removes after the unzip; because indeterminate is true, the progress
	 * values are ignored.
	 */
	private void notifyUnzipping(Context context, final ThemeDownloadInfo downloadInfo) {
		NotificationManager manager = (NotificationManager)
				context.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder downloadNotificationBuilder =
				new NotificationCompat.Builder(context, CHANNEL_ID)
						.setAutoCancel(true)
						.setSmallIcon(R.drawable.ic_download_theme_notification)
						.setContentTitle("Unzip theme: " + downloadInfo.getThemeName())
						.setContentText("please wait...")
						.setPriority(NotificationCompat.PRIORITY_DEFAULT)
						.setOngoing(true) //不允许被用户横向侧滑删除
						.setOnlyAlertOnce(true);
		downloadNotificationBuilder.setProgress(1000, 1000, true);
		manager.notify(downloadInfo.getId() + 1, downloadNotificationBuilder.build());
	}
}
