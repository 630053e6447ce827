package com.zennobex.inputmethod.keyboard;

/** The keys of the current layout (of type K) as the engine is told them. */
public class ProximityInfo<K> {
}
