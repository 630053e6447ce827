package com.zennobex.function.dictionary;

/**
 * Told on the main thread when a dictionary update cycle ends: every item ready, or the failure
 * code DictionaryManager.handleFailure documents.
 */
public interface DictionaryListener {
    void onDownloadComplete();

    void onDownloadFail(int code);
}
