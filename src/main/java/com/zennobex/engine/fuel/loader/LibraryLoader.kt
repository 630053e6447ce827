package com.zennobex.engine.fuel.loader

import com.zennobex.common.utils.LogUtil

/** Loads the engines' native libraries. */
object LibraryLoader {

    fun loadNgram() = load("ngram")

    fun loadTFLite() = load("tensorflowlite_jni")

    private fun load(name: String) {
        try {
            System.loadLibrary(name)
        } catch (e: UnsatisfiedLinkError) {
            LogUtil.e("LibraryLoader", "load $name failed: $e")
        }
    }
}
