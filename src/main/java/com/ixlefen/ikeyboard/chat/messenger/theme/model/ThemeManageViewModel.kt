package com.ixlefen.ikeyboard.chat.messenger.theme.model

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.ixlefen.ikeyboard.chat.messenger.theme.theme_manger.ThemeManageItem
import com.zennobex.keyboardview.theme.download.DownloadTheme
import com.zennobex.keyboardview.theme.download.DownloadThemeManager

/**
 * The SDK's download themes as YOURS rows ([ThemeManageItem]), read again by [refreshThemes]
 * (after a download broadcast or a key-border / dark-mode switch).
 */
class ThemeManageViewModel(application: Application) : AndroidViewModel(application) {

	val themes = MutableLiveData<List<ThemeManageItem>>()

	fun refreshThemes() {
		themes.value = synchronized(DownloadThemeManager.getInstance()) {
			DownloadThemeManager.getInstance().getThemes(getApplication()).map {
				ThemeManageItem(it.themeName, rowStatus(it.downloadStatus), it.downloadInfo)
			}
		}
	}

	/** The SDK's download status as the row's: 0 on the device, 1 downloadable, 2 downloading. */
	private fun rowStatus(downloadStatus: Int) = when (downloadStatus) {
		DownloadTheme.DOWNLOAD_STATUS_DOWNLOADED -> 0
		DownloadTheme.DOWNLOAD_STATUS_DOWNLOADING -> 2
		else -> 1
	}
}
