/*
 * Response to a redeem request, adding a nested data object with the redeem code to the base
 * success and message.
 */
package com.pi.boltmobile.network.models.responses;

import com.google.gson.annotations.SerializedName;

public class RedeemResponse extends BaseResponse {

    public RedeemResponseData data;

    public class RedeemResponseData {

        /**
         * The JSON key "code" fills this field.
         */
        @SerializedName("code")
        public String redeemCode;
    }
}
