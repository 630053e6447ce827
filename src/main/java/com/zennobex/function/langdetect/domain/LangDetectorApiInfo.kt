package com.zennobex.function.langdetect.domain

/**
 * The server's detector info, saved with the time it was fetched.
 */
class LangDetectorApiInfo(val content: Content?) {
    var fetchTime: Long = 0

    /** Where the detector file (xz) is, its MD5 and version. */
    class Content(val url: String?, val md5: String?, val version: Int)
}
