package com.zennobex.engine

/** The text around a committed or deleted word, as the engine is told it. */
class InputContext
