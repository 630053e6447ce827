package com.zennobex.function.dictionary;

import com.zennobex.common.api.ResultData;
import com.zennobex.common.domain.DictionaryItems;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

interface DictionaryApi {
    /**
     * The dictionaries for the locales (joined by ";"), the engine capabilities
     * (EngineManager.getFlatInfos) and the ids already stored (joined by ";").
     */
    @GET("dictionary/config/get")
    Call<ResultData<DictionaryItems>> fetchDictionary(@Query("locale") String locale,
                                                      @Query("engine") String engine,
                                                      @Query("ids") String ids);
}
