package com.zennobex.inputmethod.keyboard;

/** A key of the layout as the engine is told it. */
public class KeyDesc {
}
