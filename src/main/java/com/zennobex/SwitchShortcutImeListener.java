/*
 * Forwards a suggestion-strip request to switch to the shortcut IME to the owning service's
 * RichInputMethodManager.
 */
package com.zennobex;

import com.zennobex.keyboardview.suggestions.DefaultSuggestStripView;

class SwitchShortcutImeListener implements DefaultSuggestStripView.ShortcutImeListener{
    final ZengineInputMethodService service;
    SwitchShortcutImeListener(ZengineInputMethodService service){
        this.service = service;
    }

    @Override
    public void switchToShortcutIme() {
        service.mRichImm.switchToShortcutIme(service);
    }
}
