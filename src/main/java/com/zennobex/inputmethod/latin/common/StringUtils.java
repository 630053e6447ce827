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

    /** How many single quotes end the string: 2 for "dogs''". */
    public static int getTrailingSingleQuotesCount(final CharSequence charSequence) {
        final int lastIndex = charSequence.length() - 1;
        int i = lastIndex;
        while (i >= 0 && charSequence.charAt(i) == '\'') {
            --i;
        }
        return lastIndex - i;
    }

    /** The string with its first code point in upper case for the locale; the rest is kept. */
    public static String capitalizeFirstCodePoint(final String s, final java.util.Locale locale) {
        if (s.length() <= 1) {
            return s.toUpperCase(locale);
        }
        final int cutoff = s.offsetByCodePoints(0, 1);
        return s.substring(0, cutoff).toUpperCase(locale) + s.substring(cutoff);
    }
}
