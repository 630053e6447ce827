package com.zennobex.engine.fuel.loader

/** Loads the engines' native libraries by name. */
object LibraryLoader {

    fun loadNgram() = System.loadLibrary("ngram")

    fun loadTFLite() = System.loadLibrary("tensorflowlite_jni")
}
