/*
 * Wraps the balance, referral, redeem-code and account endpoints of NetworkManager.API as Singles.
 * Every call subscribes on the io scheduler. Most map the response to its data field or to one
 * value inside it, while verify and resendCode return the BaseResponse unchanged. The methods that
 * act for the signed-in user read name, phone, email and login token from UserManager.getUser, so
 * they depend on stored user data. login takes a User instead and sends no token.
 */
package com.pi.boltmobile.managers;

import com.pi.boltmobile.analytics.BoltMobileAnalyticsManager;
import com.pi.boltmobile.models.User;
import com.pi.boltmobile.network.NetworkManager;
import com.pi.boltmobile.network.models.requests.LoginRequest;
import com.pi.boltmobile.network.models.requests.ReferRequest;
import com.pi.boltmobile.network.models.requests.UpdateRequest;
import com.pi.boltmobile.network.models.responses.BaseResponse;
import com.pi.boltmobile.network.models.responses.LoginUpdateResponse;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

@SuppressWarnings("unused")
public class ReferralManager {

	public static Single<Integer> getBalance(final String phone, final String token) {
		return NetworkManager.API
				.getBalance(phone, token)
				.subscribeOn(Schedulers.io())
				.map(response -> response.data.balance);
	}

	/**
	 * The referrer's name is first and last name joined by one space: "Ann" and "Lee" give "Ann
	 * Lee", and a null part becomes the text "null".
	 */
	public static Single<String> refer(final String referredName, final String referredPhone, final String referredEmail) {
		// The analytics action is reported when the method is called, whether or not the returned
		// Single is ever subscribed.
		BoltMobileAnalyticsManager.instance.reportAction("Referrals", "SubmitReferralTapped", null);

		return NetworkManager.API
				.refer(new ReferRequest(UserManager.getUser().firstName + " " + UserManager.getUser().lastName,
						UserManager.getUser().phone,
						UserManager.getUser().email,
						referredName,
						referredPhone,
						referredEmail,
						UserManager.getUser().loginToken))
				.subscribeOn(Schedulers.io())
				.map(response -> response.data.referralCode);

	}

	public static Single<String> getRedeemCode() {
		// As with refer, this action is reported at call time, before any request is made.
		BoltMobileAnalyticsManager.instance.reportAction("Referrals", "RedeemBoltBucksTapped", null);

		return NetworkManager.API
				.getRedeemCode(UserManager.getUser().phone, UserManager.getUser().email, UserManager.getUser().loginToken)
				.subscribeOn(Schedulers.io())
				.map(response -> response.data.redeemCode);
	}


	/**
	 * Sends the stored login token with the new profile fields. The locally stored user is not
	 * changed here.
	 */
	public static Single<LoginUpdateResponse.LoginUpdateResponseData> updateUser(String firstName, String lastName, String email, String phone) {
		return NetworkManager.API
				.updateUser(new UpdateRequest(UserManager.getUser().loginToken, firstName, lastName, email, phone))
				.subscribeOn(Schedulers.io())
				.map(response -> response.data);
	}

	public static Single<LoginUpdateResponse.LoginUpdateResponseData> login(final User user) {
		return NetworkManager.API
				.login(new LoginRequest(user.firstName, user.lastName, user.email, user.phone))
				.subscribeOn(Schedulers.io())
				.map(response -> response.data);
	}

	public static Single<BaseResponse> verify(final String token, final String code) {
		return NetworkManager.API
				.verifyPhone(token, code)
				.subscribeOn(Schedulers.io());
	}

	public static Single<BaseResponse> resendCode(final String token) {
		return NetworkManager.API
				.resendCode(token)
				.subscribeOn(Schedulers.io());
	}
}
