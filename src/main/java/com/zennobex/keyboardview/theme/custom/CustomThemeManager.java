/*
 * Keeps custom themes as folders under the app's files, reached through one shared instance.
 * Adding or editing a theme writes its JSON data file holding the mode and the counterpart theme's
 * id. Removing a theme deletes the folder's files and then the folder itself. getThemes lists the
 * folders in sorted order and rebuilds a CustomTheme from each readable data file. It picks the
 * dark or light style from the stored mode and takes the theme id from the folder name.
 */
package com.zennobex.keyboardview.theme.custom;

import android.content.Context;

import com.zennobex.common.utils.LogUtil;
import com.zennobex.keyboardview.R;
import com.zennobex.keyboardview.theme.BaseThemeManager;
import com.zennobex.keyboardview.theme.KeyboardTheme;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Custom themes live on disk only: each is a folder files/theme/custom_theme/&lt;id&gt;/ holding
 * its background.png and a "data" file with its mode and its counterpart's id. getThemes reads
 * the folders on every call.
 */
public class CustomThemeManager extends BaseThemeManager<CustomTheme> {
    public static final String TAG = CustomThemeManager.class.getSimpleName();
    private static final String KEY_MODE = "mode";
    private static final String KEY_SWITCHED_ID = "switchedId";

    /**
     * The constructor is private, so this is the only instance there is.
     */
    private static final CustomThemeManager sInstance = new CustomThemeManager();

    private CustomThemeManager() {
        // Do nothing.
    }

    public static CustomThemeManager getInstance() {
        return sInstance;
    }

    /** Writes the theme's data file, which makes the theme part of the list. */
    @Override
    public void onThemeAdded(CustomTheme theme) {
        try {
            // These are the same two keys that getThemes reads back with getInt.
            JSONObject data = new JSONObject()
                    .put(KEY_MODE, theme.getThemeMode())
                    .put(KEY_SWITCHED_ID, theme.getSwitchedModeThemeId());
            // The stream overwrites any earlier data file, which is why an edit can simply repeat
            // an add.
            FileOutputStream out = new FileOutputStream(theme.getThemeDataFilePath());
            out.write(data.toString().getBytes(StandardCharsets.UTF_8));
            out.close();
        } catch (Exception e) {
            // The caller is not told about a failure; it is only logged.
            LogUtil.e(TAG, "Write custom theme data exception: " + e);
        }
    }

    /** Deletes the theme's folder. */
    @Override
    public void onThemeRemoved(CustomTheme theme) {
        File dir = new File(theme.getThemeDirPath());
        // File.delete does not remove a non-empty directory, so its files go first. listFiles
        // returns null when the folder is missing.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        dir.delete();
    }

    @Override
    public void onThemeEdited(CustomTheme theme) {
        onThemeAdded(theme);
    }

    /** Folders without a readable data file (not yet or partly written) are skipped. */
    @Override
    public ArrayList<CustomTheme> getThemes(Context context) {
        ArrayList<CustomTheme> themes = new ArrayList<>();
        File[] dirs = new File(CustomTheme.getThemesDirPath(context)).listFiles();
        if (dirs == null) {
            return themes;
        }
        // Sorting is by pathname as text, so a folder named "10" comes before one named "9".
        Arrays.sort(dirs);
        for (File dir : dirs) {
            File dataFile = new File(dir, CustomTheme.DATA_FILE_NAME);
            if (!dataFile.isFile()) {
                continue;
            }
            try {
                // The whole file is read into one buffer sized by the file's length.
                byte[] bytes = new byte[(int) dataFile.length()];
                FileInputStream in = new FileInputStream(dataFile);
                in.read(bytes);
                in.close();
                JSONObject data = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
                int mode = data.getInt(KEY_MODE);
                // The theme id is parsed from the folder name, so a folder whose name is not a
                // number throws here and is skipped.
                themes.add(CustomTheme.create(context, mode,
                        mode == KeyboardTheme.ThemeMode.DARK ? R.style.KeyboardTheme_Custom_Dark : R.style.KeyboardTheme_Custom_Light,
                        Integer.parseInt(dir.getName()), data.getInt(KEY_SWITCHED_ID), dir.getAbsolutePath()));
            } catch (Exception e) {
                // Only this one folder is skipped; the remaining folders still load.
                LogUtil.e(TAG, "Read custom theme data exception: " + e);
            }
        }
        return themes;
    }
}
