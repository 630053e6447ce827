package com.zennobex.language;

import android.content.Context;
import android.inputmethodservice.InputMethodService;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;

import com.zennobex.common.utils.LogUtil;
import com.zennobex.language.manager.LanguageManager;

/**
 * The keyboard's view of the framework's input method manager. init must run before use.
 */
public class RichInputMethodManager {
    private static final String TAG = "RichInputMethodManager";
    private static final String SUBTYPE_MODE_VOICE = "voice";
    private static final RichInputMethodManager INSTANCE = new RichInputMethodManager();

    private InputMethodManager mImm;

    public static void init(Context context) {
        INSTANCE.mImm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static RichInputMethodManager getInstance() {
        return INSTANCE;
    }

    /**
     * The subtype of LanguageManager's current language.
     */
    public RichInputMethodSubtype getCurrentSubtype() {
        return new RichInputMethodSubtype(LanguageManager.getInstance().getCurrentSubtype());
    }

    /**
     * Switches to the first enabled input method that offers a voice subtype (the framework's
     * shortcut input method), with that subtype. Does nothing when there is none.
     */
    public void switchToShortcutIme(InputMethodService ims) {
        for (InputMethodInfo imi : mImm.getEnabledInputMethodList()) {
            for (int i = 0; i < imi.getSubtypeCount(); i++) {
                InputMethodSubtype subtype = imi.getSubtypeAt(i);
                if (SUBTYPE_MODE_VOICE.equals(subtype.getMode())) {
                    LogUtil.i(TAG, "switchToShortcutIme() id = " + imi.getId());
                    ims.switchInputMethod(imi.getId(), subtype);
                    return;
                }
            }
        }
        LogUtil.i(TAG, "switchToShortcutIme() no shortcut input method");
    }
}
