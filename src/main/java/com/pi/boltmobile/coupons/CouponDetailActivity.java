/*
 * Shows one coupon passed in the launching intent, loads its image and handles redemption. A
 * coupon with a non-null couponID is treated as one-time. The user must confirm a note dialog, and
 * only then is the ID added to the stored set of used one-time IDs before the success dialog
 * appears. A coupon without an ID goes straight to the success dialog. Pressing OK on the success
 * dialog finishes the activity.
 */
package com.pi.boltmobile.coupons;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.pi.boltmobile.AbstractBaseRxAppCompatActivity;
import com.pi.boltmobile.R;
import com.pi.boltmobile.managers.PreferencesManager;
import com.pi.boltmobile.models.BoltMobileCoupon;
import com.pi.general.SimpleDialogFragment;

import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("WeakerAccess")
public class CouponDetailActivity extends AbstractBaseRxAppCompatActivity {

	/**
	 * CouponListActivity.onCouponClick stores the tapped coupon under this key as a Parcelable,
	 * and onCreate reads it back.
	 */
	public static final String EXTRA_COUPON = "EXTRA_COUPON";

	private ViewHolder viewHolder;
	private BoltMobileCoupon coupon;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_coupon_detail);

		viewHolder = new ViewHolder();

		// This must be read before initializeView, which reads coupon.imageUrl, and before any
		// click can reach redeemCoupon.
		coupon = getIntent().getParcelableExtra(EXTRA_COUPON);

		initializeView();

		setStatusBarTransparent();
		// The toolbar has to be installed as the support action bar before getSupportActionBar can
		// return it to enable the up arrow.
		setSupportActionBar(viewHolder.toolbar);
		//noinspection ConstantConditions
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	private void initializeView() {
		Glide.with(this)
				.load(coupon.imageUrl)
				.into(viewHolder.cardImage);

		viewHolder.btnRedeemCoupon.setOnClickListener(v -> redeemCoupon());
	}

	private void redeemCoupon() {
		if (coupon.couponID != null) {
			SimpleDialogFragment fragment = new SimpleDialogFragment();
			fragment.getDialogBuilder(this)
					.setTitle(R.string.note)
					.setPositiveButton(R.string.OK, (dialog, which) -> updateUsedOneTimeCoupons())
					.setNeutralButton(R.string.cancel_btn, (dialog, which) -> {
					})
					.setMessage(R.string.coupon_only_one_time);
			fragment.show(getSupportFragmentManager(), "ONE_TIME_COUPON_NOTE_DIALOG_FRAGMENT");

		} else {
			showRedeemCouponSuccessfully();
		}
	}

	private void updateUsedOneTimeCoupons() {
		// Copy the stored set; the instance returned by SharedPreferences must not be modified
		Set<String> savedOneTimeIDs = new HashSet<>(PreferencesManager.getStringSet(PreferencesManager.PREF_ONE_TIME_IDS));
		// Storing the ID makes CouponManager filter this coupon out of later list loads. For
		// example, stored {"A"} plus couponID "B" saves {"A","B"}; adding an ID already present
		// leaves the set unchanged.
		savedOneTimeIDs.add(coupon.couponID);
		PreferencesManager.setStringSet(PreferencesManager.PREF_ONE_TIME_IDS, savedOneTimeIDs);

		showRedeemCouponSuccessfully();
	}

	private void showRedeemCouponSuccessfully() {
		SimpleDialogFragment fragment = new SimpleDialogFragment();
		fragment.getDialogBuilder(this)
				.setPositiveButton(R.string.OK, (dialog, which) -> finish())
				.setMessage(R.string.redeem_coupon_successfully);
		fragment.show(getSupportFragmentManager(), "REDEEM_COUPON_DIALOG_FRAGMENT");
	}

	@Override
	protected String getScreenNameForAnalytics() {
		return null;
	}

	/**
	 * Looks up the layout's views once; it must be built after setContentView because it calls the
	 * activity's findViewById.
	 */
	class ViewHolder {
		final Toolbar toolbar;
		final AppCompatImageView cardImage;
		final AppCompatButton btnRedeemCoupon;
		final TextView tvNote;

		ViewHolder() {
			this.toolbar = findViewById(R.id.acd_tl_toolbar);
			this.cardImage = findViewById(R.id.acd_aciv_coupon_card_image);
			this.btnRedeemCoupon = findViewById(R.id.acd_acb_redeem_coupon);
			this.tvNote = findViewById(R.id.acd_actv_note);
		}
	}
}
