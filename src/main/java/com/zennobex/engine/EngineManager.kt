/*
 * Offers one shared entry point for engine queries, handing fuel checks to FuelValidator, fuel
 * listings to FuelTable and native library loading to LibraryLoader; it keeps no state of its own.
 */
package com.zennobex.engine

import com.zennobex.common.domain.DictionaryItem
import com.zennobex.engine.fuel.FuelTable
import com.zennobex.engine.fuel.FuelValidator
import com.zennobex.engine.fuel.loader.LibraryLoader
import com.zennobex.inputmethod.keyboard.KeyDesc
import com.zennobex.inputmethod.keyboard.ProximityInfo

object EngineManager{

    fun isReady(): Boolean = true

    fun isValidWord(word: String) : Boolean = false

    fun isValidFuel(item: DictionaryItem) =
        FuelValidator.isValid(item)

    fun onCommitWord(word: String, inputContext: InputContext) {}

    fun onDeleteWord(word: String, inputContext: InputContext) {}

    fun onResetSettings(settings: EngineSettings) {}

    fun onResetLayout(proximityInfo: ProximityInfo<KeyDesc>) {}

    fun onResetFuels(dictItems: List<DictionaryItem>) {}

    fun getInfos(): List<FuelInfo> {
        return FuelTable.getFuels()
    }

    /**
     * Joins the first four entries as Index_Value pairs separated by semicolons, with no trailing
     * separator; it reads indexes 0 to 3 directly, so the list must hold at least four entries, as
     * FuelTable's list does.
     */
    fun getFlatInfos(): String {
        val infos = FuelTable.getFuels()
        return "${infos[0].Index}_${infos[0].Value};"+
                "${infos[1].Index}_${infos[1].Value};"+
                "${infos[2].Index}_${infos[2].Value};"+
                "${infos[3].Index}_${infos[3].Value}"
    }

    fun loadNgramLibrary()
    {
        LibraryLoader.loadNgram()
    }

    fun loadTFLiteLibrary()
    {
        LibraryLoader.loadTFLite()
    }
}
