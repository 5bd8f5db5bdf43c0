package com.vallelio.doajame.connection;

import android.os.Handler;
import android.os.Looper;

import com.vallelio.doajame.utils.Constants;

import retrofit2.Retrofit;

public class APIClient {
    private static Retrofit retrofit;

    /**
     * The one Retrofit for APIInterface. Its callbacks run on the main thread, since they show
     * dialogs and move between screens.
     */
    public static Retrofit getClient() {
        if (retrofit == null) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(Constants.BASEURL)
                    .callbackExecutor(mainHandler::post)
                    .build();
        }
        return retrofit;
    }
}
