/*
 * Loads two tab-separated files into a forward and a reverse string map and serves exact lookups
 * and prefix suggestions from them; the object reports itself initialized only once both maps hold
 * at least one pair.
 */
package com.zennobex.engine

import com.zennobex.common.domain.DictionaryItem
import com.zennobex.inputmethod.latin.common.ComposedData
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader

class FileFuel(dictItems: ArrayList<DictionaryItem>) : Fuel(dictItems[0]) {
    private val forwardMap = HashMap<String, String>()
    private val reverseMap = HashMap<String, String>()

    fun lookupForward(lish: String): String? =
        forwardMap[lish]

    fun lookupReverse(lan: String): String? =
        reverseMap[lan]

    override fun isInDictionary(word: String): Boolean =
        false

    // Reads tab-separated pairs; category 0 fills the forward map, category 1 the reverse map
    private fun loadFile(dictItem: DictionaryItem) {
        val file = File(dictItem.path)
        val map = when (dictItem.category) {
            0 -> forwardMap
            1 -> reverseMap
            else -> null
        }
        // A missing file or an unknown category leaves the maps untouched; lines without exactly
        // two fields are skipped, and a repeated key keeps the last value read.
        map?.takeIf { file.exists() }?.apply {
            val reader = BufferedReader(InputStreamReader(FileInputStream(file)))
            var line = reader.readLine()
            while (line != null) {
                val list = line.split("\t")
                if (list.size == 2) {
                    this[list[0]] = list[1]
                }
                line = reader.readLine()
            }
            reader.close()
        }
    }

    /**
     * Returns the mapped value of each forward key that starts with the typed word, scored as
     * typed length over key length, so 2 typed characters against a 4-character key give 0.5; an
     * empty typed word yields nothing.
     */
    override fun collectSuggestions(
        composedData: ComposedData,
        textBeforeCursor: CharSequence,
        isTypeAhead: Boolean
    ): List<Pair<String, Float>> = forwardMap.filterKeys {
        composedData.mTypedWord.isNotEmpty() && it.startsWith(composedData.mTypedWord)
    }.map { Pair(it.value, composedData.mTypedWord.length.toFloat() / it.key.length) }

    override fun isInitialized(): Boolean = !forwardMap.isEmpty() && !reverseMap.isEmpty()

    /**
     * The maps are declared above this block, so they already exist when loadFile fills them;
     * dictItems needs at least two entries.
     */
    init {
        loadFile(dictItems[0])
        loadFile(dictItems[1])
    }
}
