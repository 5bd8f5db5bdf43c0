/*
 * Retrofit GET declarations whose full URL comes from the caller; each returns the raw response
 * body for the caller to read.
 */
package com.vallelio.doajame.connection;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface APIInterface {

    @GET
    Call<ResponseBody> getAdInfo(@Url String url,
                                 @HeaderMap Map<String, String> headers,
                                 @Query("package") String id);

    @GET
    Call<ResponseBody> checkValidation(@Url String url);

}
