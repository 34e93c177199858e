/*
 * Eager singleton that builds the Retrofit proxy for CommonService once, against Config.server,
 * with Gson parsing and RxJava2 calls; every caller gets that same proxy.
 */
package com.ixsara.besthouse.net;

import com.ixsara.besthouse.config.Config;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class CommonServiceFactory {

    private static final CommonServiceFactory instance = new CommonServiceFactory();
    /**
     * Retrofit needs a base url that ends in a slash or build throws; the relative paths in
     * CommonService are added after it.
     */
    private final CommonService commonService = new Retrofit.Builder()
            .baseUrl(Config.server)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(CommonService.class);

    public static CommonServiceFactory getInstance() {
        return instance;
    }

    public CommonService commonService() {
        return commonService;
    }
}
