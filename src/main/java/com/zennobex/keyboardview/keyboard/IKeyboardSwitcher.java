package com.zennobex.keyboardview.keyboard;

import com.zennobex.inputmethod.latin.settings.SettingsValues;

/**
 * What the input method service asks of the keyboard switcher.
 */
public interface IKeyboardSwitcher {
    /** Whether a hardware keyboard is in use and the software keyboard was hidden for it. */
    boolean isImeSuppressedByHardwareKeyboard(SettingsValues settingsValues,
            KeyboardSwitcher.KeyboardSwitchState toggleState);

    KeyboardSwitcher.KeyboardSwitchState getKeyboardSwitchState();
}
