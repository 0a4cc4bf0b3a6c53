/*
 * Request body that registers a device's push token with the server, sent from the push service
 * with type "android".
 */
package com.pi.boltmobile.network.models.requests;

import com.google.gson.annotations.SerializedName;

public class RegisterRequest {

    @SerializedName("device_token")
    public String deviceToken;

    @SerializedName("device_type")
    public String deviceType;

    public RegisterRequest(final String deviceToken, final String deviceType) {
        this.deviceToken = deviceToken;
        this.deviceType = deviceType;
    }
}
