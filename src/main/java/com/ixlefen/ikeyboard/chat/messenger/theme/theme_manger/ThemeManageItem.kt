package com.ixlefen.ikeyboard.chat.messenger.theme.theme_manger

import com.zennobex.keyboardview.theme.download.ThemeDownloadInfo

/**
 * One row of the YOURS theme list, as viewholder_theme binds it. Status 0 is on the device, 1 is
 * not downloaded yet (a click downloads it from downloadInfo), 2 is downloading.
 */
class ThemeManageItem(
	val themeName: String,
	val status: Int,
	val downloadInfo: ThemeDownloadInfo?
)
