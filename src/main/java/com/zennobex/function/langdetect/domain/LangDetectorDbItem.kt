/*
 * Room entity for the lang_detector_word table, pairing a word with a count.
 */
package com.zennobex.function.langdetect.domain

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "lang_detector_word")
data class LangDetectorDbItem(
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
) {
    /**
     * Declared in the class body, so word and count are left out of equals, hashCode, copy and
     * toString.
     */
    var word: String = ""
    var count: Int = 0
}
