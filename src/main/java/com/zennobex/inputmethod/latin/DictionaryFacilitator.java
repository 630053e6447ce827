package com.zennobex.inputmethod.latin;

/**
 * The dictionaries of the current locales, as the input logic asks them.
 */
public interface DictionaryFacilitator {

    /**
     * The length of the longest prefix of text that is a word of the dictionaries, 0 when none is.
     */
    int getValidPrefixSize(String text);

    /** Hands the SDK's dictionaries to a host app. */
    interface FuelGetter {
    }
}
