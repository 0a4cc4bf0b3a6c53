/*
 * Response body whose integer balance sits inside a nested data object.
 */
package com.pi.boltmobile.network.models.responses;

public class BalanceResponse {

    public BalanceResponseData data;

    public class BalanceResponseData {
        public int balance;
    }
}
