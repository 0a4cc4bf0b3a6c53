/*
 * Lists the coupons that are still usable and opens the detail screen for the one the user taps.
 * Each load shows the progress bar and subscribes to CouponManager.getCoupons, observed on the
 * main thread. On success it switches between the RecyclerView and the no-coupons text; errors go
 * to NetworkManager.handleError. A load runs in onCreate and again in every onResume, so returning
 * from CouponDetailActivity after a redemption reloads the list without the used one-time coupon.
 * All subscriptions are collected in one CompositeDisposable that is cleared in onDestroy.
 */
package com.pi.boltmobile.coupons;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pi.boltmobile.AbstractBaseRxAppCompatActivity;
import com.pi.boltmobile.R;
import com.pi.boltmobile.analytics.BoltMobileAnalyticsManager;
import com.pi.boltmobile.managers.CouponManager;
import com.pi.boltmobile.models.BoltMobileCoupon;
import com.pi.boltmobile.network.NetworkManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class CouponListActivity extends AbstractBaseRxAppCompatActivity {

	private ViewHolder viewHolder;
	/**
	 * Collects every load subscription so results stop being delivered once the activity is
	 * destroyed.
	 */
	private CompositeDisposable onDestroyDisposable;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_coupons_list);

		viewHolder = new ViewHolder();

		onDestroyDisposable = new CompositeDisposable();

		setStatusBarTransparent();
		setSupportActionBar(viewHolder.toolbar);
		//noinspection ConstantConditions
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		showCouponsList();

		BoltMobileAnalyticsManager.instance.reportScreenView(this, getScreenNameForAnalytics());
	}

	@Override
	protected void onResume() {
		super.onResume();

		// On first launch onResume follows onCreate, so two loads are started; each replaces the
		// adapter when it completes.
		showCouponsList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// clear disposes every subscription added so far, so onCouponListRetrieved cannot touch
		// the views of a destroyed activity.
		onDestroyDisposable.clear();
	}

	private void showCouponsList() {
		viewHolder.pdLoading.setVisibility(View.VISIBLE);

		requestLatestCoupons();
	}

	private void requestLatestCoupons() {
		Disposable disposable = CouponManager
				.getCoupons()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::onCouponListRetrieved, error -> NetworkManager.handleError(error, this, true));

		// Subscriptions build up here across repeated onResume calls and are disposed only in
		// onDestroy.
		onDestroyDisposable.add(disposable);
	}

	/**
	 * A non-empty list gets a new adapter each time and shows the RecyclerView. An empty list hides
	 * the RecyclerView and shows the no-coupons text. The loading indicator is hidden in both cases.
	 */
	public void onCouponListRetrieved(final List<BoltMobileCoupon> result) {
		if (result.size() > 0) {
			CouponListAdapter adapter = new CouponListAdapter(this, result);
			// A fresh layout manager goes with each new adapter, because every load replaces the
			// adapter.
			viewHolder.rvCoupons.setLayoutManager(new LinearLayoutManager(this));
			viewHolder.rvCoupons.setAdapter(adapter);
			viewHolder.rvCoupons.setVisibility(View.VISIBLE);
			viewHolder.tvNoCoupons.setVisibility(View.GONE);

		} else {
			viewHolder.tvNoCoupons.setVisibility(View.VISIBLE);
			viewHolder.rvCoupons.setVisibility(View.GONE);
		}

		viewHolder.pdLoading.setVisibility(View.GONE);
	}

	/**
	 * CouponListAdapter calls this when a card or its button is tapped. It reports the analytics
	 * action first, then passes the coupon as a Parcelable extra.
	 */
	public void onCouponClick(BoltMobileCoupon coupon) {
		BoltMobileAnalyticsManager.instance.reportAction(getScreenNameForAnalytics(), "IndividualCouponTapped", null);

		Intent intent = new Intent(this, CouponDetailActivity.class);
		intent.putExtra(CouponDetailActivity.EXTRA_COUPON, coupon);
		startActivity(intent);
	}

	@Override
	protected String getScreenNameForAnalytics() {
		return "Coupons";
	}

	/**
	 * Must be created after setContentView, because it looks up the views in the inflated layout.
	 */
	class ViewHolder {

		final Toolbar toolbar;
		final RecyclerView rvCoupons;
		final ProgressBar pdLoading;
		final TextView tvNoCoupons;

		ViewHolder() {
			this.toolbar = findViewById(R.id.acl_tl_toolbar);
			this.rvCoupons = findViewById(R.id.acl_rv_coupons);
			this.pdLoading = findViewById(R.id.acl_pb_loading);
			this.tvNoCoupons = findViewById(R.id.acl_actv_no_coupons);
		}
	}
}
