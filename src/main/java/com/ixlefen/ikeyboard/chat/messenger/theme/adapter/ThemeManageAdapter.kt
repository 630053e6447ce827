package com.ixlefen.ikeyboard.chat.messenger.theme.adapter

import android.view.View
import android.widget.CompoundButton

import com.ixlefen.ikeyboard.chat.messenger.theme.theme_manger.ThemeManageItem

/**
 * Holds the callbacks of the YOURS theme rows (viewholder_theme) and of its preview sheet.
 */
class ThemeManageAdapter {

	interface Listener {
		fun onItemClick(view: View?, item: ThemeManageItem?, position: Int)
		fun onThemeApply(view: View?, position: Int, id: Int)
		fun onKeyBorderSwitchChanged(buttonView: CompoundButton?, on: Boolean)
		fun onDarkModeChanged(buttonView: CompoundButton?, on: Boolean)
	}
}
