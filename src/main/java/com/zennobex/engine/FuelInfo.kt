package com.zennobex.engine

/**
 * One engine capability: the fuel index and the value (version) the engine supports for it.
 */
data class FuelInfo(val Index: Int, val Value: Int)
