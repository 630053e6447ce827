package com.zennobex.keyboardview.keyboard;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.SparseArray;
import android.view.inputmethod.EditorInfo;

import com.zennobex.common.utils.LogUtil;
import com.zennobex.keyboardview.R;
import com.zennobex.keyboardview.keyboard.customkey.CustomFunctionalKey;
import com.zennobex.keyboardview.keyboard.customkey.CustomFunctionalKeyManager;
import com.zennobex.language.RichInputMethodSubtype;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The keyboards of one layout for one editor: the alphabet (res/xml/kbd_LAYOUT.xml) in its shift
 * states and the symbol pages (kbd_symbols.xml, kbd_symbols_shift.xml), built on demand at the
 * set's width and height.
 *
 * Layout files: {@code <Keyboard>} holds {@code <Row>}s, or {@code <Page>}s of rows for a layout
 * with several pages. A row lists letter keys in {@code keys="q w e"} and/or {@code <Key>}s with
 * code, label, icon (a KeyboardIconsSet name), text (output text), width (percent of the keyboard
 * width; "fill" takes the rest of the row) and type (functional, space). {@code <Include
 * xml="kbd_row_bottom"/>} inserts the rows of another file. Rows narrower than the keyboard are
 * centred.
 */
public class KeyboardLayoutSet {
    private static final String TAG = "KeyboardLayoutSet";
    private static final String DEFAULT_LAYOUT = "qwerty";
    private static final float DEFAULT_KEY_WIDTH = 10f;
    private static final float CUSTOM_KEY_WIDTH = 10f;

    private final Params mParams;
    private final SparseArray<Keyboard> mKeyboardCache = new SparseArray<>();

    private static final class Params {
        Context mContext;
        EditorInfo mEditorInfo;
        String mLayoutName = DEFAULT_LAYOUT;
        Locale mLocale = Locale.ROOT;
        int mKeyboardWidth;
        int mKeyboardHeight;
        boolean mNumberRowEnabled;
    }

    KeyboardLayoutSet(Params params) {
        mParams = params;
    }

    public String getLayoutName() {
        return mParams.mLayoutName;
    }

    /** The keyboard for a KeyboardId element on a page (0 for the first). */
    public Keyboard getKeyboard(int elementId, int page) {
        final int cacheKey = elementId * 100 + page;
        Keyboard keyboard = mKeyboardCache.get(cacheKey);
        if (keyboard == null) {
            keyboard = buildKeyboard(new KeyboardId(mParams.mLayoutName, elementId, page,
                    mParams.mEditorInfo));
            mKeyboardCache.put(cacheKey, keyboard);
        }
        return keyboard;
    }

    private Keyboard buildKeyboard(KeyboardId id) {
        final Resources res = mParams.mContext.getResources();
        final String file;
        if (id.isAlphabetKeyboard()) {
            file = "kbd_" + mParams.mLayoutName;
        } else {
            file = id.mElementId == KeyboardId.ELEMENT_SYMBOLS ? "kbd_symbols" : "kbd_symbols_shift";
        }
        final List<List<KeySpec>> pages = new ArrayList<>();
        readRows(res, file, pages);
        final List<KeySpec> rows = pages.get(Math.min(id.mPage, pages.size() - 1));
        final List<List<KeySpec>> rowList = splitRows(rows);
        if (id.isAlphabetKeyboard() && mParams.mNumberRowEnabled) {
            final List<List<KeySpec>> numberPages = new ArrayList<>();
            readRows(res, "kbd_row_numbers", numberPages);
            rowList.addAll(0, splitRows(numberPages.get(0)));
        }
        final int width = mParams.mKeyboardWidth;
        final int height = mParams.mKeyboardHeight;
        final List<Key> keys = new ArrayList<>();
        final int rowCount = rowList.size();
        for (int r = 0; r < rowCount; r++) {
            final int top = height * r / rowCount;
            final int rowHeight = height * (r + 1) / rowCount - top;
            addRowKeys(id, rowList.get(r), top, rowHeight, width, keys);
        }
        LogUtil.i(TAG, "built " + id + " with " + keys.size() + " keys");
        return new Keyboard(id, keys, width, height, pages.size());
    }

    private void addRowKeys(KeyboardId id, List<KeySpec> row, int top, int rowHeight, int width,
            List<Key> out) {
        final List<KeySpec> specs = new ArrayList<>(row);
        // The hosts' keys go beside the space bar and take their width from it.
        for (int i = 0; i < specs.size(); i++) {
            if (specs.get(i).mCode != ' ') {
                continue;
            }
            final CustomFunctionalKeyManager manager = CustomFunctionalKeyManager.getInstance();
            for (CustomFunctionalKey custom : manager.getLeftKeys()) {
                specs.add(i++, KeySpec.custom(custom));
            }
            int right = i + 1;
            for (CustomFunctionalKey custom : manager.getRightKeys()) {
                specs.add(right++, KeySpec.custom(custom));
            }
            break;
        }
        float fixed = 0;
        int fills = 0;
        for (KeySpec spec : specs) {
            if (spec.mWidth < 0) {
                fills++;
            } else {
                fixed += spec.mWidth;
            }
        }
        final float fillWidth = fills > 0 ? Math.max(0, 100f - fixed) / fills : 0;
        final float total = fills > 0 ? 100f : fixed;
        float left = (100f - total) / 2;
        for (KeySpec spec : specs) {
            final float w = spec.mWidth < 0 ? fillWidth : spec.mWidth;
            final int x = Math.round(width * left / 100f);
            final int right = Math.round(width * (left + w) / 100f);
            left += w;
            final Key key = spec.toKey(id, mParams.mLocale, x, top, right - x, rowHeight);
            key.setCustomFunctionalKey(spec.mCustomKey);
            out.add(key);
        }
    }

    /** Reads the file's rows into pages; each page is a list of keys with row ends marked. */
    private void readRows(Resources res, String file, List<List<KeySpec>> pages) {
        int xmlId = res.getIdentifier(file, "xml", mParams.mContext.getPackageName());
        if (xmlId == 0) {
            LogUtil.e(TAG, "no layout " + file + ", using " + DEFAULT_LAYOUT);
            xmlId = R.xml.kbd_qwerty;
        }
        try (XmlResourceParser parser = res.getXml(xmlId)) {
            List<KeySpec> page = null;
            float rowKeyWidth = DEFAULT_KEY_WIDTH;
            int event;
            while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.END_TAG && "Row".equals(parser.getName())) {
                    page.add(KeySpec.ROW_END);
                    continue;
                }
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                final String tag = parser.getName();
                if ("Page".equals(tag) || page == null && !"Keyboard".equals(tag)) {
                    page = new ArrayList<>();
                    pages.add(page);
                }
                if ("Row".equals(tag)) {
                    rowKeyWidth = parseWidth(parser.getAttributeValue(null, "keyWidth"),
                            DEFAULT_KEY_WIDTH);
                    final String letters = parser.getAttributeValue(null, "keys");
                    if (letters != null) {
                        addLetters(letters, rowKeyWidth, page);
                    }
                } else if ("Keys".equals(tag)) {
                    addLetters(parser.getAttributeValue(null, "keys"),
                            parseWidth(parser.getAttributeValue(null, "keyWidth"), rowKeyWidth), page);
                } else if ("Key".equals(tag)) {
                    page.add(KeySpec.fromXml(parser, rowKeyWidth));
                } else if ("Include".equals(tag)) {
                    final List<List<KeySpec>> included = new ArrayList<>();
                    readRows(res, parser.getAttributeValue(null, "xml"), included);
                    page.addAll(included.get(0));
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("cannot read keyboard layout " + file, e);
        }
    }

    private static void addLetters(String letters, float width, List<KeySpec> page) {
        for (String label : letters.trim().split("\\s+")) {
            page.add(new KeySpec(label.codePointAt(0), label, null, null, width,
                    Key.BACKGROUND_NORMAL));
        }
    }

    private static List<List<KeySpec>> splitRows(List<KeySpec> keys) {
        final List<List<KeySpec>> rows = new ArrayList<>();
        List<KeySpec> row = new ArrayList<>();
        for (KeySpec spec : keys) {
            if (spec == KeySpec.ROW_END) {
                rows.add(row);
                row = new ArrayList<>();
            } else {
                row.add(spec);
            }
        }
        return rows;
    }

    /** A width in percent, "fill" (-1) or the default. */
    static float parseWidth(String value, float defaultWidth) {
        if (value == null) {
            return defaultWidth;
        }
        return "fill".equals(value) ? -1 : Float.parseFloat(value);
    }

    /** A key as the layout file describes it, before it is placed. */
    private static final class KeySpec {
        static final KeySpec ROW_END = new KeySpec(0, null, null, null, 0, 0);

        final int mCode;
        final String mLabel;
        final String mIconName;
        final String mOutputText;
        final float mWidth;
        final int mBackgroundType;
        CustomFunctionalKey mCustomKey;

        KeySpec(int code, String label, String iconName, String outputText, float width,
                int backgroundType) {
            mCode = code;
            mLabel = label;
            mIconName = iconName;
            mOutputText = outputText;
            mWidth = width;
            mBackgroundType = backgroundType;
        }

        static KeySpec fromXml(XmlResourceParser parser, float defaultWidth) {
            final String label = parser.getAttributeValue(null, "label");
            final String text = parser.getAttributeValue(null, "text");
            final String code = parser.getAttributeValue(null, "code");
            final String type = parser.getAttributeValue(null, "type");
            final int keyCode = code != null ? Integer.parseInt(code)
                    : text != null ? Key.CODE_OUTPUT_TEXT : label.codePointAt(0);
            final int background = "functional".equals(type) ? Key.BACKGROUND_FUNCTIONAL
                    : "space".equals(type) ? Key.BACKGROUND_SPACEBAR : Key.BACKGROUND_NORMAL;
            return new KeySpec(keyCode, label != null ? label : text,
                    parser.getAttributeValue(null, "icon"), text,
                    parseWidth(parser.getAttributeValue(null, "width"), defaultWidth), background);
        }

        static KeySpec custom(CustomFunctionalKey custom) {
            final KeySpec spec = new KeySpec(0, custom.getLabel(), null, null, CUSTOM_KEY_WIDTH,
                    Key.BACKGROUND_FUNCTIONAL);
            spec.mCustomKey = custom;
            return spec;
        }

        Key toKey(KeyboardId id, Locale locale, int x, int y, int width, int height) {
            int code = mCode;
            String label = mLabel;
            String iconName = mIconName;
            if (id.isAlphabetShifted() && label != null && Character.isLetter(code)) {
                label = label.toUpperCase(locale);
                code = label.codePointAt(0);
            }
            if (code == Key.CODE_SHIFT && id.isAlphabetKeyboard() && iconName != null) {
                iconName = id.isAlphabetShiftLocked() ? "shift_key_shifted_lock"
                        : id.isAlphabetShifted() ? "shift_key_shifted" : "shift_key";
            } else if ("enter_key".equals(iconName)) {
                iconName = enterIconName(id.imeAction());
            }
            return new Key(code, label, iconName, mOutputText, mBackgroundType, x, y, width,
                    height);
        }

        /** The enter key shows the editor's action. */
        private static String enterIconName(int imeAction) {
            switch (imeAction) {
                case EditorInfo.IME_ACTION_GO:
                    return "go_key";
                case EditorInfo.IME_ACTION_SEARCH:
                    return "search_key";
                case EditorInfo.IME_ACTION_SEND:
                    return "send_key";
                case EditorInfo.IME_ACTION_NEXT:
                    return "next_key";
                case EditorInfo.IME_ACTION_DONE:
                    return "done_key";
                case EditorInfo.IME_ACTION_PREVIOUS:
                    return "previous_key";
                default:
                    return "enter_key";
            }
        }
    }

    public static final class Builder {
        private final Params mParams = new Params();

        public Builder(Context context, EditorInfo editorInfo) {
            mParams.mContext = context;
            mParams.mEditorInfo = editorInfo;
            final Resources res = context.getResources();
            mParams.mKeyboardWidth = res.getDisplayMetrics().widthPixels;
            mParams.mKeyboardHeight = res.getDimensionPixelSize(R.dimen.config_default_keyboard_height);
        }

        /** The language: its layout (kbd_LAYOUT.xml) and locale (for capital letters). */
        public Builder setSubtype(RichInputMethodSubtype subtype) {
            mParams.mLayoutName = subtype.getKeyboardLayoutSetName();
            mParams.mLocale = new Locale(subtype.getRawSubtype().getLocale().split("_")[0]);
            return this;
        }

        public Builder setKeyboardGeometry(int keyboardWidth, int keyboardHeight) {
            mParams.mKeyboardWidth = keyboardWidth;
            mParams.mKeyboardHeight = keyboardHeight;
            return this;
        }

        /** Puts a row of digits on top of the letters. */
        public Builder setNumberRowEnabled(boolean enabled) {
            mParams.mNumberRowEnabled = enabled;
            return this;
        }

        public KeyboardLayoutSet build() {
            return new KeyboardLayoutSet(mParams);
        }
    }
}
