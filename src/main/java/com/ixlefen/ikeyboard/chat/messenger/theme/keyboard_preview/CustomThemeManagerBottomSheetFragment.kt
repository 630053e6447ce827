package com.ixlefen.ikeyboard.chat.messenger.theme.keyboard_preview

import android.content.DialogInterface
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixlefen.ikeyboard.chat.messenger.databinding.FragmentThemeManagePreviewBottomSheetBinding
import com.ixlefen.ikeyboard.chat.messenger.theme.adapter.CustomThemeManageAdapter
import com.zennobex.Agent
import com.zennobex.inputmethod.latin.settings.Settings
import com.zennobex.keyboardview.theme.KeyboardThemeManager
import com.zennobex.keyboardview.theme.custom.CustomTheme
import com.zennobex.keyboardview.theme.custom.CustomThemeManager

/**
 * The preview sheet of a custom theme: the preview keyboard in that theme, the key-border and
 * dark-mode switches, apply and delete. Each reaches the listener; delete first removes the
 * theme's files (with its other-mode counterpart). Closing the sheet ends the preview.
 */
class CustomThemeManagerBottomSheetFragment : BottomSheetDialogFragment() {

	private var keyboardThemeId = 0
	private var position = 0
	private var listener: CustomThemeManageAdapter.ListenerCustomTheme? = null

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		val binding = FragmentThemeManagePreviewBottomSheetBinding.inflate(inflater, container, false)
		Agent.getInstance().showThemePreview(binding.fragmentThemeManagePreviewContainer, keyboardThemeId)

		binding.fragmentThemeManagePreviewKeyBorderShownSwitch.isChecked = Settings.getInstance().current.mKeyBorderShown
		binding.fragmentThemeManagePreviewDarkModeSwitch.isChecked =
			Settings.readDarkMode(PreferenceManager.getDefaultSharedPreferences(requireContext()))
		binding.fragmentThemeManagePreviewKeyBorderShownSwitch.setOnCheckedChangeListener { view, checked ->
			listener?.onCustomKeyBorderSwitchChanged(view, checked)
		}
		binding.fragmentThemeManagePreviewDarkModeSwitch.setOnCheckedChangeListener { view, checked ->
			listener?.onCustomDarkModeChanged(view, checked)
		}
		binding.fragmentThemeManagePreviewApplyButton.setOnClickListener {
			listener?.onCustomThemeApply(it, position)
			close(true)
		}
		binding.fragmentThemeManagePreviewDeleteButton.setOnClickListener {
			deleteTheme()
			close(true)
			listener?.onCustonThemeDelete()
		}
		binding.fragmentThemeManagePreviewCloseButton.setOnClickListener { close(true) }
		return binding.root
	}

	private fun deleteTheme() {
		val themeManager = KeyboardThemeManager.getInstance()
		val theme = themeManager.getKeyboardTheme(requireContext(), keyboardThemeId) as CustomTheme
		val counterpart = themeManager.getKeyboardTheme(requireContext(), theme.switchedModeThemeId)
		CustomThemeManager.getInstance().onThemeRemoved(theme)
		if (counterpart is CustomTheme) CustomThemeManager.getInstance().onThemeRemoved(counterpart)
	}

	/** Closes the sheet, with its window's exit animation when animated. */
	fun close(animated: Boolean) {
		if (!isAdded) return
		if (!animated) dialog?.window?.setWindowAnimations(0)
		dismissAllowingStateLoss()
	}

	override fun onDismiss(dialog: DialogInterface) {
		super.onDismiss(dialog)
		Agent.getInstance().dismissThemePreview()
	}

	companion object {
		fun newInstance(
			keyboardThemeId: Int, position: Int, listener: CustomThemeManageAdapter.ListenerCustomTheme
		): CustomThemeManagerBottomSheetFragment {
			val fragment = CustomThemeManagerBottomSheetFragment()
			fragment.keyboardThemeId = keyboardThemeId
			fragment.position = position
			fragment.listener = listener
			return fragment
		}
	}
}
