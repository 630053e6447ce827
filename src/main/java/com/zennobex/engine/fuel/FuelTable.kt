/*
 * Holds one fixed, process-wide list of four FuelInfo entries, built once from the capacity
 * constant 2 and three slot values of 1; getFuels returns that same list on every call.
 */
package com.zennobex.engine.fuel

import com.zennobex.engine.FuelInfo

class FuelTable {
    companion object {
        private const val capacity = 2

        private var slotOneValue = 1
        private var slotTwoValue = 1
        private var slotThreeValue = 1

        // Fuel ids 0 to 3, each paired with its value
        private val fuels:List<FuelInfo> =
            listOf(FuelInfo(0,capacity),
                FuelInfo(1, slotOneValue),
                FuelInfo(2, slotTwoValue),
                FuelInfo(3, slotThreeValue))

                fun getFuels() = fuels
    }
}
