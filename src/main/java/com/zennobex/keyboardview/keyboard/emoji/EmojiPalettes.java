package com.zennobex.keyboardview.keyboard.emoji;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;

import com.zennobex.common.utils.JsonUtils;
import com.zennobex.inputmethod.latin.settings.Settings;
import com.zennobex.keyboardview.R;
import com.zennobex.keyboardview.keyboard.Key;
import com.zennobex.keyboardview.keyboard.Keyboard;
import com.zennobex.keyboardview.keyboard.KeyboardId;
import com.zennobex.keyboardview.keyboard.KeyboardLayoutSet;
import com.zennobex.keyboardview.keyboard.internal.EmojiMoreKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The emoji categories and their keys. Each category is one page of the palette and one page of
 * the emoji layout (res/xml/kbd_emoji.xml) in the same order; category 0 holds the recently used
 * emoji, which the palette adds while typing (EmojiKeyboardSet).
 */
public class EmojiPalettes {
    public static final int ID_RECENTS = 0;
    private static final String[] CATEGORY_NAMES = {"recents", "smileys", "people", "nature", "food"};
    private static final int[] CATEGORY_ICON_ATTRS = {
            R.styleable.EmojiViewContainer_iconEmojiRecentsTab,
            R.styleable.EmojiViewContainer_iconEmojiSmileysTab,
            R.styleable.EmojiViewContainer_iconEmojiPeopleTab,
            R.styleable.EmojiViewContainer_iconEmojiNatureTab,
            R.styleable.EmojiViewContainer_iconEmojiFoodTab,
    };
    private static final int[] CATEGORY_DESCRIPTIONS = {
            R.string.emoji_category_recents,
            R.string.emoji_category_smileys,
            R.string.emoji_category_people,
            R.string.emoji_category_nature,
            R.string.emoji_category_food,
    };
    /** The category shown first. */
    private static final int ID_DEFAULT = 1;

    public static final class CategoryInfo {
        public final int categoryId;

        CategoryInfo(int categoryId) {
            this.categoryId = categoryId;
        }
    }

    private final SharedPreferences prefs;
    private final Resources res;
    private final List<CategoryInfo> categories = new ArrayList<>();
    private final int[] categoryIcons = new int[CATEGORY_NAMES.length];
    private KeyboardLayoutSet layoutSet;
    private int currentCategory = ID_DEFAULT;
    /** The key under the finger, until the press ends. */
    private Key pressedKey;

    public EmojiPalettes(SharedPreferences prefs, Resources res, KeyboardLayoutSet layoutSet,
            TypedArray emojiPalettesViewAttr) {
        this.prefs = prefs;
        this.res = res;
        this.layoutSet = layoutSet;
        for (int id = 0; id < CATEGORY_NAMES.length; id++) {
            categories.add(new CategoryInfo(id));
            categoryIcons[id] = emojiPalettesViewAttr.getResourceId(CATEGORY_ICON_ATTRS[id], 0);
        }
    }

    public List<CategoryInfo> getCategories() {
        return Collections.unmodifiableList(categories);
    }

    /** The tab of a category's page, e.g. "people-0". */
    public static String getTabTag(int categoryId, int categoryPageId) {
        return CATEGORY_NAMES[categoryId] + "-" + categoryPageId;
    }

    public int getCategoryForTab(String tabTag) {
        final String name = tabTag.substring(0, tabTag.lastIndexOf('-'));
        for (int id = 0; id < CATEGORY_NAMES.length; id++) {
            if (CATEGORY_NAMES[id].equals(name)) {
                return id;
            }
        }
        return ID_DEFAULT;
    }

    public int getCategoryIcon(int categoryId) {
        return categoryIcons[categoryId];
    }

    public String getCategoryDescription(int categoryId) {
        return res.getString(CATEGORY_DESCRIPTIONS[categoryId]);
    }

    public int getCurrentCategory() {
        return currentCategory;
    }

    public void selectCategory(int categoryId) {
        currentCategory = categoryId;
    }

    /** Each category has one page, in the order of the categories. */
    public int getPageForCategory(int categoryId) {
        return categoryId;
    }

    public int getCategoryForPage(int page) {
        return page;
    }

    /** The emoji layout's keyboard of a page: its keys in rows of the palette's columns. */
    public Keyboard getKeyboardForPage(int page) {
        return layoutSet.getKeyboard(KeyboardId.ELEMENT_ALPHABET, page);
    }

    /** How many keys a row of the palette holds: the first row of the default category. */
    public int getColumnCount() {
        final List<Key> keys = getKeyboardForPage(getPageForCategory(ID_DEFAULT)).getSortedKeys();
        int columns = 0;
        while (columns < keys.size() && keys.get(columns).getY() == keys.get(0).getY()) {
            columns++;
        }
        return Math.max(1, columns);
    }

    /** A set of the keys of a category's page that keys can be added to (the recents). */
    public EmojiKeyboardSet createEmojiKeyboardSet(int categoryId, int categoryPageId) {
        return new EmojiKeyboardSet(
                getKeyboardForPage(getPageForCategory(categoryId) + categoryPageId).getSortedKeys());
    }

    /** The layout rebuilt at another size. */
    public void updateKeyboardLayout(KeyboardLayoutSet layoutSet) {
        this.layoutSet = layoutSet;
    }

    /** Back to the first page: a new pager starts at its first page. */
    public void reset() {
        currentCategory = ID_RECENTS;
        resetPaletteState();
    }

    public void setPressedKey(Key key) {
        pressedKey = key;
    }

    public Key getPressedKey() {
        return pressedKey;
    }

    /** The press has ended: no key is held. */
    public void resetPaletteState() {
        pressedKey = null;
    }

    /** The variants the user chose, by the emoji they replace (Settings' stored JSON). */
    public HashMap<Object, Object> getModifiedKeys() {
        final HashMap<Object, Object> modifiedKeys =
                JsonUtils.jsonStrToHashMap(Settings.readEmojiModifiedKeys(prefs));
        return modifiedKeys != null ? modifiedKeys : new HashMap<>();
    }

    /** Whether the text is one of the palette's emoji or their variants. */
    public boolean matches(CharSequence text) {
        final String emoji = text.toString();
        for (int page = 1; page < CATEGORY_NAMES.length; page++) {
            for (Key key : getKeyboardForPage(page).getSortedKeys()) {
                if (emoji.equals(key.getEmojiOriginalText())) {
                    return true;
                }
                if (key.getEmojiMoreKeys() != null) {
                    for (EmojiMoreKey moreKey : key.getEmojiMoreKeys()) {
                        if (emoji.equals(moreKey.getOutputText())) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
}
