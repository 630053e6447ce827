/*
 * Top-level detector settings: detection interval, word counts, and the per-locale list.
 */
package com.zennobex.function.langdetect.domain

data class LangDetectorLocales(
    val id: Int = 0
) {
    /**
     * In milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    var detectInterval: Long = 1L * 24 * 60 * 60 * 1000 // 1 Day
    var detectWordsCounts = ArrayList<Int>()

    @Deprecated("檢測器裡的版本號不再維護和使用")
    var version = 1

    var locales = ArrayList<LangDetectorLocale>()
}
