/*
 * Fetches coupons from the coupon API on the io scheduler and removes the one-time coupons whose
 * IDs are stored as used. A coupon with a null ID is always kept.
 */
package com.pi.boltmobile.managers;

import com.annimon.stream.Stream;
import com.pi.boltmobile.models.BoltMobileCoupon;
import com.pi.boltmobile.network.NetworkManager;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Set;

public class CouponManager {


	public static Single<List<BoltMobileCoupon>> getCoupons() {
		return NetworkManager.APICoupons
				.getCoupons()
				.subscribeOn(Schedulers.io())
				.map(response -> getUsableCoupons(response.coupons));
	}

	private static List<BoltMobileCoupon> getUsableCoupons(List<BoltMobileCoupon> allCoupons) {
		// The set is read each time a response arrives, so IDs saved by CouponDetailActivity apply
		// from the next load on. For example, stored {"A"} and coupons with IDs "A", "B" and null
		// keep "B" and the null one.
		Set<String> savedOneTimeIDs = PreferencesManager.getStringSet(PreferencesManager.PREF_ONE_TIME_IDS);

		return Stream.of(allCoupons).filter(c -> c.couponID == null || !savedOneTimeIDs.contains(c.couponID)).toList();
	}
}
