/*
 * Builds the list of custom theme items for the management screen from KeyboardThemeManager's
 * available themes. loadThemesLiveData and getThemeList walk the themes the same way: they map a
 * downloaded theme's status into the item status, mark the last-used theme as selected, and keep
 * only themes whose name equals their id as text. The first delivers the list to a Listener and
 * clears the shared isSaveTheme flag, while the second returns the list.
 */
package com.ixlefen.ikeyboard.chat.messenger.theme.viewholder

import android.util.Log

import com.ixlefen.ikeyboard.chat.messenger.theme.theme_manger.CustomThemeManageItem
import com.ixlefen.ikeyboard.chat.messenger.utils.Application
import com.zennobex.keyboardview.theme.KeyboardTheme
import com.zennobex.keyboardview.theme.KeyboardThemeManager
import com.zennobex.keyboardview.theme.custom.CustomThemeManager
import com.zennobex.keyboardview.theme.download.DownloadTheme

class CustomThemeManageRepository {

	fun getLastUsedKeyboardTheme(): KeyboardTheme {
		return KeyboardThemeManager.getInstance().getLastUsedKeyboardTheme(Application.instance)
	}

	fun loadThemesLiveData(listener: Listener) {
		var isSelected: Boolean
		val keyboardThemeManager = KeyboardThemeManager.getInstance()
		val lastUsedKeyboardTheme = keyboardThemeManager.getLastUsedKeyboardTheme(Application.instance)
		val themes: ArrayList<KeyboardTheme> = keyboardThemeManager.getAvailableThemeArray(Application.instance)

		// Custom defined themes.
		CustomThemeManager.getInstance().getThemes(Application.instance)

		val themeItems = ArrayList<CustomThemeManageItem>()
		for (theme in themes) {
			var status = -1
			if (theme is DownloadTheme) {
				status = theme.downloadStatus
			}

			// Maps the download status to the item status; anything else stays 0
			var keyboardThemeManageItemStatus = 0
			when (status) {
				0 -> {
					keyboardThemeManageItemStatus = 1
				}
				1 -> {
					keyboardThemeManageItemStatus = 2
				}
			}

			var title:String = theme.themeName
			val keyboardThemeItem = CustomThemeManageItem("https://www.google.com.tw/",title, theme.themeId, keyboardThemeManageItemStatus)
			// Selection needs both a match with the last-used theme and an item status of 0, so a
			// last-used download whose download status is 1 becomes status 2 and is not marked.
			isSelected = lastUsedKeyboardTheme == theme && keyboardThemeManageItemStatus == 0
			keyboardThemeItem.isSelected = isSelected
			if (theme is DownloadTheme) keyboardThemeItem.downloadInfo = theme.downloadInfo;
			keyboardThemeItem.isHeader = false

			// Only themes whose name is their id as text are kept: a theme with id 12 named "12"
			// stays, while one named "Ocean" is dropped.
			if (keyboardThemeItem.themeName == keyboardThemeItem.keyboardThemeId.toString()){
				Log.d("TAG", "loadThemesLiveData: $keyboardThemeItem")
				themeItems.add(keyboardThemeItem)
			}
		}

		// An empty result sends no callback at all, so the listener is never told the list became
		// empty.
		if (!themeItems.isEmpty()) listener.onThemesLoaded(themeItems)

		// The flag is cleared whether or not the callback ran.
		isSaveTheme = false;
	}
	fun getThemeList():ArrayList<CustomThemeManageItem>{
		var isSelected: Boolean
		val keyboardThemeManager = KeyboardThemeManager.getInstance()
		val lastUsedKeyboardTheme = keyboardThemeManager.getLastUsedKeyboardTheme(Application.instance)
		val themes: ArrayList<KeyboardTheme> = keyboardThemeManager.getAvailableThemeArray(Application.instance)
		val themeItems = ArrayList<CustomThemeManageItem>()
		for (theme in themes) {
			var status = -1
			if (theme is DownloadTheme) {
				status = theme.downloadStatus
			}

			// Maps the download status to the item status; anything else stays 0
			var keyboardThemeManageItemStatus = 0
			when (status) {
				0 -> {
					keyboardThemeManageItemStatus = 1
				}
				1 -> {
					keyboardThemeManageItemStatus = 2
				}
			}

			var title:String = theme.themeName
			val keyboardThemeItem = CustomThemeManageItem("https://www.google.com.tw/",title, theme.themeId, keyboardThemeManageItemStatus)
			isSelected = lastUsedKeyboardTheme == theme && keyboardThemeManageItemStatus == 0
			keyboardThemeItem.isSelected = isSelected
			if (theme is DownloadTheme) keyboardThemeItem.downloadInfo = theme.downloadInfo;

			// This is the same filter as in loadThemesLiveData, though items here get no isHeader
			// assignment and nothing is logged; an empty list is returned as is.
			if (keyboardThemeItem.themeName == keyboardThemeItem.keyboardThemeId.toString()){
				themeItems.add(keyboardThemeItem)
			}
		}

		return themeItems
	}

	interface Listener {
		fun onThemesLoaded(themeItems: ArrayList<CustomThemeManageItem>)
	}

	companion object {
		/**
		 * The flag is shared by every user of this class through the companion, and within this
		 * class it is only ever cleared.
		 */
		var isSaveTheme = false
		/**
		 * This is one shared repository; the class holds no state of its own, so separate
		 * instances behave the same.
		 */
		val instance = CustomThemeManageRepository()
	}
}
