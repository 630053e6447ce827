/*
 * Breaks text into words: when the locale list includes lo, th or km it segments greedily using
 * dictionary prefix lookups, emitting both matched words and the unmatched stretches between them;
 * otherwise it splits on runs of whitespace and punctuation.
 */
package com.zennobex.function.langdetect

import com.zennobex.common.utils.LogUtil
import com.zennobex.inputmethod.latin.DictionaryFacilitator
import java.util.regex.Pattern

object WordSplitUtil {

    val WORD_REGEX = Pattern.compile("\\s+|;+|\\.+|,+|\\?+|!+|/+|:+")

    /**
     * Caps each dictionary probe window, so no matched piece can come from more than 10
     * characters.
     */
    private var MAX_WORD_LENGTH = 10

    fun splitWord(
        locales: List<String>,
        words: String,
        dictionaryFacilitator: DictionaryFacilitator
    ): List<String> {
        if (locales.contains("lo")
            || locales.contains("th")
            || locales.contains("km")
        ) {
            return splitWordComplex(words, dictionaryFacilitator)
        } else {
            // Pattern.split keeps a leading empty piece but drops trailing ones, so " a b." gives
            // "", "a" and "b".
            return WORD_REGEX.split(words).toMutableList()
        }
    }

    // Splits text without word separators by matching the longest valid dictionary prefix
    private fun splitWordComplex(
        text: String,
        dictionaryFacilitator: DictionaryFacilitator
    ): List<String> {
        val pieces = ArrayList<String>()
        val totalLen = text.length
        var startIndex = 0
        var lastValidIndex = 0
        // For example, with text abcde, no match at 0 and a 2-character match at 1, the loop emits
        // a and bc, moves to 3, finds nothing at 3 or 4, then emits de.
        while (true) {
            var endIndex = startIndex + MAX_WORD_LENGTH
            if (endIndex > totalLen) {
                endIndex = totalLen
            }
            val prefixSize =
                dictionaryFacilitator.getValidPrefixSize(text.substring(startIndex, endIndex))
            if (prefixSize > 0) {
                // Text skipped since the last match is emitted as one piece before the new match.
                if (lastValidIndex < startIndex) {
                    pieces.add(text.substring(lastValidIndex, startIndex))
                    LogUtil.i("xthss", "s1=${text.substring(lastValidIndex, startIndex)}")
                }
                // If the reported size runs past the end, the rest of the text becomes the last
                // piece and the loop stops.
                if (startIndex + prefixSize <= totalLen) {
                    pieces.add(text.substring(startIndex, startIndex + prefixSize))
                    LogUtil.i(
                        "xthss",
                        "s3=${text.substring(startIndex, startIndex + prefixSize)}"
                    )
                    lastValidIndex = startIndex + prefixSize
                } else {
                    pieces.add(text.substring(startIndex, totalLen))
                    LogUtil.i("xthss", "s2=${text.substring(startIndex, totalLen)}")
                    break
                }
                startIndex = lastValidIndex
            } else if (startIndex >= totalLen - 1) {
                // Reached only when no match starts at the last character or beyond; any unmatched
                // tail since the last match becomes the final piece.
                if (lastValidIndex < totalLen) {
                    pieces.add(text.substring(lastValidIndex, totalLen))
                    LogUtil.i("xthss", "s4=${text.substring(lastValidIndex, totalLen)}")
                    break
                }
                break
            } else {
                startIndex++
            }
        }
        return pieces
    }
}
