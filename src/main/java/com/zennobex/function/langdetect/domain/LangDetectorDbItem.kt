package com.zennobex.function.langdetect.domain

data class LangDetectorDbItem(
    var id: Int = 0
) {
    /**
     * Declared outside the constructor, so equals, hashCode and copy only consider id.
     */
    var word: String = ""
    var count: Int = 0
}
