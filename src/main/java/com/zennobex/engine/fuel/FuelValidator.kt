package com.zennobex.engine.fuel

import com.zennobex.common.domain.DictionaryItem
import java.io.File

object FuelValidator {

    /**
     * A fuel file is valid when it exists, is not empty and every line is two tab-separated
     * fields: a word and its frequency, or a word and its transliteration.
     */
    fun isValid(item: DictionaryItem): Boolean {
        val path = item.path ?: return false
        val file = File(path)
        if (!file.isFile || file.length() == 0L) {
            return false
        }
        return file.bufferedReader().useLines { lines ->
            lines.all { it.split("\t").size == 2 }
        }
    }
}
