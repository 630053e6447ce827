/*
 * newInstance puts the theme id and list position in the arguments but keeps the listener in a
 * plain field, so a sheet recreated by the system has a null listener and the safe calls skip its
 * callbacks. onCreateView reads the arguments, sets both switches from the saved settings before
 * attaching their listeners, wires apply, delete and close, and shows the preview keyboard in the
 * container. onDestroyView dismisses that preview.
 */
package com.ixlefen.ikeyboard.chat.messenger.theme.keyboard_preview

import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixlefen.ikeyboard.chat.messenger.databinding.FragmentThemeManagePreviewBottomSheetBinding
import com.ixlefen.ikeyboard.chat.messenger.theme.adapter.CustomThemeManageAdapter
import com.ixlefen.ikeyboard.chat.messenger.utils.AdManager
import com.zennobex.Agent
import com.zennobex.common.utils.LogUtil
import com.zennobex.inputmethod.latin.settings.Settings
import com.zennobex.keyboardview.theme.KeyboardThemeManager
import com.zennobex.keyboardview.theme.custom.CustomTheme
import com.zennobex.keyboardview.theme.custom.CustomThemeManager

/**
 * The CUSTOM preview sheet: the preview keyboard in the tapped custom theme, the key-border and
 * dark-mode switches, apply and delete, each reported to the
 * [CustomThemeManageAdapter.ListenerCustomTheme]; delete first removes the theme's files (with
 * those of its other-mode counterpart). A banner ad below.
 */
class CustomThemeManagerBottomSheetFragment : BottomSheetDialogFragment() {

	private var listener: CustomThemeManageAdapter.ListenerCustomTheme? = null

	companion object {
		private const val TAG = "CustomThemeManagerBottomSheetFragment"
		private const val KEY_THEME_ID = "keyboard_theme_id"
		private const val KEY_POSITION = "position"

		fun newInstance(
			keyboardThemeId: Int, position: Int, listener: CustomThemeManageAdapter.ListenerCustomTheme
		): CustomThemeManagerBottomSheetFragment {
			val fragment = CustomThemeManagerBottomSheetFragment()
			fragment.arguments = Bundle().apply {
				putInt(KEY_THEME_ID, keyboardThemeId)
				putInt(KEY_POSITION, position)
			}
			fragment.listener = listener
			return fragment
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		val themeId = requireArguments().getInt(KEY_THEME_ID)
		val position = requireArguments().getInt(KEY_POSITION)
		val binding = FragmentThemeManagePreviewBottomSheetBinding.inflate(inflater, container, false)
		val prefs = PreferenceManager.getDefaultSharedPreferences(requireContext())

		// The checked states are set before the listeners are attached, so loading the saved
		// values does not fire the callbacks.
		binding.fragmentThemeManagePreviewKeyBorderShownSwitch.isChecked = Settings.readKeyBorderShown(prefs)
		binding.fragmentThemeManagePreviewDarkModeSwitch.isChecked = Settings.readDarkMode(prefs)
		binding.fragmentThemeManagePreviewKeyBorderShownSwitch.setOnCheckedChangeListener { button, on ->
			listener?.onCustomKeyBorderSwitchChanged(button, on)
		}
		binding.fragmentThemeManagePreviewDarkModeSwitch.setOnCheckedChangeListener { button, on ->
			listener?.onCustomDarkModeChanged(button, on)
		}
		binding.fragmentThemeManagePreviewApplyButton.setOnClickListener {
			listener?.onCustomThemeApply(it, position)
			// Apply reports only the row position, not the theme id; the sheet closes whether or
			// not a listener is set.
			close(true)
		}
		binding.fragmentThemeManagePreviewDeleteButton.setOnClickListener {
			// The order is: remove the files, dismiss, then notify the listener, so the
			// notification comes after the files are gone.
			deleteTheme(themeId)
			close(false)
			listener?.onCustonThemeDelete()
		}
		binding.fragmentThemeManagePreviewCloseButton.setOnClickListener { close(false) }

		Agent.getInstance().showThemePreview(binding.fragmentThemeManagePreviewContainer, themeId)
		AdManager.bannerAds(binding.adView, requireActivity())
		return binding.root
	}

	private fun deleteTheme(themeId: Int) {
		val themeManager = KeyboardThemeManager.getInstance()
		// only custom themes are deleted; CUSTOM also lists the app's digit-named external theme
		val theme = themeManager.getKeyboardTheme(requireContext(), themeId) as? CustomTheme ?: return
		// The counterpart is removed only if it also resolves to a CustomTheme; any other result,
		// null included, is left untouched.
		val counterpart = themeManager.getKeyboardTheme(requireContext(), theme.switchedModeThemeId)
		CustomThemeManager.getInstance().onThemeRemoved(theme)
		if (counterpart is CustomTheme) CustomThemeManager.getInstance().onThemeRemoved(counterpart)
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Pairs with showThemePreview in onCreateView, so the preview ends when the sheet's view
		// is destroyed.
		Agent.getInstance().dismissThemePreview()
	}

	/** Closes the sheet; [applied] tells whether the theme was applied. */
	fun close(applied: Boolean) {
		LogUtil.i(TAG, "close applied=$applied")
		// Does nothing once the fragment is no longer added; dismissAllowingStateLoss does not
		// throw if the host's state was already saved. applied is only logged.
		if (isAdded) dismissAllowingStateLoss()
	}
}
