/*
 * Retrofit interface for the account-binding check, with the response returned as an RxJava
 * Observable; the path is relative to the base url.
 */
package com.ixsara.besthouse.net;

import com.ixsara.besthouse.bean.AuthBean;
import com.rent.zona.commponent.base.BaseResponse;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CommonService {

    /** 第三方账号是否已绑定，type 1 为 QQ */
    @GET("api/login/auth")
    Observable<BaseResponse<AuthBean>> auth(@Query("open_id") String openId, @Query("type") String type);
}
