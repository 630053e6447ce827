/*
 * Declares the Retrofit GET endpoint that returns the theme list wrapped in a ResultData envelope.
 */
package com.zennobex.keyboardview.theme.download.api;

import com.zennobex.common.api.ResultData;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ThemeListApi {

    @GET("theme/list/get")
    Call<ResultData<List<DownloadThemeApiItem>>> getThemeList();
}
