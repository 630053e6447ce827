/*
 * onCreate starts the whole job at once: copyBgAndSaveTheme runs on an io thread and its result
 * comes back on the main thread, where success and failure both end by dismissing the dialog. The
 * only state is the Disposable of that job, which onDestroy disposes so a result arriving after
 * the fragment is destroyed is dropped. Callers build the dialog with
 * newCopyBgAndSaveThemeInstance, which puts the Uri in the arguments.
 */
package com.ixlefen.ikeyboard.chat.messenger.theme.custom_theme

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.DialogFragment

import com.ixlefen.ikeyboard.chat.messenger.R
import com.zennobex.common.utils.LogUtil
import com.zennobex.keyboardview.theme.custom.CustomTheme
import com.zennobex.keyboardview.theme.custom.CustomThemeManager

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.FileOutputStream

/**
 * Shows "Creating your theme…" while it makes a new light/dark custom theme pair whose background
 * is the picture at the given Uri, registers both with CustomThemeManager, then broadcasts
 * ACTION_CUSTOM_THEME_CREATED (the CUSTOM list reloads on it) and closes.
 */
class CreateCustomThemeDialogFragment : DialogFragment() {

	private var task: Disposable? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Not cancelable, so back or an outside tap cannot close the dialog while the theme files
		// are being written.
		isCancelable = false
		// The background copy and both callbacks use the application context, so none of them
		// holds the activity.
		val context = requireContext().applicationContext
		// A missing Uri throws here; newCopyBgAndSaveThemeInstance stores whatever it is given,
		// null included.
		val uri: Uri = requireArguments().getParcelable(KEY_BG_URI)!!
		task = Single.fromCallable { copyBgAndSaveTheme(context, uri) }
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe({ themeId ->
				LogUtil.i(TAG, "Custom theme created: $themeId")
				context.sendBroadcast(Intent(ACTION_CUSTOM_THEME_CREATED))
				// The result can arrive after the host has saved its state, where a plain dismiss
				// would throw.
				dismissAllowingStateLoss()
			}, { e ->
				LogUtil.e(TAG, "Create custom theme exception: $e")
				Toast.makeText(context, R.string.create_custom_theme_failed, Toast.LENGTH_SHORT).show()
				dismissAllowingStateLoss()
			})
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.dialog_create_custom_theme, container, false)
	}

	override fun onDestroy() {
		super.onDestroy()
		task?.dispose()
	}

	companion object {
		private const val TAG = "CreateCustomThemeDialogFragment"
		private const val KEY_BG_URI = "bg_uri"
		const val ACTION_CUSTOM_THEME_CREATED = "com.ixlefen.ikeyboard.chat.messenger.CUSTOM_THEME_CREATED"

		fun newCopyBgAndSaveThemeInstance(uri: Uri?): CreateCustomThemeDialogFragment {
			val fragment = CreateCustomThemeDialogFragment()
			fragment.arguments = Bundle().apply { putParcelable(KEY_BG_URI, uri) }
			return fragment
		}

		/** Returns the light theme's id. A picture that cannot be read leaves no theme behind. */
		private fun copyBgAndSaveTheme(context: Context, uri: Uri): Int {
			val themes = CustomTheme.createTheme(context)
			// Any exception while reading the picture or writing a background removes both themes
			// before being rethrown to the error callback.
			try {
				val picture = context.contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it) }
					?: throw IllegalArgumentException("not a picture: $uri")
				for (theme in themes) {
					FileOutputStream(theme.backgroundFilePath).use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
				}
			} catch (e: Exception) {
				for (theme in themes) CustomThemeManager.getInstance().onThemeRemoved(theme)
				throw e
			}
			for (theme in themes) CustomThemeManager.getInstance().onThemeAdded(theme)
			// Index 0 is taken as the light theme; onThemeAdded runs only after every background
			// file has been written.
			return themes[0].themeId
		}
	}
}
