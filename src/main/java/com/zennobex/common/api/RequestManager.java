package com.zennobex.common.api;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.zennobex.common.R;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the one Retrofit on the server address (string resource server_address) and the Room
 * databases of the SDK. init must run before the first obtain call.
 */
public class RequestManager {

    private static volatile RequestManager instance;

    private Context context;
    private Retrofit retrofit;
    private final Map<Class<?>, RoomDatabase> databases = new HashMap<>();

    private RequestManager() {
    }

    public static RequestManager getInstance() {
        if (instance == null) {
            synchronized (RequestManager.class) {
                if (instance == null) {
                    instance = new RequestManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public synchronized Retrofit obtainRetrofit() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(context.getString(R.string.server_address))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    /**
     * One database per class, named after it. Callers query it on the thread they run on, the
     * main thread included.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T extends RoomDatabase> T obtainDb(Class<T> dbClass) {
        RoomDatabase db = databases.get(dbClass);
        if (db == null) {
            db = Room.databaseBuilder(context, dbClass, dbClass.getSimpleName())
                    .allowMainThreadQueries()
                    .fallbackToDestructiveMigration()
                    .build();
            databases.put(dbClass, db);
        }
        return (T) db;
    }
}
