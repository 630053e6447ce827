package com.zennobex.engine

/** The settings the engine is reset with. */
class EngineSettings
