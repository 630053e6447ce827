package com.zennobex.inputmethod.latin.common;

public final class StringUtils {
    private StringUtils() {
        // This utility class is not publicly instantiable.
    }

    /**
     * The string of one code point; empty for a value that is no code point (the negative codes
     * of functional keys).
     */
    public static String newSingleCodePointString(final int codePoint) {
        if (!Character.isValidCodePoint(codePoint)) {
            return "";
        }
        if (Character.charCount(codePoint) == 1) {
            // Optimization: avoid creating a temporary array for characters that are
            // represented by a single char value
            return String.valueOf((char) codePoint);
        }
        // For surrogate pair
        return new String(Character.toChars(codePoint));
    }
}
