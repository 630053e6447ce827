package com.zennobex.function.langdetect

import com.zennobex.common.utils.LogUtil
import com.zennobex.inputmethod.latin.DictionaryFacilitator
import java.util.regex.Pattern

object WordSplitUtil {

    /**
     * Runs of whitespace or of ; . , ? ! / : act as separators. A leading separator gives an empty
     * first element, and trailing empty elements are dropped: " a,b" gives ["", "a", "b"].
     */
    val WORD_REGEX = Pattern.compile("\\s+|;+|\\.+|,+|\\?+|!+|/+|:+")

    private var MAX_WORD_LENGTH = 10

    fun splitWord(
        locales: List<String>,
        words: String,
        dictionaryFacilitator: DictionaryFacilitator
    ): List<String> {
        // Lao, Thai and Khmer text has no spaces between words, so it is split using the
        // dictionary instead.
        if (locales.contains("lo")
            || locales.contains("th")
            || locales.contains("km")
        ) {
            return splitWordComplex(words, dictionaryFacilitator)
        } else {
            return WORD_REGEX.split(words).toMutableList()
        }
    }

    // Splits text without word separators by matching the longest valid dictionary prefix
    private fun splitWordComplex(
        word: String,
        dictionaryFacilitator: DictionaryFacilitator
    ): List<String> {
        val s = ArrayList<String>()
        val totalLen = word.length
        var startIndex = 0
        var lastValidIndex = 0
        // Each pass tests a window of at most MAX_WORD_LENGTH chars starting at startIndex. Chars
        // with no match build up from lastValidIndex and are emitted as one piece before the next
        // match. Example: "xxAB" with only "AB" valid gives ["xx", "AB"].
        while (true) {
            var endIndex = startIndex + MAX_WORD_LENGTH
            if (endIndex > totalLen) {
                endIndex = totalLen
            }
            val result =
                dictionaryFacilitator.getValidPrefixSize(word.substring(startIndex, endIndex))
            if (result > 0) {
                if (lastValidIndex < startIndex) {
                    s.add(word.substring(lastValidIndex, startIndex))
                    LogUtil.i("xthss", "s1=${word.substring(lastValidIndex, startIndex)}")
                }
                // If the prefix runs past the end of the text, the rest of the text is taken and
                // splitting stops.
                if (startIndex + result <= totalLen) {
                    s.add(word.substring(startIndex, startIndex + result))
                    LogUtil.i(
                        "xthss",
                        "s3=${word.substring(startIndex, startIndex + result)}"
                    )
                    lastValidIndex = startIndex + result
                } else {
                    s.add(word.substring(startIndex, totalLen))
                    LogUtil.i("xthss", "s2=${word.substring(startIndex, totalLen)}")
                    break
                }
                startIndex = lastValidIndex
            } else if (startIndex >= totalLen - 1) {
                if (lastValidIndex < totalLen) {
                    s.add(word.substring(lastValidIndex, totalLen))
                    LogUtil.i("xthss", "s4=${word.substring(lastValidIndex, totalLen)}")
                    break
                }
                break
            } else {
                // Slide the window by one char; that char joins the pending unmatched piece.
                startIndex++
            }
        }
        return s
    }
}
