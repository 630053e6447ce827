package com.ixlefen.ikeyboard.chat.messenger.theme.theme_manger

import com.zennobex.keyboardview.theme.download.ThemeDownloadInfo

/**
 * One row of the CUSTOM theme list, built by CustomThemeManageRepository from a keyboard theme.
 * Status 0 is on the device, 1 is not downloaded yet, 2 is downloading.
 */
data class CustomThemeManageItem(
	val themeUrl: String,
	val themeName: String,
	val keyboardThemeId: Int,
	val status: Int
) {
	var isSelected = false
	var isHeader = false
	var downloadInfo: ThemeDownloadInfo? = null
}
