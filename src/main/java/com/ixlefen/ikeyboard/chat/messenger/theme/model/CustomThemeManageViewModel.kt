/*
 * The receiver is registered on the application context in init and unregistered in onCleared, so
 * it lives as long as the view model. Each load goes through the repository with this view model
 * as its listener, and onThemesLoaded publishes the result to themes.
 */
package com.ixlefen.ikeyboard.chat.messenger.theme.model

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.preference.PreferenceManager

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.ixlefen.ikeyboard.chat.messenger.theme.custom_theme.CreateCustomThemeDialogFragment
import com.ixlefen.ikeyboard.chat.messenger.theme.theme_manger.CustomThemeManageItem
import com.ixlefen.ikeyboard.chat.messenger.theme.viewholder.CustomThemeManageRepository
import com.ixlefen.ikeyboard.chat.messenger.utils.Application
import com.zennobex.keyboardview.theme.KeyboardThemeManager

/**
 * The CUSTOM list's themes, loaded by CustomThemeManageRepository on creation, on refreshThemes
 * and whenever CreateCustomThemeDialogFragment has made a new theme.
 */
class CustomThemeManageViewModel : ViewModel(), CustomThemeManageRepository.Listener {

	private val themes = MutableLiveData<List<CustomThemeManageItem>>()

	private val themeCreatedReceiver = object : BroadcastReceiver() {
		override fun onReceive(context: Context, intent: Intent) {
			refreshThemes()
		}
	}

	init {
		// Registered before the first load, so a theme created while that load runs still triggers
		// another refresh.
		Application.instance.registerReceiver(themeCreatedReceiver,
			IntentFilter(CreateCustomThemeDialogFragment.ACTION_CUSTOM_THEME_CREATED))
		refreshThemes()
	}

	fun getThemes(): LiveData<List<CustomThemeManageItem>> = themes

	fun refreshThemes() {
		CustomThemeManageRepository.instance.loadThemesLiveData(this)
	}

	override fun onThemesLoaded(themeItems: ArrayList<CustomThemeManageItem>) {
		// setValue must run on the main thread, so the repository has to call onThemesLoaded
		// there.
		themes.value = themeItems
	}

	/** Makes the item's theme the keyboard's theme (the last used one the keyboard loads). */
	fun selectTheme(item: CustomThemeManageItem, position: Int) {
		// Writes to the app's default shared preferences, the same store the preview sheets read
		// their switch states from.
		KeyboardThemeManager.getInstance().saveLastUsedKeyboardThemeId(item.keyboardThemeId,
			PreferenceManager.getDefaultSharedPreferences(Application.instance))
	}

	override fun onCleared() {
		Application.instance.unregisterReceiver(themeCreatedReceiver)
	}
}
