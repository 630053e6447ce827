package com.ixlefen.ikeyboard.chat.messenger.theme.provider;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The app's theme server.
 */
public interface Service {
    /** The app's theme list. */
    @GET("app/theme/list")
    Call<List<DownloadTheme>> getExample();
}
