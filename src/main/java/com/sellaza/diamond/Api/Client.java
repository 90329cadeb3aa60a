package com.sellaza.diamond.Api;

import android.os.Handler;
import android.os.Looper;

import com.sellaza.diamond.library.plugin;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit for the backend. Its base URL is plugin.urihost(), unless the system property
 * "backend.url" names another (it ends with a slash too). Callbacks run on the main thread, as
 * Retrofit does on Android (off Dalvik, e.g. under Robolectric, it would run them on OkHttp's threads).
 */
public class Client {
    private static Retrofit retrofit;

    public static Retrofit getClient() {
        String baseUrl = System.getProperty("backend.url", new plugin().urihost());
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}
