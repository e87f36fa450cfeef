/*
 * Retrofit endpoint: getUrduText POSTs RequestParams as the body to webservice.php and yields an
 * ApiResponse call.
 */
package com.quanelio.HindiPoetryOnPhotos.api;

import com.quanelio.HindiPoetryOnPhotos.model.ApiResponse;
import com.quanelio.HindiPoetryOnPhotos.model.RequestParams;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiInterface {

    @POST("webservice.php")
    Call<ApiResponse> getUrduText(@Body RequestParams params);
}
