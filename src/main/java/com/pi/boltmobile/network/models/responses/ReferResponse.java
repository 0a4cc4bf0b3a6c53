/*
 * Response to a referral request, adding a nested data object with the referral code to the base
 * success and message.
 */
package com.pi.boltmobile.network.models.responses;

import com.google.gson.annotations.SerializedName;

public class ReferResponse extends BaseResponse {
    
    public ReferResponseData data;

    public class ReferResponseData {
        
        /**
         * The JSON key "referral_code" fills this field.
         */
        @SerializedName("referral_code")
        public String referralCode;
    }
}
