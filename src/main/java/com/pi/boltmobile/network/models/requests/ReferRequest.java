/*
 * Request body for submitting a referral, which pairs the contact details of the person referring
 * with those of the person referred and carries a token.
 */
package com.pi.boltmobile.network.models.requests;

import com.google.gson.annotations.SerializedName;

public class ReferRequest {

    /**
     * The three referrer fields and the three referred fields are sent under snake_case keys given
     * by their annotations.
     */
    @SerializedName("referrer_name")
    public String referrerName;

    @SerializedName("referrer_phone")
    public String referrerPhone;

    @SerializedName("referrer_email")
    public String referrerEmail;

    @SerializedName("referred_name")
    public String referredName;

    @SerializedName("referred_phone")
    public String referredPhone;

    @SerializedName("referred_email")
    public String referredEmail;

    /**
     * Has no annotation, so Gson uses the field name itself as the key.
     */
    public String token;

    /**
     * Stores every argument as given.
     */
    public ReferRequest(final String referrerName, final String referrerPhone, final String referrerEmail, final String referredName, final String referredPhone, final String referredEmail, final String token) {
        this.referrerName = referrerName;
        this.referrerPhone = referrerPhone;
        this.referrerEmail = referrerEmail;
        this.referredName = referredName;
        this.referredPhone = referredPhone;
        this.referredEmail = referredEmail;
        this.token = token;
    }
}
