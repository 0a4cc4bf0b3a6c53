/*
 * Body of an update request: a login token plus the name, email and phone to store. Gson writes
 * the name fields as first_name and last_name; token, email and phone keep their field names.
 */
package com.pi.boltmobile.network.models.requests;

import com.google.gson.annotations.SerializedName;

public class UpdateRequest {

    public String token;

    @SerializedName("first_name")
    public String firstName;

    @SerializedName("last_name")
    public String lastName;

    public String email;

    public String phone;

    public UpdateRequest(final String token, final String firstName, final String lastName, final String email, final String phone) {
        this.token = token;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.phone = phone;
    }
}
