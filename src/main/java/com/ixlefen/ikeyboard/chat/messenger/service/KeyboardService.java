package com.ixlefen.ikeyboard.chat.messenger.service;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.LinearLayout;

import com.ixlefen.ikeyboard.chat.messenger.R;
import com.zennobex.Agent;
import com.zennobex.ZengineInputMethodService;
import com.zennobex.inputmethod.latin.inputlogic.InputLogic;
import com.zennobex.keyboardview.keyboard.KeyboardSwitcher;

/**
 * The app's input method: the SDK's service with its input logic, the input view (suggestion
 * strip above the keyboard) and a keyboard reloaded when the language changes.
 */
public class KeyboardService extends ZengineInputMethodService {

    @Override
    public void onCreate() {
        super.onCreate();
        Agent.getInstance().onCreate(this, new InputLogic(this), subtype -> {
            final EditorInfo editorInfo = getCurrentInputEditorInfo();
            if (editorInfo != null) {
                KeyboardSwitcher.getInstance().onStartInputView(editorInfo, true);
            }
        });
    }

    /** The language picked in the system's input method picker becomes the SDK's current one. */
    @Override
    protected void onCurrentInputMethodSubtypeChanged(InputMethodSubtype newSubtype) {
        Agent.getInstance().onIMELanguageChanged(Agent.getInstance().convertToIMELanguage(newSubtype));
    }

    @Override
    public View onCreateInputView() {
        final ViewGroup inputView = (ViewGroup) getLayoutInflater().cloneInContext(getThemeContext())
                .inflate(R.layout.input_view, null);
        Agent.getInstance().onCreateInputView(inputView,
                inputView.findViewById(R.id.keyboard_container), false);
        // The strip takes the colours of the keyboard's theme, current from here on.
        inputView.addView(getSuggestionView(), 0, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.config_suggestions_strip_height)));
        return inputView;
    }
}
