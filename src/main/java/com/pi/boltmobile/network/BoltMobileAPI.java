/*
 * Declares the Retrofit endpoints of the main JSON service, each returning an RxJava Single that
 * emits one parsed response or an error. Paths are resolved against the base URL set in
 * NetworkManager.init, so they have no leading slash. Four calls send a request object as the JSON
 * body, and four pass their values as URL query parameters, two of them POSTs.
 */
package com.pi.boltmobile.network;

import com.pi.boltmobile.network.models.requests.LoginRequest;
import com.pi.boltmobile.network.models.requests.ReferRequest;
import com.pi.boltmobile.network.models.requests.RegisterRequest;
import com.pi.boltmobile.network.models.requests.UpdateRequest;
import com.pi.boltmobile.network.models.responses.BalanceResponse;
import com.pi.boltmobile.network.models.responses.BaseResponse;
import com.pi.boltmobile.network.models.responses.LoginUpdateResponse;
import com.pi.boltmobile.network.models.responses.RedeemResponse;
import com.pi.boltmobile.network.models.responses.ReferResponse;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface BoltMobileAPI {
    @POST("update_user/")
    Single<LoginUpdateResponse> updateUser(@Body UpdateRequest updateRequest);

    @POST("resend_code/")
    Single<BaseResponse> resendCode(@Query("token") String token);

    @POST("register/")
    Single<BaseResponse> registerPushNotifications(@Body RegisterRequest registerRequest);

    /**
     * Both the token and the code go in the query string, so this POST carries no body.
     */
    @POST("verify/")
    Single<BaseResponse> verifyPhone(@Query("token") String token, @Query("code") String code);

    /**
     * login and updateUser return the same response type.
     */
    @POST("login/")
    Single<LoginUpdateResponse> login(@Body LoginRequest loginRequest);

    @GET("redeem/")
    Single<RedeemResponse> getRedeemCode(@Query("phone") String phoneNumber, @Query("email") String email, @Query("token") String token);

    @GET("balance/")
    Single<BalanceResponse> getBalance(@Query("phone") String phoneNumber, @Query("token") String token);

    @POST("refer/")
    Single<ReferResponse> refer(@Body ReferRequest referRequest);
}
