package com.zennobex.inputmethod.latin;

/** The words before the one being typed. */
public class NgramContext {
}
