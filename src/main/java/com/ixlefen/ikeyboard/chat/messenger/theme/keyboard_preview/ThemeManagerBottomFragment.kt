/*
 * Follows the same flow as the CUSTOM sheet but serves the YOURS list, and its apply reports both
 * position and theme id. newInstance keeps the listener in a field outside the arguments, so a
 * recreated sheet has a null listener and the safe calls skip its callbacks. onCreateView fills
 * the switches from saved settings before attaching listeners, hides delete, wires apply and
 * close, and starts the preview keyboard that onDestroyView dismisses.
 */
package com.ixlefen.ikeyboard.chat.messenger.theme.keyboard_preview

import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixlefen.ikeyboard.chat.messenger.databinding.FragmentDownloadThemeManagePreviewBottomSheetBinding
import com.ixlefen.ikeyboard.chat.messenger.theme.adapter.ThemeManageAdapter
import com.ixlefen.ikeyboard.chat.messenger.utils.AdManager
import com.zennobex.Agent
import com.zennobex.common.utils.LogUtil
import com.zennobex.inputmethod.latin.settings.Settings

/**
 * The YOURS preview sheet: the preview keyboard in the tapped theme, the key-border and dark-mode
 * switches and apply, each reported to the [ThemeManageAdapter.Listener]; a banner ad below.
 */
class ThemeManagerBottomFragment : BottomSheetDialogFragment() {

	private var listener: ThemeManageAdapter.Listener? = null

	companion object {
		private const val TAG = "ThemeManagerBottomFragment"
		private const val KEY_THEME_ID = "keyboard_theme_id"
		private const val KEY_POSITION = "position"

		@JvmStatic
		fun newInstance(id: Int, position: Int, listener: ThemeManageAdapter.Listener): ThemeManagerBottomFragment {
			val fragment = ThemeManagerBottomFragment()
			fragment.arguments = Bundle().apply {
				putInt(KEY_THEME_ID, id)
				putInt(KEY_POSITION, position)
			}
			fragment.listener = listener
			return fragment
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		val themeId = requireArguments().getInt(KEY_THEME_ID)
		val position = requireArguments().getInt(KEY_POSITION)
		val binding = FragmentDownloadThemeManagePreviewBottomSheetBinding.inflate(inflater, container, false)
		val prefs = PreferenceManager.getDefaultSharedPreferences(requireContext())

		// Set before the listeners exist, so loading the saved values does not call the listener.
		binding.fragmentThemeManagePreviewKeyBorderShownSwitch.isChecked = Settings.readKeyBorderShown(prefs)
		binding.fragmentThemeManagePreviewDarkModeSwitch.isChecked = Settings.readDarkMode(prefs)
		binding.fragmentThemeManagePreviewKeyBorderShownSwitch.setOnCheckedChangeListener { button, on ->
			listener?.onKeyBorderSwitchChanged(button, on)
		}
		binding.fragmentThemeManagePreviewDarkModeSwitch.setOnCheckedChangeListener { button, on ->
			listener?.onDarkModeChanged(button, on)
		}
		// The listener has no delete: themes of this list stay on the device.
		binding.fragmentThemeManagePreviewDeleteButton.visibility = View.GONE
		binding.fragmentThemeManagePreviewApplyButton.setOnClickListener {
			// Reports both the row position and the theme id; the sheet closes even when no
			// listener is set.
			listener?.onThemeApply(it, position, themeId)
			close(true)
		}
		binding.fragmentThemeManagePreviewCloseButton.setOnClickListener { close(false) }

		Agent.getInstance().showThemePreview(binding.fragmentThemeManagePreviewContainer, themeId)
		AdManager.bannerAds(binding.adView, requireActivity())
		return binding.root
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Ends the preview that onCreateView started with showThemePreview.
		Agent.getInstance().dismissThemePreview()
	}

	/** Closes the sheet; [applied] tells whether the theme was applied. */
	fun close(applied: Boolean) {
		LogUtil.i(TAG, "close applied=$applied")
		// Dismisses only while the fragment is added; applied is only logged.
		if (isAdded) dismissAllowingStateLoss()
	}
}
