package com.pi.boltmobile.network.models.responses;

/**
 * Success flag and message fields that the redeem and refer responses inherit.
 */
public class BaseResponse {
    /**
     * A boxed Boolean, so it stays null when not set.
     */
    public Boolean success;

    public String message;
}
