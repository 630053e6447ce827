/*
 * Adapts a Fuel to the Dictionary interface: suggestions come from collectSuggestions, which turns
 * the fuel's word-value pairs into SuggestedWordInfo entries, while the overridden getSuggestions
 * returns an empty list; membership and readiness checks pass straight to the fuel.
 */
package com.zennobex.engine

import com.zennobex.inputmethod.latin.Dictionary
import com.zennobex.inputmethod.latin.NgramContext
import com.zennobex.inputmethod.latin.SuggestedWords.SuggestedWordInfo
import com.zennobex.inputmethod.latin.common.ComposedData
import com.zennobex.inputmethod.latin.settings.SettingsValuesForSuggestion
import com.zennobex.language.TypingLocaleManager
import java.util.Locale
import kotlin.math.log2

class FuelDictionary(locale: Locale, dictType: String, private val fuel: Fuel) :
    Dictionary(dictType, locale) {

    fun getFuel(): Fuel = fuel


    // While a word is typed the raw value is scaled up; otherwise it is log-scaled and clamped to 0..255
    fun toScore(value: Float, isTypeAhead: Boolean): Float {
        return if (isTypeAhead) {
            // A value of 0.5 becomes 1,000,000 here.
            value * 2000000
        } else {
            // A value of 0.5 gives log2 of -1, so about 255.5 - 8.59 = 246.9; a value of 1 gives
            // 255.5, clamped to 255, and a value of 0 gives negative infinity, clamped to 0.
            val score = (log2(value) * 8.589237f).toDouble() + 255.5
            if (score < 0)
                0f
            else if (score > 255)
                255f
            else
                score.toFloat()
        }
    }

    fun collectSuggestions(
        composedData: ComposedData,
        textBeforeCursor: CharSequence,
        isTypeAhead: Boolean
    ): List<SuggestedWordInfo> {
        val suggestions = fuel.collectSuggestions(composedData, textBeforeCursor, isTypeAhead)
        val wordType = if (composedData.isComposingWord) {
            1
        } else {
            8
        }

        // The scaling branch is chosen by whether any word has been typed, not by the isTypeAhead
        // argument; the score is multiplied by the locale's factor from TypingLocaleManager and
        // truncated to an Int.
        return suggestions.map {
            SuggestedWordInfo(
                it.first,
                "",
                (toScore(it.second, composedData.mTypedWord.isNotEmpty()) * TypingLocaleManager.getMultiple(
                    mLocale
                )).toInt(),
                fuel.capacity,
                wordType,
                mLocale,
                0,
                0
            )
        }
    }

    override fun getSuggestions(
        composedData: ComposedData, ngramContext: NgramContext,
        proximityInfoHandle: Long,
        settingsValuesForSuggestion: SettingsValuesForSuggestion, sessionId: Int,
        weightForLocale: Float, inOutWeightOfLangModelVsSpatialModel: FloatArray
    ): ArrayList<SuggestedWordInfo> {
        return arrayListOf()
    }

    override fun isInDictionary(word: String?): Boolean {
        // A null word counts as absent without consulting the fuel.
        return word?.let {
            fuel.isInDictionary(it)
        } ?: false
    }

    override fun isInitialized(): Boolean {
        return fuel.isInitialized()
    }

}
