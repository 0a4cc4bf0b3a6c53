/*
 * Declares the single call that fetches the coupon list as XML from the coupon server that
 * NetworkManager sets up.
 */
package com.pi.boltmobile.network;

import com.pi.boltmobile.network.models.responses.CouponsResponse;

import io.reactivex.Single;

import retrofit2.http.GET;

public interface BoltMobileCouponsAPI {

    @GET("coupons.xml")
    Single<CouponsResponse> getCoupons();

}
