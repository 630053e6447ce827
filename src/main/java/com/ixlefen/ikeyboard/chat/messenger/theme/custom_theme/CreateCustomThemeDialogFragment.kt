package com.ixlefen.ikeyboard.chat.messenger.theme.custom_theme

import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.DialogFragment

/**
 * Makes a custom theme from a picture (the custom-themes issue gives it its work: copy the picture
 * as the background of a new light/dark custom theme pair and register it).
 */
class CreateCustomThemeDialogFragment : DialogFragment() {

	companion object {
		private const val KEY_BG_URI = "bg_uri"

		fun newCopyBgAndSaveThemeInstance(uri: Uri?): CreateCustomThemeDialogFragment {
			val fragment = CreateCustomThemeDialogFragment()
			fragment.arguments = Bundle().apply { putParcelable(KEY_BG_URI, uri) }
			return fragment
		}
	}
}
