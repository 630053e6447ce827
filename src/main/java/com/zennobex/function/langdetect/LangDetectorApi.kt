/*
 * Declares a Retrofit GET call to phoenix/ld/get with char_set and engine query parameters,
 * emitting the ResultData-wrapped reply through an RxJava Observable.
 */
package com.zennobex.function.langdetect

import com.zennobex.common.api.ResultData
import com.zennobex.function.langdetect.domain.LangDetectorApiInfo
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

interface LangDetectorApi {
    @GET("phoenix/ld/get")
    fun fetchLangDetectorInfo(
        @Query("char_set") charset: String,
        @Query("engine") engine: String
    ): Observable<ResultData<LangDetectorApiInfo>>
}
