/*
 * Shows one saved keyboard theme in the theme-management grid. The cell is sized once at
 * construction; bind then pushes the item, listener and position into data binding, marks the
 * selection and loads a preview image. The preview source depends on the theme type that
 * KeyboardThemeManager reports for the item's id: a local drawable resource, a custom theme's
 * preview file path, a downloaded theme's cover, or an external theme's Drawable or resource id.
 * Each is loaded with Glide over the same placeholder and a cross-fade.
 */
package com.ixlefen.ikeyboard.chat.messenger.theme.viewholder

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.ixlefen.ikeyboard.chat.messenger.R
import com.ixlefen.ikeyboard.chat.messenger.databinding.ViewholderCustomThemeBinding
import com.ixlefen.ikeyboard.chat.messenger.theme.adapter.CustomThemeManageAdapter
import com.ixlefen.ikeyboard.chat.messenger.theme.theme_manger.CustomThemeManageItem
import com.ixlefen.ikeyboard.chat.messenger.utils.Application
import com.zennobex.inputmethod.latin.settings.Settings
import com.zennobex.keyboardview.theme.KeyboardTheme
import com.zennobex.keyboardview.theme.KeyboardThemeManager
import com.zennobex.keyboardview.theme.custom.CustomTheme
import com.zennobex.keyboardview.theme.download.DownloadTheme
import com.zennobex.keyboardview.theme.external.ExternalTheme

class CustomThemeManageItemViewHolder(
	val binding: ViewholderCustomThemeBinding, itemWidth: Int, itemHeight: Int
) : RecyclerView.ViewHolder(binding.root) {


	init {
		binding.root.findViewById<LinearLayout>(R.id.viewholder_theme).layoutParams.width = itemWidth
        // The sizing matches the creation cell, so both kinds of cell line up: the width is
        // itemWidth and the preview is 70% of it, so 200 gives 140.
        binding.root.findViewById<ImageView>(R.id.viewholder_theme_iv).layoutParams.height = (itemWidth * 0.7f).toInt()
		binding.executePendingBindings()
	}


	fun bind(
		themeManageItem: CustomThemeManageItem, listener: CustomThemeManageAdapter.ListenerCustomTheme, position: Int
	) {
		binding.customThemeManageItem = themeManageItem
		binding.customListener = listener
		binding.position = position
		// Pending bindings are flushed right away, so the new item, listener and position are
		// applied now rather than on the next frame, before the direct view updates below.
		binding.executePendingBindings()
		setRadioButtonSelected(themeManageItem.isSelected)
		setImageDrawable(themeManageItem.keyboardThemeId)
	}

	/**
	 * The top visual gets the selected flag, and the radio button is shown only for the selected
	 * item; it is set to GONE rather than INVISIBLE, so it takes no space when hidden.
	 */
	private fun setRadioButtonSelected(isSelected: Boolean) {
		itemView.findViewById<ImageView>(R.id.viewholder_theme_top_visual).isSelected = isSelected
		if (isSelected) {
			itemView.findViewById<ImageView>(R.id.viewholder_theme_radio_button_ib).visibility = View.VISIBLE
		} else {
			itemView.findViewById<ImageView>(R.id.viewholder_theme_radio_button_ib).visibility = View.GONE
		}
	}

	private fun setImageDrawable(keyboardThemeId: Int) {
		val keyboardThemeManager = KeyboardThemeManager.getInstance()
		val keyboardTheme: KeyboardTheme = keyboardThemeManager.getKeyboardTheme(itemView.context, keyboardThemeId)
		// A themeType with no branch here starts no image load for this item.
		when (keyboardTheme.themeType) {
			// Local theme
			0 -> {

				val drawableResId = KeyboardThemeManager.getInstance().getLocalThemePreviewDrawableResId(
					Application.instance, keyboardTheme
				)

				Glide.with(itemView.context).load(drawableResId).placeholder(R.drawable.img_download_theme_default_preview).transition(DrawableTransitionOptions.withCrossFade()).into(itemView.findViewById<ImageView>(R.id.viewholder_theme_iv))

			}
			// Custom theme
			1 -> {
				val path = (keyboardTheme as CustomTheme).getPreviewImageFilePath()

				Glide.with(itemView.context).load(path).placeholder(R.drawable.img_download_theme_default_preview).transition(DrawableTransitionOptions.withCrossFade()).into(itemView.findViewById<ImageView>(R.id.viewholder_theme_iv))
			}
			// Downloaded theme
			2 -> {

				val theme = keyboardTheme as DownloadTheme
				val keyBorderShown: Boolean = Settings.getInstance().getCurrent().mKeyBorderShown
				var themeCover: String = theme.downloadInfo.themeCover
				// With key borders shown, the bordered cover is used only when its string is
				// non-empty; otherwise the plain cover stays.
				if (keyBorderShown && !TextUtils.isEmpty(theme.downloadInfo.themeCoverWithBorder)) {
					themeCover = theme.downloadInfo.themeCoverWithBorder
				}


				Glide.with(itemView.context).load(themeCover).placeholder(R.drawable.img_download_theme_default_preview).transition(DrawableTransitionOptions.withCrossFade()).listener(object : RequestListener<Drawable?> {
					override fun onLoadFailed(
						e: GlideException?, model: Any?, target: Target<Drawable?>, isFirstResource: Boolean
					): Boolean {
						itemView.findViewById<ImageView>(R.id.viewholder_theme_iv).setImageResource(R.drawable.img_download_theme_default_preview)
						// Returning true tells Glide the failure is handled, so Glide sets no
						// error drawable of its own; the default preview is set by hand instead.
						return true
					}

					override fun onResourceReady(
						resource: Drawable?, model: Any?, target: Target<Drawable?>, dataSource: DataSource, isFirstResource: Boolean
					): Boolean {
						// Returning false lets Glide put the loaded drawable into the ImageView as
						// usual.
						return false
					}
				}).into(itemView.findViewById<ImageView>(R.id.viewholder_theme_iv))


			}
			// External theme
			3 -> {
				val theme = keyboardTheme as ExternalTheme
				val keyBorderEnabled: Boolean = Settings.getInstance().getCurrent().mKeyBorderShown
				// The preview chosen depends on whether key borders are shown. Anything that is
				// not a Drawable goes to the else branch, where it is cast to an Int resource id.
				val thumbnail: Any? = theme.getInfo().getThemePreviewImage(
					keyBorderEnabled
				)
				if (thumbnail is Drawable) {
					Glide.with(itemView.context).load(thumbnail).placeholder(R.drawable.img_download_theme_default_preview).transition(DrawableTransitionOptions.withCrossFade()).into(itemView.findViewById<ImageView>(R.id.viewholder_theme_iv))
				} else {
					Glide.with(itemView.context).load(thumbnail as Int).placeholder(R.drawable.img_download_theme_default_preview).transition(DrawableTransitionOptions.withCrossFade()).into(itemView.findViewById<ImageView>(R.id.viewholder_theme_iv))

				}
			}

		}
	}
}
