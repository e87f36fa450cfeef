package com.quanelio.HindiPoetryOnPhotos.api;

import com.quanelio.HindiPoetryOnPhotos.GlobalClass;
import com.quanelio.HindiPoetryOnPhotos.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit client of the poetry web service, at the base URL of the server_url setting.
 */
public class ApiClient {
    private static Retrofit retrofit = null;

    public static Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(GlobalClass.gContext.getString(R.string.server_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
