/*
 * Sets up process-wide state at startup and offers static accessors for one SharedPreferences
 * file. onCreate stores the instance, opens the preferences, starts Firebase Analytics and
 * installs a logging RxJava error handler. It then initializes Agent, registers a built-in RGB
 * external theme and the downloaded themes, and loads the last saved keyboard theme. The static
 * Put and Get helpers read and write flags, the last theme id and a Gson-serialized theme list.
 * They depend on static preference fields that onCreate assigns, so they work only after it has
 * run.
 */
package com.ixlefen.ikeyboard.chat.messenger.utils;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.ixlefen.ikeyboard.chat.messenger.R;
import com.ixlefen.ikeyboard.chat.messenger.keyboardrender.RGBKeyboardRender;
import com.ixlefen.ikeyboard.chat.messenger.theme.provider.DownloadTheme;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zennobex.Agent;
import com.zennobex.keyboardview.theme.external.ExternalThemeInfo;

import io.reactivex.plugins.RxJavaPlugins;

import java.lang.reflect.Type;
import java.util.List;

public class Application extends MultiDexApplication {
    private static final String TAG = "Application";
    /**
     * Assigned in onCreate; AdManager falls back to it when constructed with a null context.
     */
    public static Application instance;
    public static int STATUS;
    public static boolean IS_SELECTED = false;

    /**
     * Both stay null until onCreate assigns them; every Put method reuses this one shared editor
     * and commits synchronously.
     */
    static SharedPreferences preferences;
    static SharedPreferences.Editor prefEditor;

    public static void PutRate(boolean value) {
        prefEditor.putBoolean("rateus", value);
        prefEditor.commit();
    }

    public static boolean GetRate() {
        // Defaults to true when the flag has never been stored, while the setup and download flags
        // below default to false.
        return preferences.getBoolean("rateus", true);
    }

    public static void PutSetupDone(boolean value) {
        prefEditor.putBoolean("setupdone", value);
        prefEditor.commit();
    }

    public static boolean GetSetupDone() {
        return preferences.getBoolean("setupdone", false);
    }

    public static void PutLoadDownloadThemeData(boolean value) {
        prefEditor.putBoolean("LoadDownloadThemeData", value);
        prefEditor.commit();
    }

    public static boolean GetLoadDownloadThemeData() {
        return preferences.getBoolean("LoadDownloadThemeData", false);
    }

    public static void PutLastKeyboard(int themeId) {
        prefEditor.putInt("lastKeyboard", themeId);
        prefEditor.commit();
    }

    public static int GetLastKeyboard() {
        // Defaults to 111111111, the same string addExternalThemeRBG registers, so with no saved
        // choice onCreate loads the RGB theme.
        return preferences.getInt("lastKeyboard", 111111111);
    }

    /**
     * Serializes the whole list as one JSON string under a single key, replacing any earlier list.
     */
    public static void PutDownloaThemeJsonData(List<DownloadTheme> themes) {
        Gson gson = new Gson();
        String json = gson.toJson(themes);
        prefEditor.putString("DownloaThemeJsonData", json);
        prefEditor.commit();
    }

    /**
     * Returns null when nothing has been stored, since Gson yields null for a null JSON string;
     * the TypeToken keeps the DownloadTheme element type that erasure would otherwise lose.
     */
    public static List<DownloadTheme> GetDownloaThemeJsonData() {
        String json = preferences.getString("DownloaThemeJsonData", null);
        Gson gson = new Gson();
        Type type = new TypeToken<List<DownloadTheme>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        MultiDex.install(this);
        // The preferences must be opened before the later steps, because GetLastKeyboard below
        // reads them.
        preferences = getSharedPreferences("mypreferences", MODE_PRIVATE);
        prefEditor = preferences.edit();
        prefEditor.apply();
        FirebaseAnalytics.getInstance(this);
        // Errors RxJava cannot deliver to a subscriber are only logged here instead of reaching
        // the default handler, which would crash the process.
        setRxJavaErrorHandler();

        // Agent is initialized before any theme is added or loaded; every later theme call goes
        // through this same instance.
        Agent.getInstance().init(this);

        // Themes are registered before the saved one is loaded, so the saved id can match a
        // registered theme.
        addExternalThemeRBG();
        FileUtils.addDownloadedThemes(this);

        // The saved int is passed on as a string; for example, the default 111111111 becomes
        // "111111111".
        String id = String.valueOf(Application.GetLastKeyboard());
        Agent.getInstance().loadTheme(instance, id);

    }

    private void setRxJavaErrorHandler() {
        // Here just log this exception, your may want to recover your code,
        // or report this exception.
        RxJavaPlugins.setErrorHandler(e -> {
            Log.e("vertex", "RxJavaError: " + e);
        });
    }

    /**
     * Builds a theme with a black keyboard background, white key text and RGBKeyboardRender as its
     * renderer, with the string 111111111 as both builder arguments, and adds it to Agent.
     */
    private void addExternalThemeRBG() {
        ExternalThemeInfo.Builder externalThemeBuilder = new ExternalThemeInfo.Builder(this, "111111111", "111111111");
        externalThemeBuilder.setThemePreviewImage(R.drawable.img_external_theme_preview_rgb);
        externalThemeBuilder.setThemePreviewImageWithBorder(R.drawable.img_external_theme_preview_rgb_with_border);
        externalThemeBuilder.setKeyboardBackground(new ColorDrawable(0xFF000000));
        externalThemeBuilder.setSpacebarBackground(new int[]{
                R.drawable.bg_external_theme_rgb_spacebar,
                R.drawable.bg_external_theme_rgb_spacebar
        });
        externalThemeBuilder.setKeyPreviewBackground(new ColorDrawable(Color.parseColor("#1c2935")));
        externalThemeBuilder.setEmojiCategoryPageIndicatorBackgroundColor(String.format("#%06X", (0xFFFFFF) & 0x00000000));
        externalThemeBuilder.setMoreKeysKeyboardBackground(new ColorDrawable(Color.parseColor("#000000")));
        externalThemeBuilder.setMoreKeysKeyBackground(new int[]{
                R.drawable.bg_external_theme_rgb_more_key,
                R.drawable.bg_external_theme_rgb_more_key
        });
        externalThemeBuilder.setChineseSuggestionMorePageBackground(new ColorDrawable(Color.parseColor("#3c3c3c")));
        externalThemeBuilder.setChineseSuggestionStripOpenMorePageButton(R.drawable.ic_external_theme_rgb_cn_open_moepage);
        externalThemeBuilder.setChineseSuggestionStripCloseMorePageButton(R.drawable.ic_external_theme_rgb_cn_close_moepage);
        externalThemeBuilder.setChineseSuggestionComposingViewBackground(new ColorDrawable(Color.parseColor("#AA000000")));
        externalThemeBuilder.setChineseSuggestionComposingTextColor("#ff5151");
        externalThemeBuilder.setChineseSuggestionMorePageUpEnableButton(R.drawable.ic_external_theme_rgb_cn_suggest_up_arrow_enable);
        externalThemeBuilder.setChineseSuggestionMorePageUpDisableButton(R.drawable.ic_external_theme_rgb_cn_suggest_up_arrow_disable);
        externalThemeBuilder.setChineseSuggestionMorePageDownEnableButton(R.drawable.ic_external_theme_rgb_cn_suggest_down_arrow_enable);
        externalThemeBuilder.setChineseSuggestionMorePageDownDisableButton(R.drawable.ic_external_theme_rgb_cn_suggest_down_arrow_disable);
        externalThemeBuilder.setChineseSuggestionMorePageDeleteButton(R.drawable.ic_external_theme_rgb_cn_suggest_delete);
        externalThemeBuilder.setChineseSuggestionMorePageResetButton(R.drawable.ic_external_theme_rgb_cn_suggest_retransfusion);

        // %06X prints the int as six uppercase hex digits, so 0xFFFFFF gives #FFFFFF and 0x000000
        // gives #000000.
        externalThemeBuilder.setKeyTextColor(String.format("#%06X", 0xFFFFFF));
        externalThemeBuilder.setFunctionKeyTextColor(String.format("#%06X", 0xFFFFFF));
        externalThemeBuilder.setLanguageOnSpacebarTextColor(String.format("#%06X", 0xFFFFFF));
        externalThemeBuilder.setKeyHintLabelColor(String.format("#%06X", 0xFFFFFF));
        externalThemeBuilder.setKeyHintLetterColor(String.format("#%06X", 0xFFFFFF));
        externalThemeBuilder.setKeyTextInactivatedColor(String.format("#%06X", 0xFFFFFF));
        externalThemeBuilder.setKeyShiftedLetterHintActivatedColor(String.format("#%06X", 0xFFFFFF));
        externalThemeBuilder.setKeyShiftedLetterHintInactivatedColor(String.format("#%06X", 0xFFFFFF));
        externalThemeBuilder.setKeyPreviewTextColor(String.format("#%06X", 0xFFFFFF));
        externalThemeBuilder.setEmojiCategoryPageIndicatorForegroundColor(String.format("#%06X", 0xFFFFFF));
        externalThemeBuilder.setEmojiCategoryPageIndicatorBackgroundColor(String.format("#%06X", 0x000000));

        // The renderer is supplied as a constructor reference, so an RGBKeyboardRender is created
        // each time the callback is invoked, not at this line.
        externalThemeBuilder.setCreateKeyboardRenderCallback(RGBKeyboardRender::new);
        externalThemeBuilder.setUiIconColor("#c5c5c5");
        externalThemeBuilder.setUiFunctionEntryIconColor("#c5c5c5");

        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#000000"));
        externalThemeBuilder.setSuggestedTextColor("#ffffff");
        externalThemeBuilder.setSuggestedAutoCorrectColor("#ffffff");
        externalThemeBuilder.setSuggestionStripViewBackground(colorDrawable);
        externalThemeBuilder.setSuggestedValidTypedWordColor("#ffffff");
        externalThemeBuilder.setSuggestedTypedWordColor("#ffffff");
        externalThemeBuilder.setBorderMode(0);
        // build runs after every setter has been applied, and the finished theme is then added to
        // Agent for this application.
        ExternalThemeInfo exTheme = externalThemeBuilder.build();
        Agent.getInstance().addExternalThemes(this, exTheme);
    }

}
