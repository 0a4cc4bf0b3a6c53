/*
 * Gson target for a login or update reply: the fields of BaseResponse plus a data object with the
 * user's names, email, phone and token.
 */
package com.pi.boltmobile.network.models.responses;

import com.google.gson.annotations.SerializedName;

public class LoginUpdateResponse extends BaseResponse {

    public LoginUpdateResponseData data;

    public class LoginUpdateResponseData {

        @SerializedName("first_name")
        public String firstName;

        @SerializedName("last_name")
        public String lastName;

        public String email;

        public String phone;

        public String token;
    }
}
