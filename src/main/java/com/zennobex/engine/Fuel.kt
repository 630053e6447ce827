package com.zennobex.engine

import com.zennobex.common.domain.DictionaryItem
import com.zennobex.inputmethod.latin.common.ComposedData

/**
 * A dictionary file loaded for an engine. capacity is the engine (fuel index) of its item; it is
 * the source of the suggestions the fuel gives.
 */
abstract class Fuel(val dictItem: DictionaryItem) {
    val capacity: Int = dictItem.engine

    abstract fun isInDictionary(word: String): Boolean

    /** Words with their raw values (0..1) for the composed data. */
    abstract fun collectSuggestions(
        composedData: ComposedData,
        textBeforeCursor: CharSequence,
        isTypeAhead: Boolean
    ): List<Pair<String, Float>>

    abstract fun isInitialized(): Boolean
}
