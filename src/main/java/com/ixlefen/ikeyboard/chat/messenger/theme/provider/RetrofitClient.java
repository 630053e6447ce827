/*
 * Builds one Retrofit service on the first getInstance call and hands the same Service to every
 * caller after that. Application.instance must already be set by then, because the constructor
 * reads the base URL and the main executor from it.
 */
package com.ixlefen.ikeyboard.chat.messenger.theme.provider;

import androidx.core.content.ContextCompat;

import com.ixlefen.ikeyboard.chat.messenger.R;
import com.ixlefen.ikeyboard.chat.messenger.utils.Application;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's one Retrofit on the server address (string resource server_address); its callbacks
 * run on the main thread.
 */
public class RetrofitClient {
    private static RetrofitClient instance;
    private final Service service;

    private RetrofitClient() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Application.instance.getString(R.string.server_address))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(ContextCompat.getMainExecutor(Application.instance))
                .build();
        service = retrofit.create(Service.class);
    }

    /**
     * Synchronized, so two threads racing on the first call cannot build two clients.
     */
    public static synchronized RetrofitClient getInstance() {
        if (instance == null) {
            instance = new RetrofitClient();
        }
        return instance;
    }

    public Service getApiService() {
        return service;
    }
}
